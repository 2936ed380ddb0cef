/*
 * The current version is shown at once from BuildConfig.VERSION_NAME. The newer version comes from
 * LoadingActivity.queryNewVersion, run on AirApplication.FULL_TASK_EXECUTOR, and the result is
 * handed back to the UI thread. A null result shows the "latest" text. Otherwise the JSON's
 * "versionName" is shown and the update button appears, and the button later reads "url" from the
 * same stored object.
 */
package com.ixretra.aircondition.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.ixretra.aircondition.AirApplication;
import com.ixretra.aircondition.BuildConfig;
import com.ixretra.aircondition.R;
import com.ixretra.aircondition.view.OnSingleClickListener;

/**
 * The app's version; when the version file names a newer one, offers it, and the update button
 * downloads and installs it through AirApplication.updateApk.
 */
public class VersionInfoActivity extends TitleActivity {

    private TextView versionTextView;
    private TextView newVersionTextView;
    private Button updateButton;
    /**
     * Assigned only on the UI thread in initData. The update button is made visible only in the
     * branch where this is non-null.
     */
    private JSONObject mNewVersion;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_version_info);
        setTitle(R.string.lbl_version, Color.BLACK);
        setTitleBackgroundColor(Color.WHITE);
        setBackIVisible(R.drawable.arrow_left);
        findView();
        setListener();
        initView();
        initData();
    }

    private void findView() {
        versionTextView = findViewById(R.id.version_tv);
        newVersionTextView = findViewById(R.id.new_version_tv);
        updateButton = findViewById(R.id.btn_update);
    }

    private void setListener() {
        updateButton.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                // Passes the "url" field of the version JSON, which AirApplication.updateApk
                // downloads and installs.
                mApplication.updateApk(mNewVersion.getString("url"));
            }
        });
    }

    private void initView() {
        versionTextView.setText(BuildConfig.VERSION_NAME);
    }

    /** Reads the version file off the main thread. */
    private void initData() {
        AirApplication.FULL_TASK_EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                // Runs on the executor thread so the lookup does not block the UI.
                final JSONObject version = LoadingActivity.queryNewVersion();
                // The view updates are posted to the UI thread, since Android views may only be
                // touched there.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mNewVersion = version;
                        if (version == null) {
                            newVersionTextView.setText(R.string.str_version_latest);
                        } else {
                            newVersionTextView.setText(getString(R.string.str_upgrade_detect) + " " + version.getString("versionName"));
                            updateButton.setVisibility(View.VISIBLE);
                        }
                    }
                });
            }
        });
    }
}
