package com.ixretra.aircondition.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.ixretra.aircondition.R;

import java.util.List;

/**
 * Grid cells of the week, Sunday first. Entries are string ids of the abbreviated day names; the
 * checked cell shows activated.
 */
public class DayAdapter extends ArrayAdapter<Integer> {
    public DayAdapter(Context context, List<Integer> days) {
        this(context, R.layout.item_day, days);
    }

    /** Rows of layout, a TextView. */
    DayAdapter(Context context, int layout, List<Integer> days) {
        super(context, layout, days);
    }

    @NonNull
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView view = (TextView) super.getView(position, convertView, parent);
        view.setText(getItem(position));
        return view;
    }
}
