/*
 * Drops an item click that comes within OnSingleClickListener.MIN_INTERVAL ms of the last one
 * passed on, and forwards the rest to doOnClick, so item clicks and plain clicks share one
 * interval.
 */
package com.ixretra.aircondition.view;

import android.os.SystemClock;
import android.view.View;
import android.widget.AdapterView;

/**
 * Item-click counterpart of OnSingleClickListener: a quick repeat is swallowed.
 */
public abstract class OnItemSingleClickListener implements AdapterView.OnItemClickListener {
    /**
     * Starting at minus the interval lets the very first click through even when elapsedRealtime
     * is still small.
     */
    private long lastClick = -OnSingleClickListener.MIN_INTERVAL;

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        long now = SystemClock.elapsedRealtime();
        // Only a click that is passed on moves the timer forward.
        if (now - lastClick >= OnSingleClickListener.MIN_INTERVAL) {
            lastClick = now;
            doOnClick(parent, view, position, id);
        }
    }

    public abstract void doOnClick(AdapterView<?> parent, View view, int position, long id);
}
