/*
 * Flattens titled groups into one ListView. setGroups fills the parallel lists rows and texts, the
 * inner adapter draws each flat position from them, and the click wrapper turns a flat position
 * back into group and child indices through rows. The adapter is installed once in the
 * constructor, and subclasses call setGroups each time their data changes.
 */
package com.ixretra.aircondition.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * List of groups: each group is a title row followed by its child rows. A click reports the group
 * and the child position; a title row reports child position -1.
 */
public class GroupListView extends ListView {

    public interface OnItemClickListener {
        void onItemClick(GroupListView parent, View view, int groupPosition, int childPosition);
    }

    /** One entry a row: {group, child}, child -1 for a title. */
    private final List<int[]> rows = new ArrayList<int[]>();
    /**
     * Row texts, index-aligned with rows; setGroups clears and refills both together so a position
     * means the same row in each.
     */
    private final List<String> texts = new ArrayList<String>();
    private final BaseAdapter adapter = new BaseAdapter() {
        @Override
        public int getCount() {
            return rows.size();
        }

        @Override
        public Object getItem(int position) {
            return texts.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled view is restyled in full below, because it may have been a title and now
            // be a child, or the other way round.
            TextView tv = convertView == null ? new TextView(getContext()) : (TextView) convertView;
            boolean title = rows.get(position)[1] < 0;
            int padding = (int) (getResources().getDisplayMetrics().density * (title ? 4 : 12));
            // Titles get 4 dp padding with a 16 dp left inset, children 12 dp on every side.
            tv.setPadding(padding * (title ? 4 : 1), padding, padding, padding);
            tv.setBackgroundColor(title ? Color.LTGRAY : Color.TRANSPARENT);
            tv.setTypeface(null, title ? Typeface.BOLD : Typeface.NORMAL);
            tv.setText(texts.get(position));
            return tv;
        }
    };

    public GroupListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setAdapter(adapter);
    }

    /** Shows the groups: titles.get(g) heads group g, whose rows are children.get(g). */
    protected void setGroups(List<String> titles, List<List<String>> children) {
        // Rows from the previous call are dropped, so flat positions held from before no longer
        // apply.
        rows.clear();
        texts.clear();
        for (int g = 0; g < titles.size(); g++) {
            // One title row per group, then its children: titles [A, B] with 2 and 1 children give
            // {0,-1}, {0,0}, {0,1}, {1,-1}, {1,0}. children needs at least titles.size() entries.
            rows.add(new int[]{g, -1});
            texts.add(titles.get(g));
            for (int c = 0; c < children.get(g).size(); c++) {
                rows.add(new int[]{g, c});
                texts.add(children.get(g).get(c));
            }
        }
        // Notifying only after both lists are complete keeps getCount and getView in step.
        adapter.notifyDataSetChanged();
    }

    public void setOnItemClickListener(final OnItemClickListener l) {
        super.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The flat position indexes rows, giving the group and the child, or -1 when a
                // title was tapped.
                int[] row = rows.get(position);
                l.onItemClick(GroupListView.this, view, row[0], row[1]);
            }
        });
    }
}
