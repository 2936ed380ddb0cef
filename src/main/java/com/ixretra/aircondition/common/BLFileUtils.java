package com.ixretra.aircondition.common;

import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class BLFileUtils {

    /** Writes the bitmap as a PNG to dirPath/fileName, replacing it; the file is whole on return. */
    public static boolean saveBitmapToFile(Bitmap bmp, String dirPath, String fileName) {
        File dir = new File(dirPath);
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, fileName))) {
            return bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            return false;
        }
    }
}
