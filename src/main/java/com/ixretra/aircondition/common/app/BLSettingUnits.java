package com.ixretra.aircondition.common.app;

import android.content.Context;
import android.content.SharedPreferences;

import com.ixretra.aircondition.common.ACCommonUtils;
import com.ixretra.aircondition.data.AppsettingInfo;
import com.ixretra.aircondition.data.PrivacySettingInfo;

import java.util.Locale;

/**
 * App settings kept in SharedPreferences: language (an English name such as "French"), time
 * system ("12"/"24"), the privacy flags and the product list.
 */
public class BLSettingUnits {
    private static final String FILE = "bl_setting";
    private static final String LANGUAGE = "language";
    private static final String TIME_SYSTEM = "time_system";
    private static final String DNA_CONTROL = "dna_control";
    private static final String APPSETTING = "appsetting";
    private static final String PRIVACY_CHANGE = "privacy_change";
    private static final String PRODUCT_INFO = "product_info";
    private static final String VOICEBOX_MARK = "voicebox_mark";

    private final SharedPreferences mPrefs;

    public BLSettingUnits(Context context) {
        mPrefs = context.getSharedPreferences(FILE, Context.MODE_PRIVATE);
    }

    /** The stored JSON array of ProductInfo, or null. */
    public String getProductInfo() {
        return mPrefs.getString(PRODUCT_INFO, null);
    }

    /** The language name ("English", "French", ...); "" until one is chosen. */
    public String getLanguage() {
        return mPrefs.getString(LANGUAGE, "");
    }

    /**
     * Stores the language by name. A two-letter code ("fr"), which ACCommonUtils.setLocale also
     * accepts, is stored as its name, because getLanguageCode, getLocale and getDisLanguage
     * understand names only.
     */
    public void setLanguage(String language) {
        if (language != null && language.length() == 2) {
            language = ACCommonUtils.getLangName(new Locale(language));
        }
        mPrefs.edit().putString(LANGUAGE, language).commit();
    }

    /** "12" or "24"; "" when unset. */
    public String getTimeSystem() {
        return mPrefs.getString(TIME_SYSTEM, "");
    }

    public void setTimeSystem(String timeSystem) {
        mPrefs.edit().putString(TIME_SYSTEM, timeSystem).commit();
    }

    /** The privacy flags default to those of a new home: dnaControl 1, appsetting 1, privacyChange 0. */
    public int getDnaControl() {
        return mPrefs.getInt(DNA_CONTROL, 1);
    }

    public int getAppsetting() {
        return mPrefs.getInt(APPSETTING, 1);
    }

    public int getPrivacyChange() {
        return mPrefs.getInt(PRIVACY_CHANGE, 0);
    }

    public void updatePrivacyInfo(PrivacySettingInfo info) {
        mPrefs.edit().putInt(APPSETTING, info.getAppsetting()).putInt(DNA_CONTROL, info.getDnaControl())
                .putInt(PRIVACY_CHANGE, info.getPrivacyChange()).commit();
    }

    /** timeSet is stored as the time system, languageSet as the language. */
    public void updateAppsettingInfo(AppsettingInfo info) {
        setTimeSystem(info.getTimeSet());
        setLanguage(info.getLanguageSet());
    }

    public void setVoiceboxMark(String mark) {
        mPrefs.edit().putString(VOICEBOX_MARK, mark).commit();
    }
}
