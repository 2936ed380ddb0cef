package com.ixretra.aircondition.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.ixretra.aircondition.R;

import java.util.List;

/**
 * Multiple-choice list of the week, Monday first. Entries are string ids of the full day names;
 * the rows are checkable.
 */
public class DaySelectAdapter extends ArrayAdapter<Integer> {
    public DaySelectAdapter(Context context, List<Integer> days) {
        super(context, 0, 0, days);
    }

    @NonNull
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_day_select, parent, false);
        }
        ((TextView) convertView).setText(getItem(position));
        return convertView;
    }
}
