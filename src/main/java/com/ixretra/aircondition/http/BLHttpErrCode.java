package com.ixretra.aircondition.http;

import android.content.Context;

import com.ixretra.aircondition.R;

/**
 * Text for the error codes of the account calls (sign-in, sign-up, codes, password, icon).
 */
public class BLHttpErrCode {

    public static String getErrorMsg(Context context, int errorCode) {
        switch (errorCode) {
            case -1005:
                return context.getString(R.string.str_err_account_exists);
            case -1006:
            case -1008:
                return context.getString(R.string.str_err_account_password);
            case -1010:
                return context.getString(R.string.str_err_verification_code);
            case -1000:
            case -1009:
            case -1012:
            case 10011:
            case -3003:
            case -3102:
                return context.getString(R.string.str_err_sign_in_again);
            case -4013:
                return context.getString(R.string.str_err_network);
            default:
                return context.getString(R.string.str_common_fail);
        }
    }
}
