package com.ixretra.aircondition.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.annotation.NonNull;

import cn.com.broadlink.sdk.data.controller.BLDNADevice;

import com.ixretra.aircondition.R;

import java.util.List;

/**
 * ACs found on the local network: name and MAC address.
 */
public class DeviceAdapter extends ArrayAdapter<BLDNADevice> {
    public DeviceAdapter(Context context, List<BLDNADevice> list) {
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
        BLDNADevice item = getItem(position);
        holder.nameText.setText(item.getName());
        holder.detailText.setText(item.getMac());
        return convertView;
    }

    private class ViewHolder {
        TextView nameText;
        TextView detailText;
    }
}
