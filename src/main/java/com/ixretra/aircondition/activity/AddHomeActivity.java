/*
 * Reads a home name and rejects a blank one with a toast. Otherwise it runs AddHomeTask on
 * AirApplication.FULL_TASK_EXECUTOR so the network call leaves the UI thread. The task shows a
 * progress dialog, calls BLFamilyManager.createFamily in the background, and then dismisses the
 * dialog on the UI thread. After that it either leaves the screen on status 0, toasts the message
 * for a non-zero status, or toasts a general network error when no result came back.
 */
package com.ixretra.aircondition.activity;

import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import cn.com.broadlink.sdk.result.family.BLFamilyInfoResult;

import com.ixretra.aircondition.AirApplication;
import com.ixretra.aircondition.R;
import com.ixretra.aircondition.common.BLCommonUtils;
import com.ixretra.aircondition.common.app.BLFamilyManager;
import com.ixretra.aircondition.common.app.BLNetworkErrorMsgUtils;
import com.ixretra.aircondition.view.BLProgressDialog;
import com.ixretra.aircondition.view.OnSingleClickListener;

/**
 * Creates a home from a name and goes back to HomeSettingActivity, whose list reloads on resume
 * from the cache that createFamily refreshes.
 */
public class AddHomeActivity extends TitleActivity {

    private EditText nameEditText;
    private Button confirmButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_home);
        setTitle(R.string.str_add_home, Color.BLACK);
        setTitleBackgroundColor(Color.WHITE);
        setBackIVisible(R.drawable.arrow_left);
        findView();
        setListener();
    }

    private void findView() {
        nameEditText = findViewById(R.id.home_name_et);
        confirmButton = findViewById(R.id.btn_confirm);
    }

    private void setListener() {
        confirmButton.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                // Trimming makes an all-space entry count as empty and sends " Home " as "Home".
                String name = nameEditText.getText().toString().trim();
                if (TextUtils.isEmpty(name)) {
                    BLCommonUtils.toastShow(AddHomeActivity.this, R.string.str_empty_home_name);
                } else {
                    // The trimmed name arrives in doInBackground as params[0].
                    new AddHomeTask().executeOnExecutor(AirApplication.FULL_TASK_EXECUTOR, name);
                }
            }
        });
    }

    private class AddHomeTask extends AsyncTask<String, Void, BLFamilyInfoResult> {
        /**
         * Each task owns its dialog: it is created in onPreExecute and dismissed in onPostExecute
         * before any outcome is handled.
         */
        private BLProgressDialog mBlProgressDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mBlProgressDialog = BLProgressDialog.createDialog(AddHomeActivity.this);
            mBlProgressDialog.show();
        }

        @Override
        protected BLFamilyInfoResult doInBackground(String... params) {
            return BLFamilyManager.getInstance().createFamily(params[0]);
        }

        @Override
        protected void onPostExecute(BLFamilyInfoResult result) {
            super.onPostExecute(result);
            mBlProgressDialog.dismiss();
            // Status 0 is the only outcome that leaves the screen; the user stays on it for every
            // failure and can try again.
            if (result != null && result.getStatus() == 0) {
                back();
            } else if (result != null) {
                // A non-zero status is turned into readable text by BLNetworkErrorMsgUtils for
                // this context.
                BLCommonUtils.toastShow(AddHomeActivity.this, BLNetworkErrorMsgUtils.codeMessage(AddHomeActivity.this, result.getStatus()));
            } else {
                // A null result has no status to look up, so it is reported as a plain network
                // error.
                BLCommonUtils.toastShow(AddHomeActivity.this, R.string.str_err_network);
            }
        }
    }
}
