/*
 * Stand-in for the pulltorefreshswipemenulistview library (no registry serves it),
 * written from the calls HomeSettingActivity makes.
 */
package edu.swu.pulltorefreshswipemenulistview.library.swipemenu.interfaces;

import edu.swu.pulltorefreshswipemenulistview.library.swipemenu.bean.SwipeMenu;

public interface SwipeMenuCreator {
    void create(SwipeMenu menu);
}
