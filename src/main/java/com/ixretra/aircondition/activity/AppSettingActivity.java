/*
 * Runs the app settings screen: it shows the time format, the language and the app version, and
 * its rows open the language, data sharing, version, contact and privacy policy screens. Picking a
 * 12- or 24-hour format builds an AppsettingInfo that keeps the current language.
 * SetAppSettingTask then joins it with the stored privacy flags, writes the result as JSON into
 * the family description, and updates the global settings in AirApplication only when that call
 * succeeds. onResume refreshes the language label, and onActivityResult restarts the screen when
 * the language screen changed the locale.
 */
package com.ixretra.aircondition.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.broadlink.sdk.result.family.BLFamilyInfoResult;

import com.alibaba.fastjson.JSON;
import com.ixretra.aircondition.AirApplication;
import com.ixretra.aircondition.R;
import com.ixretra.aircondition.activity.account.PrivacyActivity;
import com.ixretra.aircondition.activity.account.SelectCountryActivity;
import com.ixretra.aircondition.common.ACCommonUtils;
import com.ixretra.aircondition.common.BLCommonUtils;
import com.ixretra.aircondition.common.app.BLFamilyManager;
import com.ixretra.aircondition.common.app.BLNetworkErrorMsgUtils;
import com.ixretra.aircondition.data.AppsettingInfo;
import com.ixretra.aircondition.data.FamilySettingInfo;
import com.ixretra.aircondition.data.PrivacySettingInfo;
import com.ixretra.aircondition.view.BLListAlert;
import com.ixretra.aircondition.view.BLProgressDialog;
import com.ixretra.aircondition.view.OnSingleClickListener;

public class AppSettingActivity extends TitleActivity {

    private LinearLayout setTimeLayout;
    private LinearLayout setLanguageLayout;
    private LinearLayout upgradeLayout;
    private LinearLayout sharedataLayout;
    private LinearLayout contactLayout;
    private LinearLayout privacyLayout;

    private TextView     timeTextView;
    private TextView     languageTextView;
    private TextView     versionTextView;
    private ImageView    upgradeImageView;

