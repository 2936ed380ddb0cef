package com.ixretra.aircondition.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;

/**
 * One- or two-button message dialog. An empty title shows none; an empty second label leaves
 * only the first button. The callback gets 0 for the first button and 1 for the second.
 */
public class BLAlert {

    public interface OnAlertSelectId {
        void onClick(int which);
    }

    public static void showCustomeAlert(Context ctx, String title, String message, String firstButton,
                                        String secondButton, final OnAlertSelectId l) {
        DialogInterface.OnClickListener click = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                l.onClick(which == DialogInterface.BUTTON_POSITIVE ? 0 : 1);
            }
        };
        AlertDialog.Builder builder = new AlertDialog.Builder(ctx)
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton(firstButton, click);
        if (!TextUtils.isEmpty(title)) {
            builder.setTitle(title);
        }
        if (!TextUtils.isEmpty(secondButton)) {
            builder.setNegativeButton(secondButton, click);
        }
        builder.show();
    }

    public static void showAlert(Context ctx, String title, String message, String firstButton,
                                 String secondButton, OnAlertSelectId l) {
        showCustomeAlert(ctx, title, message, firstButton, secondButton, l);
    }
}
