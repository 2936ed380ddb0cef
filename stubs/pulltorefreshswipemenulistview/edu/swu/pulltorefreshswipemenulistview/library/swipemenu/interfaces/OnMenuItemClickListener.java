/*
 * Stand-in for the pulltorefreshswipemenulistview library (no registry serves it),
 * written from the calls HomeSettingActivity makes.
 */
package edu.swu.pulltorefreshswipemenulistview.library.swipemenu.interfaces;

import edu.swu.pulltorefreshswipemenulistview.library.swipemenu.bean.SwipeMenu;

public interface OnMenuItemClickListener {
    /** position: the row in the adapter's data (header not counted); index: the item in the menu. */
    void onMenuItemClick(int position, SwipeMenu menu, int index);
}
