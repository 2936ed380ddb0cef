package com.ixretra.aircondition.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.ixretra.aircondition.R;
import com.ixretra.aircondition.data.TelephoneInfo;

import java.util.List;

/**
 * Service phone numbers: country and number.
 */
public class TelephoneAdapter extends ArrayAdapter<TelephoneInfo> {
    public TelephoneAdapter(Context context, List<TelephoneInfo> list) {
        super(context, 0, 0, list);
    }

    @NonNull
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_device, parent, false);
            holder.nameText = (TextView) convertView.findViewById(R.id.name_tv);
            holder.detailText = (TextView) convertView.findViewById(R.id.detail_tv);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        TelephoneInfo item = getItem(position);
        holder.nameText.setText(item.getCountry());
        holder.detailText.setText(item.getPhoneNumber());
        return convertView;
    }

    private class ViewHolder {
        TextView nameText;
        TextView detailText;
    }
}
