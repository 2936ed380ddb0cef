package com.ixretra.aircondition.view;

import android.os.SystemClock;
import android.view.View;

/**
 * Click listener that passes a tap on to doOnClick and swallows a repeat that comes within
 * MIN_INTERVAL ms of the last tap let through.
 */
public abstract class OnSingleClickListener implements View.OnClickListener {
    static final long MIN_INTERVAL = 500;
    private long lastClick = -MIN_INTERVAL;

    @Override
    public void onClick(View v) {
        long now = SystemClock.elapsedRealtime();
        if (now - lastClick >= MIN_INTERVAL) {
            lastClick = now;
            doOnClick(v);
        }
    }

    public abstract void doOnClick(View v);
}
