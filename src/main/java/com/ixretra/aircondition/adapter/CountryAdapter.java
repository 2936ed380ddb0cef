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
 * Single-choice list of service areas ("Europe", "Southeast Asia"); the rows are checkable.
 */
public class CountryAdapter extends ArrayAdapter<String> {
    public CountryAdapter(Context context, List<String> areas) {
        super(context, 0, 0, areas);
    }

    @NonNull
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_text, parent, false);
        }
        ((TextView) convertView).setText(getItem(position));
        return convertView;
    }
}
