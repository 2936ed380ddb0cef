package com.ixretra.aircondition.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.ixretra.aircondition.AirApplication;
import com.ixretra.aircondition.common.ACCommonUtils;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

/**
 * Base of every screen: keeps the screen in AirApplication.mActivityList while it lives, applies
 * the app font and the stored language.
 */
public class BaseActivity extends Activity {

    protected AirApplication mApplication;

    @Override
    protected void attachBaseContext(Context newBase) {
        // The wrapper lets the font set up in AirApplication reach the views of this screen.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mApplication = (AirApplication) getApplication();
        AirApplication.mActivityList.add(this);
        // Applied before subclasses inflate, so their labels come in the stored language.
        ACCommonUtils.setLocale(this, "");
    }

    @Override
    protected void onDestroy() {
        // Removed here and not in finish(): callers finish screens while they iterate the list.
        AirApplication.mActivityList.remove(this);
        super.onDestroy();
    }
}
