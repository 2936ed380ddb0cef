/*
 * Stand-in for the pulltorefreshswipemenulistview library (no registry serves it),
 * written from the calls HomeSettingActivity makes.
 */
package edu.swu.pulltorefreshswipemenulistview.library.pulltorefresh.interfaces;

public interface IXListViewListener {
    void onRefresh();

    void onLoadMore();
}
