/*
 * Stand-in for the pulltorefreshswipemenulistview library (no registry serves it),
 * written from the calls HomeSettingActivity makes.
 */
package edu.swu.pulltorefreshswipemenulistview.library.swipemenu.interfaces;

public interface OnSwipeListener {
    void onSwipeStart(int position);

    void onSwipeEnd(int position);
}
