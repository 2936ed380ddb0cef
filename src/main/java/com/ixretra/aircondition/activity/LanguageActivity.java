/*
 * Lists the app's languages with the current one checked, and on a tap switches the app to the
 * picked language and uploads it. The tap applies the locale at once, sets
 * AirApplication.changeLocale and starts SetLanguageTask. The task sends the app settings and the
 * stored privacy flags as the home's settings JSON. Whatever the outcome, it returns RESULT_OK and
 * closes. onCreate clears changeLocale first, so it is true only after a tap.
 */
package com.ixretra.aircondition.activity;

import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import cn.com.broadlink.sdk.result.family.BLFamilyInfoResult;

import com.alibaba.fastjson.JSON;
import com.ixretra.aircondition.AirApplication;
import com.ixretra.aircondition.R;
import com.ixretra.aircondition.common.ACCommonUtils;
import com.ixretra.aircondition.common.BLCommonUtils;
import com.ixretra.aircondition.common.app.BLConstants;
import com.ixretra.aircondition.common.app.BLFamilyManager;
import com.ixretra.aircondition.common.app.BLNetworkErrorMsgUtils;
import com.ixretra.aircondition.data.AppsettingInfo;
import com.ixretra.aircondition.data.FamilySettingInfo;
import com.ixretra.aircondition.data.PrivacySettingInfo;
import com.ixretra.aircondition.view.BLProgressDialog;
import com.ixretra.aircondition.view.OnItemSingleClickListener;

/**
 * Language list, opened for a result by AppSettingActivity. A pick applies the language, keeps it
 * by name, uploads it with the home's settings and sets AirApplication.changeLocale, so that the
 * caller restarts itself in the new language.
 */
public class LanguageActivity extends TitleActivity {

    /** The names ACCommonUtils.setLocale knows, and their labels in the same order. */
    private static final String[] LANGUAGES = {BLConstants.LANGUAGE_ENGLISH, BLConstants.LANGUAGE_CHINESE,
            BLConstants.LANGUAGE_French, BLConstants.LANGUAGE_German, BLConstants.LANGUAGE_Danish,
            BLConstants.LANGUAGE_Swedish, BLConstants.LANGUAGE_Norwegian, BLConstants.LANGUAGE_Finnish,
            BLConstants.LANGUAGE_Spanish, BLConstants.LANGUAGE_Italian, BLConstants.LANGUAGE_Dutch,
            BLConstants.LANGUAGE_Portuguese, BLConstants.LANGUAGE_Poliosh, BLConstants.LANGUAGE_Czech,
            BLConstants.LANGUAGE_Slovak, BLConstants.LANGUAGE_Hungarian, BLConstants.LANGUAGE_Romanian,
            BLConstants.LANGUAGE_Turkish, BLConstants.LANGUAGE_Arabic};
    /**
     * Row labels: LABELS[i] names LANGUAGES[i], so a tapped position indexes both arrays. The two
     * arrays must keep the same length and order.
     */
    private static final int[] LABELS = {R.string.str_language_english, R.string.str_language_chinese,
            R.string.str_language_french, R.string.str_language_german, R.string.str_language_danish,
            R.string.str_language_swedish, R.string.str_language_norwegian, R.string.str_language_finnish,
            R.string.str_language_spanish, R.string.str_language_italian, R.string.str_language_dutch,
            R.string.str_language_portuguese, R.string.str_language_poliosh, R.string.str_language_czech,
            R.string.str_language_slovak, R.string.str_language_hungarian, R.string.str_language_romanian,
            R.string.str_language_turkish, R.string.str_language_arabic};

