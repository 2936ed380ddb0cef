package com.ixretra.aircondition.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ixretra.aircondition.AirApplication;
import com.ixretra.aircondition.BuildConfig;
import com.ixretra.aircondition.R;
import com.ixretra.aircondition.activity.account.AccountActivity;
import com.ixretra.aircondition.common.ACCommonUtils;
import com.ixretra.aircondition.common.app.BLConstants;
import com.ixretra.aircondition.common.app.BLFamilyManager;
import com.ixretra.aircondition.common.app.BLSettings;

import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.Scanner;

/**
 * Launcher: applies the stored language, checks the version file, then opens the device list for a
 * signed-in user or the account screen. BLFamilyManager opens it with INTENT_FLAG true when the
 * cloud says the session is gone: the stored session is then cleared and the account screen opens.
 */
public class LoadingActivity extends TitleActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_loading);
        setTitleBackgroundColor(Color.WHITE);
        // The application context too, so that BLFamilyManager compares names in this language.
        ACCommonUtils.setLocale(getApplicationContext(), "");
        if (getIntent().getBooleanExtra(BLConstants.INTENT_FLAG, false)) {
            AirApplication.mBlUserInfoUnits.loginOut();
            BLFamilyManager.getInstance().clear();
            startActivity(new Intent(this, AccountActivity.class));
            mApplication.finishAllActivity();
            return;
        }
        AirApplication.FULL_TASK_EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                if (queryNewVersion() != null) {
                    BLSettings.SHOW_UPDATE = true;
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        boolean signedIn = !TextUtils.isEmpty(AirApplication.mBlUserInfoUnits.getLoginsession());
                        startActivity(new Intent(LoadingActivity.this, signedIn ? DeviceListActivity.class : AccountActivity.class));
                        finish();
                    }
                });
            }
        });
    }

    /**
     * Reads the version file (blocking: call it off the main thread). Returns it when its
     * versionCode is newer than this build's, else null; null on any failure too.
     */
    public static JSONObject queryNewVersion() {
        try {
            URLConnection connection = new URL(System.getProperty("ixretra.version.url", BLConstants.VERSION_URL)).openConnection();
            connection.setConnectTimeout(5000);
            connection.setReadTimeout(5000);
            InputStream in = connection.getInputStream();
            Scanner scanner = new Scanner(in, "UTF-8").useDelimiter("\\A");
            JSONObject version = JSON.parseObject(scanner.hasNext() ? scanner.next() : "");
            in.close();
            return version.getIntValue("versionCode") > BuildConfig.VERSION_CODE ? version : null;
        } catch (Exception e) {
            return null;
        }
    }
}
