/*
 * Each row is inflated from item_device_change_model in getView rather than from ArrayAdapter's
 * resource. The icon and name views are cached in a ViewHolder stored as the row's tag, so
 * recycled rows skip findViewById.
 */
package com.ixretra.aircondition.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.ixretra.aircondition.R;
import com.ixretra.aircondition.data.DeviceModelInfo;

import java.util.List;

/**
 * Models the AC can be switched to: product icon (loaded from its URL) and model name.
 */
public class DeviceChangeModelAdapter extends ArrayAdapter<DeviceModelInfo> {
    public DeviceChangeModelAdapter(Context context, List<DeviceModelInfo> list) {
        // The resource ids are 0 because getView never calls ArrayAdapter's own view building.
        super(context, 0, 0, list);
    }

    @NonNull
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_device_change_model, parent, false);
            holder.iconImage = convertView.findViewById(R.id.icon_iv);
            holder.nameText = convertView.findViewById(R.id.name_tv);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        DeviceModelInfo info = getItem(position);
        holder.nameText.setText(info.getName());
        // On a recycled image view, Glide's into replaces the earlier request, so a scrolled row
        // does not end up with the previous model's icon.
        Glide.with(getContext()).load(info.getIcon()).into(holder.iconImage);
        return convertView;
    }

    private class ViewHolder {
        ImageView iconImage;
        TextView nameText;
    }
}
