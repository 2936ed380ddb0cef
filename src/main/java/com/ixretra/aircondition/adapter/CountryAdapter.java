package com.ixretra.aircondition.adapter;

import android.content.Context;
import android.widget.ArrayAdapter;

import com.ixretra.aircondition.R;

import java.util.List;

/**
 * Single-choice list of service areas ("Europe", "Southeast Asia"); the rows are checkable.
 */
public class CountryAdapter extends ArrayAdapter<String> {
    public CountryAdapter(Context context, List<String> areas) {
        super(context, R.layout.item_text, areas);
    }
}
