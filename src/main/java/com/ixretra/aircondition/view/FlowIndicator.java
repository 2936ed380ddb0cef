/*
 * Draws count dots in a row, 16 dp apart and centred horizontally, with the dot at selection in
 * the selected colour and the rest light grey. setCount changes the wanted size and so asks for a
 * new layout, while setSeletion only repaints.
 */
package com.ixretra.aircondition.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.ixretra.aircondition.R;

/**
 * Page indicator: one dot a page, the selected one in the app's blue.
 */
public class FlowIndicator extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float density;
    private final int selectedColor;
    private int count;
    private int selection;

    public FlowIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = context.getResources().getDisplayMetrics().density;
        selectedColor = context.getResources().getColor(R.color.ixretra_blue);
    }

    public void setCount(int count) {
        this.count = count;
        requestLayout();
        invalidate();
    }

    public void setSeletion(int index) {
        selection = index;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Wanted size is 16 dp a dot by 16 dp high: 5 dots at density 2 ask for 160 by 32 px,
        // which resolveSize then fits to the parent's limits.
        setMeasuredDimension(resolveSize((int) (count * 16 * density), widthMeasureSpec),
                resolveSize((int) (16 * density), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float step = 16 * density;
        // Centres the span from the first to the last dot centre: width 160 px, 5 dots, step 32 px
        // gives x = (160 - 128) / 2 = 16, so the dots sit at 16, 48, 80, 112 and 144.
        float x = (getWidth() - (count - 1) * step) / 2;
        for (int i = 0; i < count; i++) {
            // A selection outside 0..count-1 leaves every dot grey.
            paint.setColor(i == selection ? selectedColor : Color.LTGRAY);
            canvas.drawCircle(x + i * step, getHeight() / 2f, 4 * density, paint);
        }
    }
}
