package com.ixretra.aircondition.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.ixretra.aircondition.R;
import com.ixretra.aircondition.common.ACCommonUtils;

import java.util.List;

/**
 * List adapter for fan speeds ("MENU_FAN"). Entries are fan codes; each row shows the label of
 * getAcMarkName in textcontent_tv, the row at selectedIndex in the selected colour.
 */
public class TextAdapter extends ArrayAdapter<Integer> {
    private final int selectedIndex;

    public TextAdapter(Context context, List<Integer> items, String menuType, int selectedIndex) {
        super(context, 0, 0, items);
        this.selectedIndex = selectedIndex;
    }

    @NonNull
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_text, parent, false);
        }
        TextView contentTextView = convertView.findViewById(R.id.textcontent_tv);
        contentTextView.setText(ACCommonUtils.getAcMarkName(getItem(position), getContext()));
        contentTextView.setTextColor(getContext().getResources().getColor(
                position == selectedIndex ? R.color.sky_blue : R.color.dark_blue));
        return convertView;
    }
}
