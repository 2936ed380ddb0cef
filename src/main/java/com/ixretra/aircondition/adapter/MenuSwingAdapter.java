/*
 * Fills a grid of swing and smart-eye options from string resource ids, and highlights each option
 * by its own status field. Vertical and horizontal swing follow ac_vdir and ac_hdir, and three
 * smart-eye choices follow the value of smarteyes. getView identifies a cell by comparing its
 * localized label with the labels of known resources. It then sets sky_blue text with the light
 * icon or dark_blue text with the dark icon, both from ACCommonUtils, and reuses cells through a
 * ViewHolder kept in the view tag.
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

public class MenuSwingAdapter extends ArrayAdapter<Integer> {
    public MenuSwingAdapter(Context context, List<Integer> resources) {
        super(context, 0, 0, resources);

    }

    @NonNull
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int res = getItem(position);
        String menu = getContext().getString(res);
        String markName = ACCommonUtils.getAcMarkName(AirApplication.mDeviceStatusInfo, getContext());
        // Both swing flags are read on every call; ac_vdir and ac_hdir must not be null for equals
        // to succeed, and the Boolean results are unboxed in the checks below.
        Boolean vertical = (AirApplication.mDeviceStatusInfo.getAc_vdir()).equals("1");
        Boolean horizontal = (AirApplication.mDeviceStatusInfo.getAc_hdir()).equals("1");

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

        // Cells are identified by label text, not by resource id; a label equal to none of the
        // five strings keeps the color and icon the recycled cell already had.
        holder.menuName.setText(menu);
        if (menu.equals(getContext().getString(R.string.str_swing_vertical))) {
            // Vertical and horizontal are checked independently, so both cells can be lit at once.
            if(vertical) { //选中
                holder.menuName.setTextColor(getContext().getResources().getColor(R.color.sky_blue));
                holder.menuIcon.setImageResource(ACCommonUtils.getAcSwingIconLight(menu, getContext()));
            }else {
                holder.menuName.setTextColor(getContext().getResources().getColor(R.color.dark_blue));
                holder.menuIcon.setImageResource(ACCommonUtils.getAcSwingIconDark(menu, getContext()));
            }
        } else if (menu.equals(getContext().getString(R.string.str_swing_horizontal))) {
            if(horizontal) { //选中
                holder.menuName.setTextColor(getContext().getResources().getColor(R.color.sky_blue));
                holder.menuIcon.setImageResource(ACCommonUtils.getAcSwingIconLight(menu, getContext()));
            }else {
                holder.menuName.setTextColor(getContext().getResources().getColor(R.color.dark_blue));
                holder.menuIcon.setImageResource(ACCommonUtils.getAcSwingIconDark(menu, getContext()));
            }
        } else if (menu.equals(getContext().getString(R.string.str_swing_smart1))) { //smarteyes
            // smarteyes holds a single value, so at most one of the smart1 ("1"), smart2 ("2") and
            // off ("0") cells is lit; with smarteyes "2", ac_vdir "1" and ac_hdir "0", only the
            // vertical and smart2 cells are lit.
            if(AirApplication.mDeviceStatusInfo.getSmarteyes().equals("1")) {
                holder.menuName.setTextColor(getContext().getResources().getColor(R.color.sky_blue));
                holder.menuIcon.setImageResource(ACCommonUtils.getAcSwingIconLight(menu, getContext()));
            }else {
                holder.menuName.setTextColor(getContext().getResources().getColor(R.color.dark_blue));
                holder.menuIcon.setImageResource(ACCommonUtils.getAcSwingIconDark(menu, getContext()));
            }
        } else if (menu.equals(getContext().getString(R.string.str_swing_smart2))) {
            if(AirApplication.mDeviceStatusInfo.getSmarteyes().equals("2")) {
                holder.menuName.setTextColor(getContext().getResources().getColor(R.color.sky_blue));
                holder.menuIcon.setImageResource(ACCommonUtils.getAcSwingIconLight(menu, getContext()));
            }else {
                holder.menuName.setTextColor(getContext().getResources().getColor(R.color.dark_blue));
                holder.menuIcon.setImageResource(ACCommonUtils.getAcSwingIconDark(menu, getContext()));
            }
        } else if (menu.equals(getContext().getString(R.string.str_swing_smart_off))) { //关闭
            // A smarteyes value other than "0", "1" or "2" leaves all three smart-eye cells dark.
            if(AirApplication.mDeviceStatusInfo.getSmarteyes().equals("0")) {
                holder.menuName.setTextColor(getContext().getResources().getColor(R.color.sky_blue));
                holder.menuIcon.setImageResource(ACCommonUtils.getAcSwingIconLight(menu, getContext()));
            }else {
                holder.menuName.setTextColor(getContext().getResources().getColor(R.color.dark_blue));
                holder.menuIcon.setImageResource(ACCommonUtils.getAcSwingIconDark(menu, getContext()));
            }
        }

        // Returns the configured cell, which is the recycled view whenever one was supplied.
        return convertView;
    }


    private class ViewHolder {
        LinearLayout menuLayout;
        ImageView menuIcon;
        TextView menuName;
    }
}
