/*
 * Reads the target size from the intent, decodes the picture, places a CropView in crop_layout and
 * wires the title's confirm button. CropView keeps its frame in bitmap pixels and maps it to the
 * screen on every draw. Touch moves are divided by the current draw scale, which turns finger
 * distance into picture distance. On confirm the view cuts the framed part at the target size, and
 * the result is written to a fixed cache file.
 */
package com.ixretra.aircondition.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.ixretra.aircondition.R;
import com.ixretra.aircondition.common.BLBitmapUtils;
import com.ixretra.aircondition.common.BLFileUtils;
import com.ixretra.aircondition.common.app.BLConstants;
import com.ixretra.aircondition.common.app.BLStorageUtils;
import com.ixretra.aircondition.view.OnSingleClickListener;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

/**
 * Crops a picture (INTENT_IMAGE_URI or INTENT_IMAGE_PATH) to INTENT_CROP_X by INTENT_CROP_Y: the
 * user drags a frame over it and confirms. Returns RESULT_OK with the path of the PNG as "data";
 * back, or a picture that cannot be read, returns RESULT_CANCELED.
 */
public class CropActivity extends TitleActivity {

    /**
     * The name is fixed, so each crop overwrites the previous one in BLStorageUtils.CACHE_PATH.
     */
    private static final String CROP_FILE = "crop.png";

    private CropView mCropView;
    private int mCropX, mCropY;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_crop);
        setTitle(R.string.str_crop_title, Color.BLACK);
        setTitleBackgroundColor(Color.WHITE);
        setBackIVisible(R.drawable.arrow_left);
        // A missing extra falls back to 160, so a caller that passes neither size gets a 160 by
        // 160 square.
        mCropX = getIntent().getIntExtra(BLConstants.INTENT_CROP_X, 160);
        mCropY = getIntent().getIntExtra(BLConstants.INTENT_CROP_Y, 160);
        Bitmap bitmap = loadBitmap();
        // loadBitmap yields null when the picture cannot be opened or decoded; the screen then
        // leaves before any view or button is set up.
        if (bitmap == null) {
            back();
            return;
        }
        mCropView = new CropView(this, bitmap, mCropX, mCropY);
        ((FrameLayout) findViewById(R.id.crop_layout)).addView(mCropView);
        setRightButtonOnClickListener(R.string.str_common_confirm, Color.BLACK, 0, new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                // The view cuts and scales the framed part, and the file is written before the
                // path is handed back, so the caller finds it on return.
                BLFileUtils.saveBitmapToFile(mCropView.crop(mCropX, mCropY), BLStorageUtils.CACHE_PATH, CROP_FILE);
                setResult(RESULT_OK, new Intent().putExtra("data", BLStorageUtils.CACHE_PATH + File.separator + CROP_FILE));
                back();
            }
        });
    }

    private Bitmap loadBitmap() {
        // A URI takes precedence; the file path extra is read only when no URI was passed.
        Uri uri = getIntent().getParcelableExtra(BLConstants.INTENT_IMAGE_URI);
        if (uri == null) {
            return BitmapFactory.decodeFile(getIntent().getStringExtra(BLConstants.INTENT_IMAGE_PATH));
        }
        // try-with-resources closes the stream on every path; an IOException from opening or
        // closing is reported as null, like an undecodable picture.
        try (InputStream in = getContentResolver().openInputStream(uri)) {
            return BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * The picture fitted into the view, with a frame of the crop's aspect (as large as fits) that a
     * finger drags; the frame is kept in picture pixels and stays inside the picture.
     */
    static class CropView extends View {
        private final Bitmap mBitmap;
        /**
         * Stored in bitmap pixels, not screen pixels, so a change of view size does not move it
         * over the picture.
         */
        final RectF mFrame;
        /**
         * The frame in screen pixels, recomputed from mFrame on each draw.
         */
        private final RectF mShownFrame = new RectF();
        private final Matrix mMatrix = new Matrix();
        private final Paint mPaint = new Paint();
        /**
         * mScale is 1 until the first draw sets it. mLastX and mLastY hold the previous touch
         * position in view pixels.
         */
        private float mScale = 1, mLastX, mLastY;

        CropView(Context context, Bitmap bitmap, int x, int y) {
            super(context);
            mBitmap = bitmap;
            // The frame is the largest one of aspect x:y that fits. For a 1000x600 picture and
            // 320x160, w = min(1000, 600*2) = 1000 and h = 500; for 160x160, w = min(1000, 600) =
            // 600 and h = 600.
            float w = Math.min(bitmap.getWidth(), bitmap.getHeight() * x / (float) y);
            float h = w * y / x;
            // The frame is centred: the 1000x600, 160x160 case gives left 200, top 0.
            float left = (bitmap.getWidth() - w) / 2, top = (bitmap.getHeight() - h) / 2;
            mFrame = new RectF(left, top, left + w, top + h);
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setStrokeWidth(4);
            mPaint.setColor(Color.WHITE);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            // The smaller ratio fits the whole picture and keeps its aspect. A 1080x1200 view and
            // a 1000x600 picture give min(1.08, 2.0) = 1.08.
            mScale = Math.min(getWidth() / (float) mBitmap.getWidth(), getHeight() / (float) mBitmap.getHeight());
            mMatrix.setScale(mScale, mScale);
            // Half the space left over on each axis centres the picture in the view.
            mMatrix.postTranslate((getWidth() - mBitmap.getWidth() * mScale) / 2, (getHeight() - mBitmap.getHeight() * mScale) / 2);
            canvas.drawBitmap(mBitmap, mMatrix, null);
            // The frame goes through the same matrix as the picture, so the drawn rectangle lines
            // up with the pixels it will cut.
            mMatrix.mapRect(mShownFrame, mFrame);
            canvas.drawRect(mShownFrame, mPaint);
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            if (event.getAction() == MotionEvent.ACTION_MOVE) {
                // Dividing by the draw scale turns finger movement into picture pixels; at scale
                // 2, a 10 px drag moves the frame 5 picture pixels.
                float dx = (event.getX() - mLastX) / mScale, dy = (event.getY() - mLastY) / mScale;
                // dx is clamped so the frame cannot leave the picture. With left 200 and right 800
                // on a 1000 px wide picture, dx stays within -200..200.
                dx = Math.max(-mFrame.left, Math.min(dx, mBitmap.getWidth() - mFrame.right));
                dy = Math.max(-mFrame.top, Math.min(dy, mBitmap.getHeight() - mFrame.bottom));
                mFrame.offset(dx, dy);
                invalidate();
            }
            // The position is stored on every event, including the touch-down, so the first move
            // is measured from where the finger landed.
            mLastX = event.getX();
            mLastY = event.getY();
            // Returning true claims the gesture, so the later move events reach this view.
            return true;
        }

        /** The part under the frame, scaled to x by y. */
        Bitmap crop(int x, int y) {
            // The float frame is truncated to whole pixels for the cut.
            Bitmap part = Bitmap.createBitmap(mBitmap, (int) mFrame.left, (int) mFrame.top,
                    (int) mFrame.width(), (int) mFrame.height());
            return BLBitmapUtils.changBitmapSize(part, x, y);
        }
    }
}
