/*
 * Maps an account-call error code to a localized message string; any code not listed falls through
 * to a generic failure text.
 */
package com.ixretra.aircondition.http;

import android.content.Context;

import com.ixretra.aircondition.R;
import com.ixretra.aircondition.common.app.BLConstants;

/**
 * Text for the error codes of the account calls (sign-in, sign-up, codes, password, icon).
 */
public class BLHttpErrCode {

    public static String getErrorMsg(Context context, int errorCode) {
        switch (errorCode) {
            case -1005:
                return context.getString(R.string.str_err_account_exists);
            // -1006 and -1008 share one message.
            case -1006:
            case -1008:
                return context.getString(R.string.str_err_account_password);
            case -1010:
                return context.getString(R.string.str_err_verification_code);
            // These six session codes from BLConstants.LoginErrorCode all ask the user to sign in
            // again; they must stay distinct values, since duplicate case labels do not compile.
            case BLConstants.LoginErrorCode.NOLOGIN_CODE4:
            case BLConstants.LoginErrorCode.NOLOGIN_CODE3:
            case BLConstants.LoginErrorCode.NOLOGIN_CODE2:
            case BLConstants.LoginErrorCode.NOLOGIN_CODE5:
            case BLConstants.LoginErrorCode.NOLOGIN_CODE1:
            case BLConstants.LoginErrorCode.NOLOGIN_CODE6:
                return context.getString(R.string.str_err_sign_in_again);
            case -4013:
                return context.getString(R.string.str_err_network);
            // Any code not listed, including 0, gets the generic failure text.
            default:
                return context.getString(R.string.str_common_fail);
        }
    }
}