    /**
     * Set from the package versionName in initData; onCreate calls initData before initView, which
     * displays it.
     */
    private String       currentVersion="";
    /**
     * Request code for LanguageActivity; onActivityResult checks it before it decides to restart.
     */
    private static final int RESULT_SETTING = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_app_setting);
        setTitle(R.string.str_app_settings, Color.BLACK);
        setTitleBackgroundColor(Color.WHITE);
        setBackIVisible(R.drawable.arrow_left);
        findView();
        setListener();
        initData();
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so the label picks up a language chosen in LanguageActivity; the
        // text is whatever ACCommonUtils.setLocale returns for this call.
        languageTextView.setText(ACCommonUtils.setLocale(this, ""));
    }

    private void findView() {
        setTimeLayout = findViewById(R.id.time_setting_layout);
        setLanguageLayout = findViewById(R.id.language_setting_layout);
        upgradeLayout =  findViewById(R.id.version_setting_layout);
        timeTextView =  findViewById(R.id.time_setting_tv);
        languageTextView =  findViewById(R.id.language_setting_tv);
        upgradeImageView = findViewById(R.id.version_setting_iv);
        versionTextView = findViewById(R.id.version_tv);
        sharedataLayout = findViewById(R.id.sharedata_layout);
        contactLayout = findViewById(R.id.contact_layout);
        privacyLayout = findViewById(R.id.privacy_layout);
    }


    private void setListener() {

    	setTimeLayout.setOnClickListener(new OnSingleClickListener(){

			@Override
			public void doOnClick(View v) {
		        String[] items;
				// Dialog index 0 means 12-hour and index 1 means 24-hour; onClick maps them to the
				// stored values "12" and "24".
				items=new String[]{getString(R.string.str_time_12),getString(R.string.str_time_24)};
		        BLListAlert.showAlert(AppSettingActivity.this, null, items, new BLListAlert.OnItemClickLister() {
		            @Override
		            public void onClick(int item) {
		            	AppsettingInfo appsettingInfo = new AppsettingInfo();
		            	// The label changes at once, before the server confirms. If the save
		            	// fails, onPostExecute calls initView, which shows the stored format
		            	// again. For example, picking item 1 sets the label to 24-hour and timeSet
		            	// to "24".
		            	switch (item) {
						case 0:
						    timeTextView.setText(getString(R.string.str_time_12));
						    appsettingInfo.setTimeSet("12");
						    break;
						case 1:
						    timeTextView.setText(getString(R.string.str_time_24));
						    appsettingInfo.setTimeSet("24");
						    break;
						default:
						    break;
						}
				        // Copies the language from the global AppsettingInfo, so saving a time
				        // format keeps the current language; AirApplication.mAppsettingInfo must
				        // be set before this dialog is used.
				        appsettingInfo.setLanguageSet(AirApplication.mAppsettingInfo.getLanguageSet());
				        new SetAppSettingTask().executeOnExecutor(AirApplication.FULL_TASK_EXECUTOR, appsettingInfo);
		            }
		        });
			}
		});
    	
    	setLanguageLayout.setOnClickListener(new OnSingleClickListener(){

			@Override
			public void doOnClick(View v) {
				Intent intent = new Intent();
			    intent.setClass(AppSettingActivity.this, LanguageActivity.class);
			    // Started for a result so onActivityResult can restart this screen after a locale
			    // change.
			    startActivityForResult(intent, RESULT_SETTING);
			}
		});
    	
    	sharedataLayout.setOnClickListener(new OnSingleClickListener(){

			@Override
			public void doOnClick(View v) {
				Intent intent = new Intent();
		        intent.setClass(AppSettingActivity.this, PrivacySetActivity.class);
			    startActivity(intent);
			}
		});
    	
    	upgradeLayout.setOnClickListener(new OnSingleClickListener(){

			@Override
			public void doOnClick(View v) {
				Intent intent = new Intent();
		        intent.setClass(AppSettingActivity.this, VersionInfoActivity.class);
			    startActivity(intent);
			}
		});
    	
    	contactLayout.setOnClickListener(new OnSingleClickListener(){

			@Override
			public void doOnClick(View v) {
				Intent intent = new Intent();
			    intent.setClass(AppSettingActivity.this, PrivacyContactActivity.class);
			    startActivity(intent);
			}
		});
    	
    	privacyLayout.setOnClickListener(new OnSingleClickListener(){

			@Override
			public void doOnClick(View v) {
				Intent intent = new Intent();
				// Tells the opened screen that it was reached from app settings.
				intent.putExtra("INTENT_NAME", "INTENT_APPSETTING");
				// A phone account picks its country first; SelectCountryActivity then opens the policy.
				boolean phone = BLCommonUtils.isPhone(AirApplication.mBlUserInfoUnits.getAccount());
		        intent.setClass(AppSettingActivity.this, phone ? SelectCountryActivity.class : PrivacyActivity.class);
			    startActivity(intent);
			}
		});
    	
	}


	private void initData() {

        // The versionName of this app's package info is what the version row displays.
        currentVersion = BLCommonUtils.getPackageInfo(this).versionName;

    }


    private void initView() {

        // An empty or missing value shows 24-hour and stores "24"; "12" shows 12-hour; any other
        // stored value shows 24-hour without rewriting it.
        String timeSet = AirApplication.mBlSettingUnits.getTimeSystem();
        if (TextUtils.isEmpty(timeSet)) {
            timeTextView.setText(getString(R.string.str_time_24));
            AirApplication.mBlSettingUnits.setTimeSystem("24");
        }else if (timeSet.equals("12")) {
            timeTextView.setText(getString(R.string.str_time_12));

        }
        else {
            timeTextView.setText(getString(R.string.str_time_24));
        }
        versionTextView.setText(currentVersion);
        
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


    /**
     * Runs on AirApplication.FULL_TASK_EXECUTOR. doInBackground copies the chosen values into
     * fields so that onPostExecute can commit them to the globals once the server accepts them.
     */
    private class SetAppSettingTask extends AsyncTask<AppsettingInfo, Void, BLFamilyInfoResult> {
        private BLProgressDialog          mBlProgressDialog;
        private String timeSystem;
        private String languageSet;
        private AppsettingInfo appsettingInfo;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mBlProgressDialog = BLProgressDialog.createDialog(AppSettingActivity.this);
            mBlProgressDialog.show();
        }

        @Override
        protected BLFamilyInfoResult doInBackground(AppsettingInfo... params) {
            appsettingInfo=params[0];
            timeSystem=appsettingInfo.getTimeSet();
            languageSet=appsettingInfo.getLanguageSet();
            // The privacy part is filled from the stored values, so rewriting the description
            // changes only the app settings and carries the privacy flags over as they are.
            PrivacySettingInfo privacySettingInfo=new PrivacySettingInfo();
            privacySettingInfo.setDnaControl(AirApplication.mBlSettingUnits.getDnaControl());
            privacySettingInfo.setAppsetting(AirApplication.mBlSettingUnits.getAppsetting());
            privacySettingInfo.setPrivacyChange(AirApplication.mBlSettingUnits.getPrivacyChange());
            FamilySettingInfo familySettingInfo=new FamilySettingInfo();
            familySettingInfo.setAppSetting(appsettingInfo);
            familySettingInfo.setPrivacySetting(privacySettingInfo);
			// The whole FamilySettingInfo goes through fastjson, and that JSON becomes the new
			// family description, holding both the app and privacy sections.
			return BLFamilyManager.getInstance().modifyFamilyDescription(JSON.toJSONString(familySettingInfo));
        }

        @Override
        protected void onPostExecute(BLFamilyInfoResult result) {
            super.onPostExecute(result);
            if (mBlProgressDialog==null||AppSettingActivity.this==null) {
                return;
            }
            mBlProgressDialog.dismiss();
            // Status 0 counts as success, and only then are the global settings and the time and
            // language values updated. A nonzero status shows the message mapped from its code,
            // and a null result shows the generic network error.
            if (result!=null&&result.getStatus() == 0) {
                AirApplication.mAppsettingInfo=appsettingInfo;
                AirApplication.mBlSettingUnits.setTimeSystem(timeSystem);
                AirApplication.mBlSettingUnits.setLanguage(languageSet);
            }else if (result!=null) {
                BLCommonUtils.toastShow(AppSettingActivity.this, BLNetworkErrorMsgUtils.codeMessage(AppSettingActivity.this, result.getStatus()));
            }else {
                BLCommonUtils.toastShow(AppSettingActivity.this, R.string.str_err_network);
            }
            // The time label shows the stored format again, which changed only on success.
            initView();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Restarts only when LanguageActivity set AirApplication.changeLocale; the result code
        // itself is not checked.
        if (requestCode==RESULT_SETTING&&AirApplication.changeLocale) {
            this.restartActivity(AppSettingActivity.class);
        }
    }

}
