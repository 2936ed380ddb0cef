package com.ixretra.aircondition.common.app;

import android.content.Context;

import java.io.File;

/**
 * The app's folders, under BLConstants.APPConfigInfo.BASE_FILE_PATH in the app's external files
 * dir (its own files dir when there is none). Paths have no trailing separator.
 */
public class BLStorageUtils {
    public static String TEMP_PATH;
    public static String CACHE_PATH;

    public static void init(Context context) {
        File root = context.getExternalFilesDir(null);
        if (root == null) {
            root = context.getFilesDir();
        }
        String base = root.getAbsolutePath() + File.separator + BLConstants.APPConfigInfo.BASE_FILE_PATH;
        TEMP_PATH = base + File.separator + "temp";
        CACHE_PATH = base + File.separator + "cache";
        new File(TEMP_PATH).mkdirs();
        new File(CACHE_PATH).mkdirs();
    }
}
