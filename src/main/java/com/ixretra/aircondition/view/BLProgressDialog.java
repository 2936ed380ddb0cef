/*
 * Builds a title-less dialog whose content is made in code: a vertical, centered layout padded by
 * 16 dp, holding a spinner and an optional line of text below it.
 */
package com.ixretra.aircondition.view;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ixretra.aircondition.common.BLCommonUtils;

/**
 * Modal loading spinner, with a message under it when one is given. The back key cancels it.
 */
public class BLProgressDialog extends Dialog {

    /**
     * Private, so a dialog can be made only through the createDialog factories.
     */
    private BLProgressDialog(Context context) {
        super(context);
    }

    public static BLProgressDialog createDialog(Context ctx) {
        return createDialog(ctx, null);
    }

    /** A null or empty message shows the spinner only. */
    public static BLProgressDialog createDialog(Context ctx, String message) {
        BLProgressDialog dialog = new BLProgressDialog(ctx);
        // requestWindowFeature must run before setContentView, or the dialog throws.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout layout = new LinearLayout(ctx);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        int padding = BLCommonUtils.dip2px(ctx, 16);
        layout.setPadding(padding, padding, padding, padding);
        layout.addView(new ProgressBar(ctx));
        if (!TextUtils.isEmpty(message)) {
            TextView messageView = new TextView(ctx);
            messageView.setText(message);
            layout.addView(messageView);
        }
        dialog.setContentView(layout);
        // Only touches outside the dialog are blocked; whether it can be cancelled is left at the
        // Dialog default.
        dialog.setCanceledOnTouchOutside(false);
        // Returned unshown: the caller must call show() and later dismiss it.
        return dialog;
    }
}
