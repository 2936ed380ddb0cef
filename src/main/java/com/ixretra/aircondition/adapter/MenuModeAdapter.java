/*
 * Fills a grid of operating-mode choices from a list of string resource ids. It marks the cell
 * whose localized label equals the mode name that ACCommonUtils derives from the shared device
 * status. Cells are reused through a ViewHolder kept in the view tag, and both branches set text,
 * color and icon, so a recycled cell carries no stale state.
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

public class MenuModeAdapter extends ArrayAdapter<Integer> {
    public MenuModeAdapter(Context context, List<Integer> resources) {
        super(context, 0, 0, resources);

    }

    @NonNull
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int res = getItem(position);
        String menu = getContext().getString(res);
        // 获取模式值
        String mode = ACCommonUtils.getAcModeName(AirApplication.mDeviceStatusInfo, getContext());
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

        // Matching is by text, so a cell lights only when its label and the derived name are
        // identical strings; if the name matches no label, every cell stays dark.
        if (menu.equals(mode)) {
            holder.menuName.setText(menu);
            holder.menuName.setTextColor(getContext().getResources().getColor(R.color.sky_blue));
            holder.menuIcon.setImageResource(ACCommonUtils.getAcModeIconLight(menu, getContext()));
        } else {
            holder.menuName.setText(menu);
            holder.menuName.setTextColor(getContext().getResources().getColor(R.color.dark_blue));
            holder.menuIcon.setImageResource(ACCommonUtils.getAcModeIconDark(menu, getContext()));
        }
        return convertView;
    }


    private class ViewHolder {
        LinearLayout menuLayout;
        ImageView menuIcon;
        TextView menuName;
    }
}
