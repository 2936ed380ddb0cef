/*
 * Shows the two privacy flags as check boxes and uploads both whenever either is clicked. A click
 * builds the flags from both boxes plus the stored privacyChange and runs SetPrivacyTask. The task
 * sends them with the stored app settings. On success the flags are stored in memory and through
 * mBlSettingUnits. In every case initView then resets the boxes from the stored values.
 */
package com.ixretra.aircondition.activity;

import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;

import cn.com.broadlink.sdk.result.family.BLFamilyInfoResult;

import com.alibaba.fastjson.JSON;
import com.ixretra.aircondition.AirApplication;
import com.ixretra.aircondition.R;
import com.ixretra.aircondition.common.BLCommonUtils;
import com.ixretra.aircondition.common.app.BLFamilyManager;
import com.ixretra.aircondition.common.app.BLNetworkErrorMsgUtils;
import com.ixretra.aircondition.data.AppsettingInfo;
import com.ixretra.aircondition.data.FamilySettingInfo;
import com.ixretra.aircondition.data.PrivacySettingInfo;
import com.ixretra.aircondition.view.BLProgressDialog;

/**
 * Switches for the privacy flags dnaControl and appsetting. A change is uploaded with the home's
 * settings JSON (the shape BLFamilyManager.updatePrivacySetting reads) and stored locally only
 * when the upload succeeds; otherwise the switches go back to the stored values.
 */
public class PrivacySetActivity extends TitleActivity {

    private CheckBox dnaControlCheckBox;
    private CheckBox appsettingCheckBox;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy_set);
        setTitle(R.string.lbl_share_data, Color.BLACK);
        setTitleBackgroundColor(Color.WHITE);
        setBackIVisible(R.drawable.arrow_left);
        findView();
        setListener();
        initView();
    }

    private void findView() {
        dnaControlCheckBox = findViewById(R.id.dna_control_cb);
        appsettingCheckBox = findViewById(R.id.appsetting_cb);
    }

    private void setListener() {
        // A click listener, not a checked-change one, so that initView's setChecked uploads nothing.
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both boxes are read, not just the clicked one, because the upload always carries
                // the full set; checked is 1, unchecked 0. privacyChange is passed through from
                // storage.
                PrivacySettingInfo privacySettingInfo = new PrivacySettingInfo(appsettingCheckBox.isChecked() ? 1 : 0,
                        dnaControlCheckBox.isChecked() ? 1 : 0, AirApplication.mBlSettingUnits.getPrivacyChange());
                new SetPrivacyTask().executeOnExecutor(AirApplication.FULL_TASK_EXECUTOR, privacySettingInfo);
            }
        };
        // One listener serves both boxes, since a click on either sends the same full set.
        dnaControlCheckBox.setOnClickListener(listener);
        appsettingCheckBox.setOnClickListener(listener);
    }

    private void initView() {
        // Only a stored 1 checks a box; any other value leaves it unchecked.
        dnaControlCheckBox.setChecked(AirApplication.mBlSettingUnits.getDnaControl() == 1);
        appsettingCheckBox.setChecked(AirApplication.mBlSettingUnits.getAppsetting() == 1);
    }

    /** Uploads the privacy flags with the stored app settings as the home's settings JSON. */
    private class SetPrivacyTask extends AsyncTask<PrivacySettingInfo, Void, BLFamilyInfoResult> {
        private BLProgressDialog mBlProgressDialog;
        private PrivacySettingInfo privacySettingInfo;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mBlProgressDialog = BLProgressDialog.createDialog(PrivacySetActivity.this);
            mBlProgressDialog.show();
        }

        @Override
        protected BLFamilyInfoResult doInBackground(PrivacySettingInfo... params) {
            // Kept so onPostExecute stores what was uploaded rather than reading the boxes again.
            privacySettingInfo = params[0];
            AppsettingInfo appsettingInfo = new AppsettingInfo();
            // Time system and language are copied from storage, so this upload changes only the
            // privacy part.
            appsettingInfo.setTimeSet(AirApplication.mBlSettingUnits.getTimeSystem());
            appsettingInfo.setLanguageSet(AirApplication.mBlSettingUnits.getLanguage());
            FamilySettingInfo familySettingInfo = new FamilySettingInfo();
            familySettingInfo.setAppSetting(appsettingInfo);
            familySettingInfo.setPrivacySetting(privacySettingInfo);
            // A blocking call on this background thread; a null result is handled below as a
            // network error.
            return BLFamilyManager.getInstance().modifyFamilyDescription(JSON.toJSONString(familySettingInfo));
        }

        @Override
        protected void onPostExecute(BLFamilyInfoResult result) {
            super.onPostExecute(result);
            mBlProgressDialog.dismiss();
            // On status 0 the flags go both to the application field and to mBlSettingUnits, which
            // initView reads.
            if (result != null && result.getStatus() == 0) {
                AirApplication.mPrivacySettingInfo = privacySettingInfo;
                AirApplication.mBlSettingUnits.updatePrivacyInfo(privacySettingInfo);
            } else if (result != null) {
                BLCommonUtils.toastShow(PrivacySetActivity.this, BLNetworkErrorMsgUtils.codeMessage(PrivacySetActivity.this, result.getStatus()));
            } else {
                BLCommonUtils.toastShow(PrivacySetActivity.this, R.string.str_err_network);
            }
            // Runs on every path. After success the boxes show the new values; after a failure the
            // clicked box goes back to its stored state.
            initView();
        }
    }
}
