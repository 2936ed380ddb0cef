/*
 * Base for list adapters whose rows use the item_device layout. getView inflates a row or reuses
 * one, caches its two TextViews in a ViewHolder kept as the row's tag, and passes them with the
 * item to the subclass's bind.
 */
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
 * Rows of item_device, a name line over a detail line, which bind fills for each item.
 */
abstract class TwoLineAdapter<T> extends ArrayAdapter<T> {
    TwoLineAdapter(Context context, List<T> list) {
        super(context, 0, 0, list);
    }

    /**
     * Called for every row shown, reused views included, so an implementation must set every view
     * property it changes each time.
     */
    abstract void bind(T item, TextView nameText, TextView detailText);

    @NonNull
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_device, parent, false);
            holder.nameText = convertView.findViewById(R.id.name_tv);
            holder.detailText = convertView.findViewById(R.id.detail_tv);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        bind(getItem(position), holder.nameText, holder.detailText);
        return convertView;
    }

    /**
     * Kept as the row's tag, so findViewById runs only when a row is first inflated.
     */
    private static class ViewHolder {
        TextView nameText;
        TextView detailText;
    }
}
