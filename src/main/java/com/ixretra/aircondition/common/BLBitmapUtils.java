/*
 * Bitmap helpers for loading a bitmap from a file, scaling it, and cropping it to a centred
 * circle.
 */
package com.ixretra.aircondition.common;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;

import java.io.File;

public class BLBitmapUtils {

    /**
     * BitmapFactory returns null when the file is missing or cannot be decoded.
     */
    public static Bitmap getBitmapFromFile(File file) {
        return BitmapFactory.decodeFile(file.getAbsolutePath());
    }

    public static Bitmap changBitmapSize(Bitmap src, int width, int height) {
        // true turns on filtering for smoother scaling; the aspect ratio is not preserved.
        return Bitmap.createScaledBitmap(src, width, height, true);
    }

    /** A round copy of the bitmap, cut from its centre. */
    public static Bitmap toImageCircle(Bitmap src) {
        int size = Math.min(src.getWidth(), src.getHeight());
        Bitmap out = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        BitmapShader shader = new BitmapShader(src, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        Canvas canvas = new Canvas(out);
        // Shifts the source so its centre lands on the output's centre. Example: a 200x100 source
        // gives size 100 and a shift of (-50, 0), so the circle at (100, 50) with radius 50 fills
        // the 100x100 output, and pixels outside the circle stay transparent.
        canvas.translate(-(src.getWidth() - size) / 2f, -(src.getHeight() - size) / 2f);
        paint.setShader(shader);
        canvas.drawCircle(src.getWidth() / 2f, src.getHeight() / 2f, size / 2f, paint);
        return out;
    }
}
