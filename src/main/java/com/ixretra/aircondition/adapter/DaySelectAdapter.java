package com.ixretra.aircondition.adapter;

import android.content.Context;

import com.ixretra.aircondition.R;

import java.util.List;

/**
 * Multiple-choice list of the week, Monday first. Entries are string ids of the full day names;
 * the rows are checkable.
 */
public class DaySelectAdapter extends DayAdapter {
    public DaySelectAdapter(Context context, List<Integer> days) {
        super(context, R.layout.item_day_select, days);
    }
}
