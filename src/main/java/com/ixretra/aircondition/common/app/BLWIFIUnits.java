/*
 * Keeps one Wi-Fi name and password in the private preferences file "bl_wifi", so a later
 * configuration screen can fill them in again; each save overwrites both values.
 */
package com.ixretra.aircondition.common.app;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The last Wi-Fi network typed for smart config, reused for hotspot-mode config.
 */
public class BLWIFIUnits {
    private static final String FILE = "bl_wifi";
    private static final String SSID = "ssid";
    private static final String PASSWORD = "password";

    private final SharedPreferences mPrefs;

    public BLWIFIUnits(Context context) {
        mPrefs = context.getSharedPreferences(FILE, Context.MODE_PRIVATE);
    }

    public void saveWiFiInfo(String ssid, String password) {
        // commit writes to storage before returning, so a read right after sees both values; the
        // boolean it returns is ignored.
        mPrefs.edit().putString(SSID, ssid).putString(PASSWORD, password).commit();
    }

    public String getSsid() {
        // Before any save this gives an empty string, not null.
        return mPrefs.getString(SSID, "");
    }

    public String getPassword() {
        return mPrefs.getString(PASSWORD, "");
    }
}
