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
 * Grid cells of the week, Sunday first. Entries are string ids of the abbreviated day names; the
 * checked cell shows activated.
 */
public class DayAdapter extends ArrayAdapter<Integer> {
    public DayAdapter(Context context, List<Integer> days) {
        super(context, 0, 0, days);
    }

    @NonNull
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_day, parent, false);
        }
        ((TextView) convertView).setText(getItem(position));
        return convertView;
    }
}
