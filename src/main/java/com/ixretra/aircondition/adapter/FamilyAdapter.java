package com.ixretra.aircondition.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.annotation.NonNull;

import cn.com.broadlink.sdk.param.family.BLFamilyAllInfo;

import com.ixretra.aircondition.R;

import java.util.List;

/**
 * The user's homes by name.
 */
public class FamilyAdapter extends ArrayAdapter<BLFamilyAllInfo> {
    public FamilyAdapter(Context context, List<BLFamilyAllInfo> list) {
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
        BLFamilyAllInfo item = getItem(position);
        holder.nameText.setText(item.getFamilyInfo().getFamilyName());
        holder.detailText.setVisibility(View.GONE);
        return convertView;
    }

    private class ViewHolder {
        TextView nameText;
        TextView detailText;
    }
}
