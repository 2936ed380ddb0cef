package com.ixretra.aircondition.http.data;

import com.ixretra.aircondition.AirApplication;

import java.util.HashMap;
import java.util.Locale;

import cn.com.broadlink.sdk.BLLet;

/**
 * The standard headers of an app-service request: the signed-in user, the system, the licence
 * and the language.
 */
public class BaseHeadParam extends HashMap<String, String> {

    public BaseHeadParam() {
        put("userid", AirApplication.mBlUserInfoUnits.getUserid());
        put("loginsession", AirApplication.mBlUserInfoUnits.getLoginsession());
        put("system", "android");
        put("licenseid", BLLet.getLicenseId());
        put("language", Locale.getDefault().toLanguageTag().toLowerCase(Locale.ROOT));
    }
}
