package com.ixretra.aircondition.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * List dialog; the callback gets the index of the chosen item. A null title shows none.
 */
public class BLListAlert {

    public interface OnItemClickLister {
        void onClick(int item);
    }

    public static void showAlert(Context ctx, String title, String[] items, final OnItemClickLister l) {
        new AlertDialog.Builder(ctx)
                .setTitle(title)
                .setItems(items, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        l.onClick(which);
                    }
                })
                .show();
    }
}
