/*
 * Fills a grid of extra-function toggles for the air conditioner, with one cell for each string
 * resource id in the list. For each cell, getView reads the shared device status in
 * AirApplication.mDeviceStatusInfo, and for two cells also the BLSettings display flags, to decide
 * whether the function is on. An on cell gets sky_blue text and the light icon; an off cell gets
 * dark_blue text and the dark icon. Both icons are looked up through ACCommonUtils by the cell's
 * displayed text. The status is read each time a cell is drawn, so a change shows only when the
 * grid asks for its views again, for example after notifyDataSetChanged.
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
import com.ixretra.aircondition.common.app.BLSettings;

import java.util.List;

/**
 * Items are string resource ids, and both the label and the switch below are keyed on that id.
 */
public class MenuAdditionAdapter extends ArrayAdapter<Integer> {
    /**
     * The layout and text-view ids passed to ArrayAdapter are 0 because getView inflates
     * item_menu_gridview itself and never calls the base view creation.
     */
    public MenuAdditionAdapter(Context context, List<Integer> resources) {
        super(context, 0, 0, resources);

    }

    @NonNull
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // getItem returns an Integer that is unboxed here, so a null entry in the list throws
        // NullPointerException.
        int res = getItem(position);
        // The localized label is also the key passed to getAcAddIconLight and getAcAddIconDark, so
        // the icon follows the displayed text rather than the resource id.
        String menu = getContext().getString(res);
        String mode = ACCommonUtils.getAcModeName(AirApplication.mDeviceStatusInfo, getContext());
        ViewHolder holder = null;
        if(convertView == null) {
            holder = new ViewHolder();
            // Inflating with a null parent means the root element's layout_ attributes in
            // item_menu_gridview are not applied from a parent.
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_menu_gridview, null);
            holder.menuLayout = convertView.findViewById(R.id.menu_layout);
            holder.menuIcon = convertView.findViewById(R.id.menu_iv);
            holder.menuName = convertView.findViewById(R.id.menu_tv);
            convertView.setTag(holder);

        } else{
            // The cast assumes every recycled cell came from the inflation branch above, where the
            // holder was stored as the tag.
            holder = (ViewHolder) convertView.getTag();
        }

        // Every case below sets both color and icon because a recycled cell still shows the
        // previous item's state; an id with no case keeps whatever color and icon the cell already
        // had.
        holder.menuName.setText(menu);
        // Each case compares status strings with "1", so those getters and the BLSettings flags
        // must not return null, or equals throws NullPointerException.
        switch (res) {
            case R.string.str_addition_economy:
                // When displaySleep is "1", the economy cell reflects the sleep flag ac_slp
                // instead of ecomode; the sleep case below swaps the same way when displayEco is
                // "1".
                if (BLSettings.displaySleep.equals("1")) {
                    if(AirApplication.mDeviceStatusInfo.getAc_slp().equals("1")){
                        holder.menuName.setTextColor(getContext().getResources().getColor(R.color.sky_blue));
                        holder.menuIcon.setImageResource(ACCommonUtils.getAcAddIconLight(menu, getContext()));
                    }else{
                        holder.menuName.setTextColor(getContext().getResources().getColor(R.color.dark_blue));
                        holder.menuIcon.setImageResource(ACCommonUtils.getAcAddIconDark(menu, getContext()));
                    }
                }else{
                    // Otherwise ecomode alone decides: "1" lights the cell, and any other value
                    // such as "0" leaves it dark.
                    if(AirApplication.mDeviceStatusInfo.getEcomode().equals("1")) {
                        holder.menuName.setTextColor(getContext().getResources().getColor(R.color.sky_blue));
                        holder.menuIcon.setImageResource(ACCommonUtils.getAcAddIconLight(menu, getContext()));
                    } else {
                        holder.menuName.setTextColor(getContext().getResources().getColor(R.color.dark_blue));
                        holder.menuIcon.setImageResource(ACCommonUtils.getAcAddIconDark(menu, getContext()));
                    }
                }
                break;
            case R.string.str_addition_cold:
                // The cold cell is driven by anionmode, the same flag that also lights the fresh
                // and health cells.
                if(AirApplication.mDeviceStatusInfo.getAnionmode().equals("1")) {
                    holder.menuName.setTextColor(getContext().getResources().getColor(R.color.sky_blue));
                    holder.menuIcon.setImageResource(ACCommonUtils.getAcAddIconLight(menu, getContext()));
                }else {
                    holder.menuName.setTextColor(getContext().getResources().getColor(R.color.dark_blue));
                    holder.menuIcon.setImageResource(ACCommonUtils.getAcAddIconDark(menu, getContext()));
                }
                break;
            case R.string.str_addition_sleep:
                // With displayEco at "1", the sleep cell reflects ecomode, otherwise ac_slp; for
                // example, displayEco "1", ecomode "1" and ac_slp "0" show the sleep cell as on.
                if (BLSettings.displayEco.equals("1")) {
                    if(AirApplication.mDeviceStatusInfo.getEcomode().equals("1")) {
                        holder.menuName.setTextColor(getContext().getResources().getColor(R.color.sky_blue));
                        holder.menuIcon.setImageResource(ACCommonUtils.getAcAddIconLight(menu, getContext()));
                    }else {
                        holder.menuName.setTextColor(getContext().getResources().getColor(R.color.dark_blue));
                        holder.menuIcon.setImageResource(ACCommonUtils.getAcAddIconDark(menu, getContext()));
                    }
                } else {
                    if(AirApplication.mDeviceStatusInfo.getAc_slp().equals("1")) {
                        holder.menuName.setTextColor(getContext().getResources().getColor(R.color.sky_blue));
                        holder.menuIcon.setImageResource(ACCommonUtils.getAcAddIconLight(menu, getContext()));
                    }else {
                        holder.menuName.setTextColor(getContext().getResources().getColor(R.color.dark_blue));
                        holder.menuIcon.setImageResource(ACCommonUtils.getAcAddIconDark(menu, getContext()));
                    }
                }
                break;
            case R.string.str_addition_fresh:  //新风：anionmode、coldplasma、espmode 任意一个开启，都是开启
                // Any one of the three flags at "1" lights the cell: anionmode "0", ac_coldplasma
                // "1" and espmode "0" still show it as on, and it is dark only when none of the
                // three is "1".
                if (AirApplication.mDeviceStatusInfo.getAnionmode().equals("1") || AirApplication.mDeviceStatusInfo.getAc_coldplasma().equals("1") || AirApplication.mDeviceStatusInfo.getEspmode().equals("1")) {
                    holder.menuName.setTextColor(getContext().getResources().getColor(R.color.sky_blue));
                    holder.menuIcon.setImageResource(ACCommonUtils.getAcAddIconLight(menu, getContext()));
                } else {
                    holder.menuName.setTextColor(getContext().getResources().getColor(R.color.dark_blue));
                    holder.menuIcon.setImageResource(ACCommonUtils.getAcAddIconDark(menu, getContext()));
                }
                break;
            case R.string.str_addition_clean:  //清洁
                // ac_clean alone decides this cell, separately from i_clean, which drives the
                // iclean cell.
                if (AirApplication.mDeviceStatusInfo.getAc_clean().equals("1")) {
                    holder.menuName.setTextColor(getContext().getResources().getColor(R.color.sky_blue));
                    holder.menuIcon.setImageResource(ACCommonUtils.getAcAddIconLight(menu, getContext()));
                } else {
                    holder.menuName.setTextColor(getContext().getResources().getColor(R.color.dark_blue));
                    holder.menuIcon.setImageResource(ACCommonUtils.getAcAddIconDark(menu, getContext()));
                }
                break;
            case R.string.str_addition_light:
            case R.string.str_addition_led:     //屏显
                // light and led fall through to this one branch, so both cells show the scrdisp
                // state.
                if (AirApplication.mDeviceStatusInfo.getScrdisp().equals("1")) {
                    holder.menuName.setTextColor(getContext().getResources().getColor(R.color.sky_blue));
                    holder.menuIcon.setImageResource(ACCommonUtils.getAcAddIconLight(menu, getContext()));
                } else {
                    holder.menuName.setTextColor(getContext().getResources().getColor(R.color.dark_blue));
                    holder.menuIcon.setImageResource(ACCommonUtils.getAcAddIconDark(menu, getContext()));
                }
                break;

            case R.string.str_addition_dry:  //干燥：mldprf
                // dry and self_clean both read mldprf, so the two cells light and darken together.
                if (AirApplication.mDeviceStatusInfo.getMldprf().equals("1")) {
                    holder.menuName.setTextColor(getContext().getResources().getColor(R.color.sky_blue));
                    holder.menuIcon.setImageResource(ACCommonUtils.getAcAddIconLight(menu, getContext()));
                }else {
                    holder.menuName.setTextColor(getContext().getResources().getColor(R.color.dark_blue));
                    holder.menuIcon.setImageResource(ACCommonUtils.getAcAddIconDark(menu, getContext()));
                }
                break;
            case R.string.str_addition_dust:  //除菌：esp
                // espmode also feeds the fresh and health conditions, so turning it on lights all
                // three cells.
                if (AirApplication.mDeviceStatusInfo.getEspmode().equals("1")) {
                    holder.menuName.setTextColor(getContext().getResources().getColor(R.color.sky_blue));
                    holder.menuIcon.setImageResource(ACCommonUtils.getAcAddIconLight(menu, getContext()));
                }else {
                    holder.menuName.setTextColor(getContext().getResources().getColor(R.color.dark_blue));
                    holder.menuIcon.setImageResource(ACCommonUtils.getAcAddIconDark(menu, getContext()));
                }
                break;
            case R.string.str_addition_self_clean:  //自清洁:mldprf 和 干燥是一起的
                if (AirApplication.mDeviceStatusInfo.getMldprf().equals("1")) {
                    holder.menuName.setTextColor(getContext().getResources().getColor(R.color.sky_blue));
                    holder.menuIcon.setImageResource(ACCommonUtils.getAcAddIconLight(menu, getContext()));
                }else {
                    holder.menuName.setTextColor(getContext().getResources().getColor(R.color.dark_blue));
                    holder.menuIcon.setImageResource(ACCommonUtils.getAcAddIconDark(menu, getContext()));
                }
                break;
            case R.string.str_addition_iclean:  //i_clean：自洁
                // i_clean is read on its own here, independent of ac_clean used by the clean cell.
                if (AirApplication.mDeviceStatusInfo.getI_clean().equals("1")) {
                    holder.menuName.setTextColor(getContext().getResources().getColor(R.color.sky_blue));
                    holder.menuIcon.setImageResource(ACCommonUtils.getAcAddIconLight(menu, getContext()));
                }else {
                    holder.menuName.setTextColor(getContext().getResources().getColor(R.color.dark_blue));
                    holder.menuIcon.setImageResource(ACCommonUtils.getAcAddIconDark(menu, getContext()));
                }
                break;
            case R.string.str_addition_uv:  //杀菌，uv，disimode
                // disimode "1" lights the UV cell; any other value leaves it dark.
                if (AirApplication.mDeviceStatusInfo.getDisimode().equals("1")) {
                    holder.menuName.setTextColor(getContext().getResources().getColor(R.color.sky_blue));
                    holder.menuIcon.setImageResource(ACCommonUtils.getAcAddIconLight(menu, getContext()));
                }else {
                    holder.menuName.setTextColor(getContext().getResources().getColor(R.color.dark_blue));
                    holder.menuIcon.setImageResource(ACCommonUtils.getAcAddIconDark(menu, getContext()));
                }
                break;
            case R.string.str_addition_mute: //静音
                // qtmode "1" lights the mute cell.
                if (AirApplication.mDeviceStatusInfo.getQtmode().equals("1")) {
                    holder.menuName.setTextColor(getContext().getResources().getColor(R.color.sky_blue));
                    holder.menuIcon.setImageResource(ACCommonUtils.getAcAddIconLight(menu, getContext()));
                }else {
                    holder.menuName.setTextColor(getContext().getResources().getColor(R.color.dark_blue));
                    holder.menuIcon.setImageResource(ACCommonUtils.getAcAddIconDark(menu, getContext()));
                }
                break;
            case R.string.str_addition_health:   //与新风相同：anionmode、coldplasma、espmode
                // Uses the same three-flag rule as the fresh cell, so the two cells always agree
                // while these two conditions stay identical.
                if (AirApplication.mDeviceStatusInfo.getAnionmode().equals("1") || AirApplication.mDeviceStatusInfo.getAc_coldplasma().equals("1") || AirApplication.mDeviceStatusInfo.getEspmode().equals("1")) {
                    holder.menuName.setTextColor(getContext().getResources().getColor(R.color.sky_blue));
                    holder.menuIcon.setImageResource(ACCommonUtils.getAcAddIconLight(menu, getContext()));
                } else {
                    holder.menuName.setTextColor(getContext().getResources().getColor(R.color.dark_blue));
                    holder.menuIcon.setImageResource(ACCommonUtils.getAcAddIconDark(menu, getContext()));
                }
                break;
            case R.string.str_addition_mosquito_kill://insectrepellent
                // insectrepellent "1" lights the mosquito cell.
                if (AirApplication.mDeviceStatusInfo.getInsectrepellent().equals("1")) {
                    holder.menuName.setTextColor(getContext().getResources().getColor(R.color.sky_blue));
                    holder.menuIcon.setImageResource(ACCommonUtils.getAcAddIconLight(menu, getContext()));
                }else {
                    holder.menuName.setTextColor(getContext().getResources().getColor(R.color.dark_blue));
                    holder.menuIcon.setImageResource(ACCommonUtils.getAcAddIconDark(menu, getContext()));
                }
                break;
        }
        // The returned view is either the recycled cell or the freshly inflated one, so it is
        // never null.
        return convertView;
    }


    /**
     * Caches the child views found when a cell is inflated, so recycled cells reuse them without
     * another lookup.
     */
    private class ViewHolder {
        LinearLayout menuLayout;
        ImageView menuIcon;
        TextView menuName;
    }
}
