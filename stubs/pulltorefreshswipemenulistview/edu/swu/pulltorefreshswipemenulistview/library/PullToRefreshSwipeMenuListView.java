/*
 * Stand-in for the pulltorefreshswipemenulistview library (no registry serves it),
 * written from the calls HomeSettingActivity makes.
 */
package edu.swu.pulltorefreshswipemenulistview.library;

import android.content.Context;
import android.database.DataSetObserver;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import edu.swu.pulltorefreshswipemenulistview.library.pulltorefresh.interfaces.IXListViewListener;
import edu.swu.pulltorefreshswipemenulistview.library.swipemenu.bean.SwipeMenu;
import edu.swu.pulltorefreshswipemenulistview.library.swipemenu.bean.SwipeMenuItem;
import edu.swu.pulltorefreshswipemenulistview.library.swipemenu.interfaces.OnMenuItemClickListener;
import edu.swu.pulltorefreshswipemenulistview.library.swipemenu.interfaces.OnSwipeListener;
import edu.swu.pulltorefreshswipemenulistview.library.swipemenu.interfaces.SwipeMenuCreator;

/**
 * A ListView with a pull-to-refresh header (always list position 0) and a per-row menu that a
 * horizontal swipe opens (to the left) or closes (to the right). The menu items come from the
 * SwipeMenuCreator; a tap on one calls the OnMenuItemClickListener with the row's data position.
 */
public class PullToRefreshSwipeMenuListView extends ListView {
    private static final int NONE = 0, SWIPE = 1, PULL = 2;

    private final TextView headerText;
    private final int slop, pullDistance;
    private IXListViewListener xListener;
    private OnMenuItemClickListener menuListener;
    private OnSwipeListener swipeListener;
    private SwipeMenuCreator menuCreator;
    private MenuAdapter menuAdapter;
    private boolean pullRefresh = true, pullLoad, refreshing;
    private String refreshTime = "";
    private int openPosition = -1, gesture;
    private float downX, downY;

    public PullToRefreshSwipeMenuListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        slop = ViewConfiguration.get(context).getScaledTouchSlop();
        pullDistance = (int) (60 * context.getResources().getDisplayMetrics().density);
        LinearLayout header = new LinearLayout(context);
        headerText = new TextView(context);
        headerText.setGravity(Gravity.CENTER);
        headerText.setPadding(0, slop, 0, slop);
        headerText.setVisibility(GONE);
        header.addView(headerText, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        addHeaderView(header, null, false);
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        menuAdapter = adapter == null ? null : new MenuAdapter(adapter);
        super.setAdapter(menuAdapter);
    }

    public void setXListViewListener(IXListViewListener l) {
        xListener = l;
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener l) {
        menuListener = l;
    }

    public void setOnSwipeListener(OnSwipeListener l) {
        swipeListener = l;
    }

    public void setMenuCreator(SwipeMenuCreator creator) {
        menuCreator = creator;
    }

    public void setPullRefreshEnable(boolean enable) {
        pullRefresh = enable;
    }

    public void setPullLoadEnable(boolean enable) {
        pullLoad = enable;
    }

    public void setRefreshTime(String time) {
        refreshTime = time;
    }

    public void stopRefresh() {
        refreshing = false;
        headerText.setVisibility(GONE);
    }

    /**
     * This does nothing here, because this stub builds no load-more footer. The library's
     * XListView-style list resets its footer state at this point.
     */
    public void stopLoadMore() {
    }

