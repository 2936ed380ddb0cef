package com.ixretra.aircondition.json;

import android.content.Context;

/**
 * Downloads the app's update package (see DownloadAccessor).
 */
public class ApkAccessor extends DownloadAccessor {

    public ApkAccessor(Context context) {
    }
}
