package com.ixretra.aircondition.common.app;

import android.content.Context;

import com.ixretra.aircondition.R;

/**
 * SDK status code to a message for the user.
 */
public class BLNetworkErrorMsgUtils {

    public static String codeMessage(Context context, int status) {
        if (status == -4000 || status == -4013) {
            return context.getString(R.string.str_err_network);
        }
        return context.getString(R.string.str_common_fail) + " (" + status + ")";
    }
}
