/*
 * Fills a grid of fan-speed choices where each item is a numeric fan code, and highlights the code
 * equal to the current ac_mark from the shared device status. For every cell, getView parses that
 * status value, takes the label and both icon variants from ACCommonUtils by fan code, and reuses
 * cells through a ViewHolder kept in the view tag.
 */
package com.ixretra.aircondition.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.ixretra.aircondition.AirApplication;
import com.ixretra.aircondition.R;
import com.ixretra.aircondition.common.ACCommonUtils;

import java.util.List;

public class MenuFanAdapter extends ArrayAdapter<Integer> {
    public MenuFanAdapter(Context context, List<Integer> fanCodes) {
        super(context, 0, 0, fanCodes);

    }

    @NonNull
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Items are fan codes rather than string resources, so no getString lookup happens here.
        int fanCode = getItem(position);
        // ac_mark is parsed on every call, and a null or non-integer value throws
        // NumberFormatException.
        int fan = Integer.parseInt(AirApplication.mDeviceStatusInfo.getAc_mark());
        ViewHolder holder = null;
        if(convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_menu_gridview, null);
            holder.menuLayout = convertView.findViewById(R.id.menu_layout);
            holder.menuIcon = convertView.findViewById(R.id.menu_iv);
            holder.menuName = convertView.findViewById(R.id.menu_tv);
            convertView.setTag(holder);

        } else{
            holder = (ViewHolder) convertView.getTag();
        }

        // Only cells whose code equals ac_mark are highlighted: with ac_mark "2" and codes 1, 2,
        // 3, only code 2 gets sky_blue and the light icon. Both branches set text, color and icon,
        // so a recycled cell keeps no stale state.
        if (fanCode == fan) { //选中
            holder.menuName.setText(ACCommonUtils.getAcFanText(fanCode));
            holder.menuName.setTextColor(getContext().getResources().getColor(R.color.sky_blue));
            holder.menuIcon.setImageResource(ACCommonUtils.getAcFanIconLight(fanCode, getContext()));
        }else { //未选中
            holder.menuName.setText(ACCommonUtils.getAcFanText(fanCode));
            holder.menuName.setTextColor(getContext().getResources().getColor(R.color.dark_blue));
            holder.menuIcon.setImageResource(ACCommonUtils.getAcFanIconDark(fanCode, getContext()));
        }
        return convertView;
    }


    private class ViewHolder {
        LinearLayout menuLayout;
        ImageView menuIcon;
        TextView menuName;
    }
}
