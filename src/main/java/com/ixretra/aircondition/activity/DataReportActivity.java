/*
 * Lets the user switch the device's "upload_enable" setting on or off and writes the choice to the
 * device through the SDK's dnaControl. The checkbox starts from the cached status in
 * AirApplication.mDeviceStatusInfo when an INTENT_NAME extra is present, and unchecked otherwise.
 * Confirm starts DnaControlSetTask on the shared executor. On success the task either sends the
 * user back to the device list with a refresh request (no INTENT_NAME) or replaces the cached
 * status with the result, and then leaves the screen. On failure it shows a toast and keeps the
 * screen open.
 */
package com.ixretra.aircondition.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;

import cn.com.broadlink.sdk.BLLet;
import cn.com.broadlink.sdk.data.controller.BLStdData;
import cn.com.broadlink.sdk.param.controller.BLStdControlParam;
import cn.com.broadlink.sdk.result.controller.BLStdControlResult;

import com.ixretra.aircondition.AirApplication;
import com.ixretra.aircondition.R;
import com.ixretra.aircondition.common.BLCommonUtils;
import com.ixretra.aircondition.common.app.BLNetworkErrorMsgUtils;
import com.ixretra.aircondition.data.DeviceStatusInfo;
import com.ixretra.aircondition.view.BLProgressDialog;
import com.ixretra.aircondition.view.OnSingleClickListener;

import java.util.ArrayList;

public class DataReportActivity extends TitleActivity {
    /**
     * Only whether this is empty is ever checked; it selects between the two modes for the initial
     * checkbox state and for what happens after a successful save.
     */
    private String intentName;
    private CheckBox dataReportCheckBox;
    private Button confirmButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_data_report);
        setTitle(R.string.str_privacy_data_report, Color.BLACK);
        setTitleBackgroundColor(Color.WHITE);
        setBackIVisible(R.drawable.arrow_left);

        intentName = getIntent().getStringExtra("INTENT_NAME");
        findView();
        setListener();
        initView();
    }

    private void findView() {
        dataReportCheckBox = findViewById(R.id.dataReport_switch);
        confirmButton = findViewById(R.id.btn_confirm);
    }

    private void setListener() {
        dataReportCheckBox.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {

            }
        });

        confirmButton.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                // AsyncTask parameters are strings, so the checked state goes in as "1" or "0" and
                // doInBackground parses it back to an int.
                if (dataReportCheckBox.isChecked()){
                    String[] params = new String[]{"upload_enable",1+""};
                    new DnaControlSetTask().executeOnExecutor(AirApplication.FULL_TASK_EXECUTOR, params);
                }else {
                    String[] params = new String[]{"upload_enable",0+""};
                    new DnaControlSetTask().executeOnExecutor(AirApplication.FULL_TASK_EXECUTOR, params);
                }
        }});
    }

    private void initView() {
        // Without INTENT_NAME the cached device status is never read, and the box always starts
        // unchecked.
        if (TextUtils.isEmpty(intentName)){
            dataReportCheckBox.setChecked(false);
        }else {
            String state=AirApplication.mDeviceStatusInfo.getUpload_enable();
            // The box is checked only when the cached value is exactly "1"; "0" or any other
            // string leaves it unchecked.
            dataReportCheckBox.setChecked(state.equals("1"));
        }
    }

    private void initData() {
    }

    /**
     * Shows a progress dialog on the UI thread, runs the blocking SDK call in the background, then
     * handles the result on the UI thread.
     */
    private class DnaControlSetTask extends AsyncTask<String, Void, BLStdControlResult> {
        private BLProgressDialog mBlProgressDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mBlProgressDialog = BLProgressDialog.createDialog(DataReportActivity.this);
            mBlProgressDialog.show();
        }

        @Override
        protected BLStdControlResult doInBackground(String... param) {
            String key = param[0];
            // Integer.parseInt would throw on non-numeric text, but the confirm handler only ever
            // passes "0" or "1".
            int val = Integer.parseInt(param[1]);
            BLStdData.Value value = new BLStdData.Value();
            value.setVal(val);
            // The key list and the value lists line up by position, so enabling produces params
            // ["upload_enable"] and vals [[val 1 at idx 1]].
            value.setIdx(1);
            ArrayList<BLStdData.Value> valueArrayList = new ArrayList<BLStdData.Value>();
            valueArrayList.add(value);

            BLStdControlParam params = new BLStdControlParam();
            params.setAct("set");
            params.getParams().add(key);
            params.getVals().add(valueArrayList);

            // The call blocks until the device answers, which is why it runs in doInBackground;
            // AirApplication.mDid selects the device.
            return BLLet.Controller.dnaControl(AirApplication.mDid, null, params);
        }

        @Override
        protected void onPostExecute(BLStdControlResult result) {
            super.onPostExecute(result);
            if (mBlProgressDialog == null || DataReportActivity.this == null) {
                return;
            }
            mBlProgressDialog.dismiss();
            // Status 0 means success. A null result is reported as a network error, and any other
            // status is turned into a message by BLNetworkErrorMsgUtils.
            if (result != null && result.getStatus() == 0) {
                Intent intent = new Intent();
                if (TextUtils.isEmpty(intentName)) {
                    intent.setClass(DataReportActivity.this, DeviceListActivity.class);
                    intent.putExtra("INTENT_DEVICE_REFRESH", "refresh");
                    // CLEAR_TOP makes an existing DeviceListActivity instance come to the top, and
                    // the activities above it are closed; the "refresh" extra goes with it.
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                }
                else {
                    // Rebuilding the cache from the control result means the next time this screen
                    // opens with INTENT_NAME, it shows the value just set.
                    AirApplication.mDeviceStatusInfo = new DeviceStatusInfo(result);
                }
                // This is reached in both success branches, so the screen is left whichever mode
                // it was opened in.
                back();
            } else {
                BLCommonUtils.toastShow(DataReportActivity.this, result == null ? getString(R.string.str_err_network)
                        : BLNetworkErrorMsgUtils.codeMessage(DataReportActivity.this, result.getStatus()));
            }
        }

    }
}
