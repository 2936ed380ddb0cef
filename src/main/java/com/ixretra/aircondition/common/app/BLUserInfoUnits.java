package com.ixretra.aircondition.common.app;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The signed-in user, kept in SharedPreferences. A user is signed in while a session is stored;
 * the account stays after sign-out so that the sign-in screen can prefill it.
 */
public class BLUserInfoUnits {
    private static final String FILE = "bl_user_info";
    private static final String USERID = "userid";
    private static final String ACCOUNT = "account";
    private static final String LOGINSESSION = "loginsession";
    private static final String NICKNAME = "nickname";
    private static final String ICONPATH = "iconpath";

    private final SharedPreferences mPrefs;

    public BLUserInfoUnits(Context context) {
        mPrefs = context.getSharedPreferences(FILE, Context.MODE_PRIVATE);
    }

    /** loginSession is null when the user did not ask to be remembered. */
    public void login(String userId, String account, String loginSession, String nickname, String iconPath) {
        mPrefs.edit().putString(USERID, userId).putString(ACCOUNT, account).putString(LOGINSESSION, loginSession)
                .putString(NICKNAME, nickname).putString(ICONPATH, iconPath).commit();
    }

    public void loginOut() {
        mPrefs.edit().remove(LOGINSESSION).commit();
    }

    public void updateUserInfo(String nickname, String iconPath) {
        mPrefs.edit().putString(NICKNAME, nickname).putString(ICONPATH, iconPath).commit();
    }

    public String getUserid() {
        return mPrefs.getString(USERID, null);
    }

    public String getAccount() {
        return mPrefs.getString(ACCOUNT, null);
    }

    public String getLoginsession() {
        return mPrefs.getString(LOGINSESSION, null);
    }

    /** Never null. */
    public String getNickname() {
        String nickname = mPrefs.getString(NICKNAME, null);
        return nickname == null ? "" : nickname;
    }
}