    private ListView languageListView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_language);
        setTitle(R.string.lbl_language, Color.BLACK);
        setTitleBackgroundColor(Color.WHITE);
        setBackIVisible(R.drawable.arrow_left);
        // Leaving without a pick must not make the caller restart.
        AirApplication.changeLocale = false;
        findView();
        setListener();
        initView();
    }

    private void findView() {
        languageListView = findViewById(R.id.language_listView);
    }

    private void setListener() {
        // position is the row index, which equals the index into LANGUAGES because the rows are
        // built from LABELS in the same order.
        languageListView.setOnItemClickListener(new OnItemSingleClickListener() {
            @Override
            public void doOnClick(AdapterView<?> parent, View view, int position, long id) {
                // Applied to the application context too; every screen applies the stored name
                // when it is created (BaseActivity).
                ACCommonUtils.setLocale(getApplicationContext(), LANGUAGES[position]);
                // Set at the tap, before the upload and whatever its result.
                AirApplication.changeLocale = true;
                AppsettingInfo appsettingInfo = new AppsettingInfo();
                // The time system is copied from storage, so only the language differs from what
                // is stored.
                appsettingInfo.setTimeSet(AirApplication.mBlSettingUnits.getTimeSystem());
                appsettingInfo.setLanguageSet(LANGUAGES[position]);
                // Runs on the shared executor while the progress dialog covers the list.
                new SetLanguageTask().executeOnExecutor(AirApplication.FULL_TASK_EXECUTOR, appsettingInfo);
            }
        });
    }

    private void initView() {
        // Labels are resolved in the language in force when this screen was created.
        String[] labels = new String[LABELS.length];
        for (int i = 0; i < LABELS.length; i++) {
            labels[i] = getString(LABELS[i]);
        }
        // simple_list_item_single_choice draws the radio mark that setItemChecked sets below.
        languageListView.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_single_choice, labels));
        // The stored name; if it matches none of LANGUAGES, e.g. an empty name, no row is checked.
        String current = AirApplication.mBlSettingUnits.getLanguage();
        for (int i = 0; i < LANGUAGES.length; i++) {
            if (LANGUAGES[i].equals(current)) {
                languageListView.setItemChecked(i, true);
            }
        }
    }

    /**
     * Uploads the app settings with the new language as the home's settings JSON, the privacy
     * part copied from the stored values (as AppSettingActivity does), then closes the screen.
     */
    private class SetLanguageTask extends AsyncTask<AppsettingInfo, Void, BLFamilyInfoResult> {
        private BLProgressDialog mBlProgressDialog;
        private AppsettingInfo appsettingInfo;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mBlProgressDialog = BLProgressDialog.createDialog(LanguageActivity.this);
            mBlProgressDialog.show();
        }

        @Override
        protected BLFamilyInfoResult doInBackground(AppsettingInfo... params) {
            // Kept in a field so onPostExecute stores exactly what was uploaded.
            appsettingInfo = params[0];
            // Rebuilt from stored values in the order appsetting, dnaControl, privacyChange, so a
            // language upload leaves the privacy flags unchanged.
            PrivacySettingInfo privacySettingInfo = new PrivacySettingInfo(AirApplication.mBlSettingUnits.getAppsetting(),
                    AirApplication.mBlSettingUnits.getDnaControl(), AirApplication.mBlSettingUnits.getPrivacyChange());
            FamilySettingInfo familySettingInfo = new FamilySettingInfo();
            familySettingInfo.setAppSetting(appsettingInfo);
            familySettingInfo.setPrivacySetting(privacySettingInfo);
            // The whole settings object is serialized and sent as the home's description, blocking
            // this thread; a null result is handled below as a network error.
            return BLFamilyManager.getInstance().modifyFamilyDescription(JSON.toJSONString(familySettingInfo));
        }

        @Override
        protected void onPostExecute(BLFamilyInfoResult result) {
            super.onPostExecute(result);
            mBlProgressDialog.dismiss();
            // Only status 0 replaces the in-memory app settings; another status shows its mapped
            // message, and null shows the generic network error.
            if (result != null && result.getStatus() == 0) {
                AirApplication.mAppsettingInfo = appsettingInfo;
            } else if (result != null) {
                BLCommonUtils.toastShow(LanguageActivity.this, BLNetworkErrorMsgUtils.codeMessage(LanguageActivity.this, result.getStatus()));
            } else {
                BLCommonUtils.toastShow(LanguageActivity.this, R.string.str_err_network);
            }
            // RESULT_OK is set on every path, and the screen then closes; the caller acts on
            // changeLocale.
            setResult(RESULT_OK);
            back();
        }
    }
}