    private void showHeader(String text) {
        headerText.setText(TextUtils.isEmpty(refreshTime) ? text : text + "\n" + refreshTime);
        headerText.setVisibility(VISIBLE);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        float dx = ev.getX() - downX, dy = ev.getY() - downY;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                gesture = NONE;
                break;
            case MotionEvent.ACTION_MOVE:
                if (gesture == NONE && Math.abs(dx) > slop && Math.abs(dx) > Math.abs(dy)) {
                    gesture = SWIPE;
                    swipe(pointToPosition((int) downX, (int) downY) - getHeaderViewsCount(), dx < 0);
                } else if (gesture == NONE && !refreshing && Math.abs(dy) > slop
                        && (dy > 0 ? pullRefresh && getFirstVisiblePosition() == 0 : pullLoad && getLastVisiblePosition() == getCount() - 1)) {
                    gesture = PULL;
                }
                if (gesture == NONE) {
                    break;
                }
                if (gesture == PULL && dy > 0) {
                    showHeader(dy > pullDistance ? "Release to refresh" : "Pull to refresh");
                }
                MotionEvent cancel = MotionEvent.obtain(ev);
                cancel.setAction(MotionEvent.ACTION_CANCEL);
                super.onTouchEvent(cancel);
                cancel.recycle();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (gesture == NONE) {
                    break;
                }
                if (gesture == PULL && Math.abs(dy) > pullDistance && xListener != null) {
                    refreshing = dy > 0;
                    if (refreshing) {
                        showHeader("Refreshing...");
                        xListener.onRefresh();
                    } else {
                        xListener.onLoadMore();
                    }
                } else if (!refreshing) {
                    headerText.setVisibility(GONE);
                }
                gesture = NONE;
                return true;
        }
        return super.onTouchEvent(ev);
    }

    /** Opens (or closes) the menu of the row at data position {@code position}. */
    private void swipe(int position, boolean open) {
        if (position < 0 || position >= menuAdapter.getCount()) {
            return;
        }
        if (swipeListener != null) {
            swipeListener.onSwipeStart(position);
        }
        // This stub shows or hides the whole menu at once, with no animation, as soon as a swipe
        // passes the touch slop. In the library's swipe-menu rows, the content slides with the
        // finger and the menu scrolls open or shut.
        openPosition = open ? position : -1;
        menuAdapter.notifyDataSetChanged();
        if (swipeListener != null) {
            swipeListener.onSwipeEnd(position);
        }
    }

    /** Puts each row of the given adapter beside its (hidden unless open) menu. */
    private class MenuAdapter extends BaseAdapter {
        private final ListAdapter adapter;

        MenuAdapter(ListAdapter adapter) {
            this.adapter = adapter;
            adapter.registerDataSetObserver(new DataSetObserver() {
                @Override
                public void onChanged() {
                    notifyDataSetChanged();
                }

                @Override
                public void onInvalidated() {
                    notifyDataSetInvalidated();
                }
            });
        }

        @Override
        public int getCount() {
            return adapter.getCount();
        }

        @Override
        public Object getItem(int position) {
            return adapter.getItem(position);
        }

        @Override
        public long getItemId(int position) {
            return adapter.getItemId(position);
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            LinearLayout row = (LinearLayout) convertView;
            View old = row == null ? null : row.getChildAt(0);
            if (row == null) {
                row = new LinearLayout(getContext());
                row.setLayoutParams(new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
                LinearLayout menuLayout = new LinearLayout(getContext());
                if (menuCreator != null) {
                    final SwipeMenu menu = new SwipeMenu();
                    menuCreator.create(menu);
                    for (int i = 0; i < menu.getMenuItems().size(); i++) {
                        final int index = i;
                        SwipeMenuItem item = menu.getMenuItems().get(i);
                        View itemView = item.createView();
                        itemView.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                int pos = (Integer) ((View) v.getParent().getParent()).getTag();
                                openPosition = -1;
                                notifyDataSetChanged();
                                if (menuListener != null) {
                                    menuListener.onMenuItemClick(pos, menu, index);
                                }
                            }
                        });
                        menuLayout.addView(itemView, new LinearLayout.LayoutParams(item.getWidth(), LayoutParams.MATCH_PARENT));
                    }
                }
                row.addView(menuLayout, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
            }
            View content = adapter.getView(position, old, row);
            if (content != old) {
                if (old != null) {
                    row.removeViewAt(0);
                }
                row.addView(content, 0, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
            }
            row.setTag(position);
            row.getChildAt(1).setVisibility(position == openPosition ? VISIBLE : GONE);
            return row;
        }
    }
}
