/*
 * Static helpers that translate an air conditioner's coded status values into what the app shows
 * and back again. Numeric or text codes for mode, fan speed, swing and extra functions become
 * localized labels and drawable ids, and labels picked in the UI are compared against the same
 * string resources to recover the codes. Several of these mappings depend on display switches in
 * BLSettings, so a forward lookup and its reverse lookup must be read under the same settings. The
 * class also parses the "|"-separated timer and weekly schedule strings from DeviceStatusInfo into
 * TimerInfo and ScheduleInfo objects, sorts them, and shifts day-hour-minute triples between a
 * fixed GMT+8 zone and the phone's zone. The language helpers store the chosen language in the
 * application settings and push a locale into the resources before reading labels. The remaining
 * methods convert temperatures, error numbers, a checksum and country-specific links.
 */
package com.ixretra.aircondition.common;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.ixretra.aircondition.AirApplication;
import com.ixretra.aircondition.R;
import com.ixretra.aircondition.common.app.BLSettings;
import com.ixretra.aircondition.data.DeviceStatusInfo;
import com.ixretra.aircondition.data.ScheduleInfo;
import com.ixretra.aircondition.data.TimerInfo;
import com.ixretra.aircondition.http.data.BLApiUrls;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

/**
 * 一些common的方法
 */
public class ACCommonUtils {

    /**
     * 摄氏华氏用户选择
     */
    public static String getAcTempUnit(String unitName, Context mContext) {
        // Only an exact match with the localized Fahrenheit label gives "2". Every other text,
        // including the Celsius label, gives "1". A null unitName throws.
        String tempUnit;
        if (unitName.equals(mContext.getString(R.string.str_device_fahrenheit))) {
            tempUnit = "2";
        } else {
            tempUnit = "1";
        }
        return tempUnit;
    }

    /**
     * Parses the status text with Integer.parseInt, so null or non-numeric text throws
     * NumberFormatException. Codes 0 to 7 give a localized label and any other number gives an
     * empty string, while the int overload below falls back to the cool label instead.
     */
    public static String getAcModeName(DeviceStatusInfo info, Context mContext) {
        int mode = Integer.parseInt(info.getAc_mode());
        switch (mode) {
            case 0:
                return mContext.getString(R.string.str_mode_cool);
            case 1:
                return mContext.getString(R.string.str_mode_heat);
            case 2:
                return mContext.getString(R.string.str_mode_dry);
            case 3:
                return mContext.getString(R.string.str_mode_fan);
            case 4:
                return mContext.getString(R.string.str_mode_auto);
            case 5:
                return mContext.getString(R.string.str_mode_economy);
            case 6:
                // Code 6 has two possible labels. BLSettings.displayHeat equal to "0" picks the
                // eight-heat label and any other value picks the ten-heat label. getAcMode maps
                // both labels back to 6, so the round trip holds under either setting.
                if (BLSettings.displayHeat.equals("0"))
                    return mContext.getString(R.string.str_mode_eight_heat);
                else
                    return mContext.getString(R.string.str_mode_ten_heat);
            case 7:
                return mContext.getString(R.string.str_mode_twelve_heat);
            default:
                return "";
        }
    }

    /**
     * Uses the same table as the DeviceStatusInfo overload but takes the code directly. An unknown
     * code such as 9 returns the cool label rather than an empty string, so every path yields a
     * displayable name.
     */
    public static String getAcModeName(int mode, Context mContext) {
        switch (mode) {
            case 0:
                return mContext.getString(R.string.str_mode_cool);
            case 1:
                return mContext.getString(R.string.str_mode_heat);
            case 2:
                return mContext.getString(R.string.str_mode_dry);
            case 3:
                return mContext.getString(R.string.str_mode_fan);
            case 4:
                return mContext.getString(R.string.str_mode_auto);
            case 5:
                return mContext.getString(R.string.str_mode_economy);
            case 6:
                if (BLSettings.displayHeat.equals("0"))
                    return mContext.getString(R.string.str_mode_eight_heat);
                else
                    return mContext.getString(R.string.str_mode_ten_heat);
            case 7:
                return mContext.getString(R.string.str_mode_twelve_heat);
            default:
                return mContext.getString(R.string.str_mode_cool);
        }
    }

    /**
     * Maps a mode code held as text, "0" to "7", to its dark icon. Code 6 gets the heating icon
     * whatever displayHeat says, unlike getAcModeIconDark, which separates the eight-heat and
     * ten-heat labels. Unknown text gets the cool icon, and null throws NullPointerException
     * because a String switch calls hashCode.
     */
    public static int getAcModeIcon(String mode) {
        switch (mode) {
            case "0":
                return R.drawable.mode_cool_dark;
            case "1":
                return R.drawable.mode_heat_dark;
            case "2":
                return R.drawable.mode_dry_dark;
            case "3":
                return R.drawable.mode_fan_dark;
            case "4":
                return R.drawable.mode_auto_dark;
            case "5":
                return R.drawable.mode_eco_dark;
            case "6":
                return R.drawable.mode_heating_dark;
            case "7":
                return R.drawable.mode_heat_twelve_dark;
            default:
                return R.drawable.mode_cool_dark;
        }
    }


    /**
     * Maps a fan code held as text to its dark icon. Codes 6 and 7 go to the low-medium and
     * medium-high icons, so the numeric order of codes is not the order of the icons from low to
     * high. Unknown text falls back to the auto icon.
     */
    public static int getAcFanIcon(String type) {
        switch (type) {
            case "0":
                return R.drawable.fan_auto_dark;
            case "1":
                return R.drawable.fan_low_dark;
            case "2":
                return R.drawable.fan_med_dark;
            case "3":
                return R.drawable.fan_high_dark;
            case "4":
                return R.drawable.fan_turbo_dark;
            case "5":
                return R.drawable.fan_quiet_dark;
            case "6":
                return R.drawable.fan_low_med_dark;
            case "7":
                return R.drawable.fan_med_high_dark;
            default:
                return R.drawable.fan_auto_dark;
        }
    }

    /**
     * Returns a string resource id, not text. BLSettings.displayMark equal to "0" selects the
     * named labels (low, medium, high) and any other value selects the numbered ones (two, six,
     * full, four, eight). getAcMarkName tests displayMark against "1" instead, so a value other
     * than "0" or "1" makes the two methods choose different label sets.
     */
    public static int getAcFanText(int mark) {
        switch (mark) {
            case 0:
                return R.string.str_fan_auto;
            case 1:
                if (BLSettings.displayMark.equals("0"))
                    return R.string.str_fan_low;
                else
                    return R.string.str_fan_two;
            case 2:
                if (BLSettings.displayMark.equals("0"))
                    return R.string.str_fan_med;
                else
                    return R.string.str_fan_six;
            case 3:
                if (BLSettings.displayMark.equals("0"))
                    return R.string.str_fan_high;
                else
                    return R.string.str_fan_full;
            case 4:
                return R.string.str_fan_turbo;
            // Code 5 has three labels chosen by BLSettings.displaySilence: "0" gives low-noise,
            // "1" gives quiet, "2" gives silence, and anything else gives quiet. For such an
            // unexpected value getAcMarkName gives low-noise instead.
            case 5:
                if (BLSettings.displaySilence.equals("0"))
                    return R.string.str_fan_lownoise;
                else if (BLSettings.displaySilence.equals("1"))
                    return R.string.str_fan_quiet;
                else if (BLSettings.displaySilence.equals("2"))
                    return R.string.str_fan_silence;
                else
                    return R.string.str_fan_quiet;
            case 6:
                if (BLSettings.displayMark.equals("0"))
                    return R.string.str_fan_low_med;
                else
                    return R.string.str_fan_four;

            case 7:
                if (BLSettings.displayMark.equals("0"))
                    return R.string.str_fan_med_high;
                else
                    return R.string.str_fan_eight;
            default:
                return R.string.str_fan_auto;
        }
    }


    /**
     * 根据模式名称获得模式值
     */
    public static int getAcMode(String modeName, Context mContext) {

        // Reverses getAcModeName by comparing the text with each localized label in turn, so it
        // only recognizes text produced under the current locale, and the first equal label wins.
        // Both code-6 labels return 6. Text that matches no label returns 4 (auto) rather than
        // failing, and a null modeName throws NullPointerException.
        if (modeName.equals(mContext.getString(R.string.str_mode_auto)))
            return 4;

        if (modeName.equals(mContext.getString(R.string.str_mode_cool)))
            return 0;

        if (modeName.equals(mContext.getString(R.string.str_mode_heat)))
            return 1;

        if (modeName.equals(mContext.getString(R.string.str_mode_dry)))
            return 2;

        if (modeName.equals(mContext.getString(R.string.str_mode_fan)))
            return 3;

        if (modeName.equals(mContext.getString(R.string.str_mode_economy)))
            return 5;

        if (modeName.equals(mContext.getString(R.string.str_mode_eight_heat))
                || modeName.equals(mContext.getString(R.string.str_mode_ten_heat)))
            return 6;

        if (modeName.equals(mContext.getString(R.string.str_mode_twelve_heat)))
            return 7;

        return 4;
    }


    /**
     * 根据模式名称获得模式图标
     */
    public static int getAcModeIconDark(String modeName, Context mContext) {
        // Looks up the icon by the displayed label rather than by the code, with a separate icon
        // for each of the nine labels, so the eight-heat and ten-heat labels get different icons
        // even though both stand for mode 6. Text that matches none of them gets the auto icon,
        // the same default that getAcMode uses.
        if (modeName.equals(mContext.getString(R.string.str_mode_auto)))
            return R.drawable.mode_auto_dark;

        if (modeName.equals(mContext.getString(R.string.str_mode_cool)))
            return R.drawable.mode_cool_dark;

        if (modeName.equals(mContext.getString(R.string.str_mode_heat)))
            return R.drawable.mode_heat_dark;

        if (modeName.equals(mContext.getString(R.string.str_mode_dry)))
            return R.drawable.mode_dry_dark;

        if (modeName.equals(mContext.getString(R.string.str_mode_fan)))
            return R.drawable.mode_fan_dark;

        if (modeName.equals(mContext.getString(R.string.str_mode_economy)))
            return R.drawable.mode_eco_dark;

        if (modeName.equals(mContext.getString(R.string.str_mode_eight_heat)))
            return R.drawable.mode_heating_dark;

        if (modeName.equals(mContext.getString(R.string.str_mode_ten_heat)))
            return R.drawable.mode_heat_ten_dark;

        if (modeName.equals(mContext.getString(R.string.str_mode_twelve_heat)))
            return R.drawable.mode_heat_twelve_dark;

        return R.drawable.mode_auto_dark;
    }

    /**
     * 根据模式名称获得模式图标
     */
    public static int getAcModeIconLight(String modeName, Context mContext) {
        // Light counterpart of getAcModeIconDark, with the same label order and the same auto
        // fallback. A label added to one of the three mode-icon methods has to be added to the
        // other two for them to stay in step.
        if (modeName.equals(mContext.getString(R.string.str_mode_auto)))
            return R.drawable.mode_auto_light;

        if (modeName.equals(mContext.getString(R.string.str_mode_cool)))
            return R.drawable.mode_cool_light;

        if (modeName.equals(mContext.getString(R.string.str_mode_heat)))
            return R.drawable.mode_heat_light;

        if (modeName.equals(mContext.getString(R.string.str_mode_dry)))
            return R.drawable.mode_dry_light;

        if (modeName.equals(mContext.getString(R.string.str_mode_fan)))
            return R.drawable.mode_fan_light;

        if (modeName.equals(mContext.getString(R.string.str_mode_economy)))
            return R.drawable.mode_eco_light;

        if (modeName.equals(mContext.getString(R.string.str_mode_eight_heat)))
            return R.drawable.mode_heating_light;

        if (modeName.equals(mContext.getString(R.string.str_mode_ten_heat)))
            return R.drawable.mode_heat_ten_light;

        if (modeName.equals(mContext.getString(R.string.str_mode_twelve_heat)))
            return R.drawable.mode_heat_twelve_light;

        return R.drawable.mode_auto_light;
    }

    /**
     * 根据模式名称获得模式图标
     */
    public static int getAcModeIconBig(String modeName, Context mContext) {
        // Large-icon counterpart with the same label checks. Each comparison calls getString, so a
        // call can make up to nine resource lookups before reaching the fallback.
        if (modeName.equals(mContext.getString(R.string.str_mode_auto)))
            return R.drawable.mode_auto_big;

        if (modeName.equals(mContext.getString(R.string.str_mode_cool)))
            return R.drawable.mode_cool_big;

        if (modeName.equals(mContext.getString(R.string.str_mode_heat)))
            return R.drawable.mode_heat_big;

        if (modeName.equals(mContext.getString(R.string.str_mode_dry)))
            return R.drawable.mode_dry_big;

        if (modeName.equals(mContext.getString(R.string.str_mode_fan)))
            return R.drawable.mode_fan_big;

        if (modeName.equals(mContext.getString(R.string.str_mode_economy)))
            return R.drawable.mode_eco_big;

        if (modeName.equals(mContext.getString(R.string.str_mode_eight_heat)))
            return R.drawable.mode_heating_big;

        if (modeName.equals(mContext.getString(R.string.str_mode_ten_heat)))
            return R.drawable.mode_heat_ten_big;

        if (modeName.equals(mContext.getString(R.string.str_mode_twelve_heat)))
            return R.drawable.mode_heat_twelve_big;

        return R.drawable.mode_auto_big;
    }

    /**
     * 根据风速名称获得风速图标
     */
    public static int getAcFanIconDark(String fanName, Context mContext) {

        // Accepts both label sets for low, low-medium, medium and medium-high, so it works
        // whichever set displayMark chose. The full, quiet and silence labels are not checked, so
        // they fall through to the auto icon, as does any unknown text.
        if (fanName.equals(mContext.getString(R.string.str_fan_auto)))
            return R.drawable.fan_auto_dark;

        if (fanName.equals(mContext.getString(R.string.str_fan_low))
                || fanName.equals(mContext.getString(R.string.str_fan_two)))
            return R.drawable.fan_low_dark;

        if (fanName.equals(mContext.getString(R.string.str_fan_low_med))
                || fanName.equals(mContext.getString(R.string.str_fan_four)))
            return R.drawable.fan_low_med_dark;

        if (fanName.equals(mContext.getString(R.string.str_fan_med))
                || fanName.equals(mContext.getString(R.string.str_fan_six)))
            return R.drawable.fan_med_dark;

        if (fanName.equals(mContext.getString(R.string.str_fan_med_high))
                || fanName.equals(mContext.getString(R.string.str_fan_eight)))
            return R.drawable.fan_med_high_dark;

        if (fanName.equals(mContext.getString(R.string.str_fan_turbo)))
            return R.drawable.fan_turbo_dark;

        if (fanName.equals(mContext.getString(R.string.str_fan_lownoise)))
            return R.drawable.fan_quiet_dark;

        if (fanName.equals(mContext.getString(R.string.str_fan_high)))
            return R.drawable.fan_high_dark;

        return R.drawable.fan_auto_dark;
    }

    /**
     * 根据风速名称获得风速图标
     */
    public static int getAcFanIconLight(String fanName, Context mContext) {

        // Only the named labels and low-noise are checked here, unlike the dark version. A
        // numbered label, such as the one getAcMarkName gives for code 1 when displayMark is "1",
        // ends at the auto icon.
        if (fanName.equals(mContext.getString(R.string.str_fan_auto)))
            return R.drawable.fan_auto_light;

        if (fanName.equals(mContext.getString(R.string.str_fan_low)))
            return R.drawable.fan_low_light;

        if (fanName.equals(mContext.getString(R.string.str_fan_low_med)))
            return R.drawable.fan_low_med_light;

        if (fanName.equals(mContext.getString(R.string.str_fan_med)))
            return R.drawable.fan_med_light;

        if (fanName.equals(mContext.getString(R.string.str_fan_med_high)))
            return R.drawable.fan_med_high_light;

        if (fanName.equals(mContext.getString(R.string.str_fan_turbo)))
            return R.drawable.fan_turbo_light;

        if (fanName.equals(mContext.getString(R.string.str_fan_lownoise)))
            return R.drawable.fan_quiet_light;

        if (fanName.equals(mContext.getString(R.string.str_fan_high)))
            return R.drawable.fan_high_light;

        return R.drawable.fan_auto_light;
    }

    /**
     * 根据风速名称获得风速图标
     */
    public static int getAcFanIconBig(String fanName, Context mContext) {

        // Same checks as getAcFanIconLight. Text from the numbered label set, or the quiet and
        // silence labels, ends at the auto big icon.
        if (fanName.equals(mContext.getString(R.string.str_fan_auto)))
            return R.drawable.fan_auto_big;

        if (fanName.equals(mContext.getString(R.string.str_fan_low)))
            return R.drawable.fan_low_big;

        if (fanName.equals(mContext.getString(R.string.str_fan_low_med)))
            return R.drawable.fan_low_med_big;

        if (fanName.equals(mContext.getString(R.string.str_fan_med)))
            return R.drawable.fan_med_big;

        if (fanName.equals(mContext.getString(R.string.str_fan_med_high)))
            return R.drawable.fan_med_high_big;

        if (fanName.equals(mContext.getString(R.string.str_fan_turbo)))
            return R.drawable.fan_turbo_big;

        if (fanName.equals(mContext.getString(R.string.str_fan_lownoise)))
            return R.drawable.fan_quiet_big;

        if (fanName.equals(mContext.getString(R.string.str_fan_high)))
            return R.drawable.fan_high_big;

        return R.drawable.fan_auto_big;
    }

    /**
     * 根据风速值获得风速图标
     */
    public static int getAcFanIconBig(int fan, Context mContext) {

        // Maps the numeric fan code straight to a big icon. The tests run in 0, 1, 6, 2, 7, 4, 5,
        // 3 order, but each tests a different value, so reordering them changes nothing. Codes
        // outside 0 to 7 give the auto icon.
        if (fan == 0)
            return R.drawable.fan_auto_big;

        if (fan == 1)
            return R.drawable.fan_low_big;

        if (fan == 6)
            return R.drawable.fan_low_med_big;

        if (fan == 2)
            return R.drawable.fan_med_big;

        if (fan == 7)
            return R.drawable.fan_med_high_big;

        if (fan == 4)
            return R.drawable.fan_turbo_big;

        if (fan == 5)
            return R.drawable.fan_quiet_big;

        if (fan == 3)
            return R.drawable.fan_high_big;

        return R.drawable.fan_auto_big;
    }

    /**
     * 根据风速值获得风速图标
     */
    public static int getAcFanIconDark(int fan, Context mContext) {

        // Dark icon for a numeric fan code, using the same table as getAcFanIcon but taking an
        // int. For example, 6 gives the low-medium icon and 8 gives the auto icon.
        if (fan == 0)
            return R.drawable.fan_auto_dark;

        if (fan == 1)
            return R.drawable.fan_low_dark;

        if (fan == 6)
            return R.drawable.fan_low_med_dark;

        if (fan == 2)
            return R.drawable.fan_med_dark;

        if (fan == 7)
            return R.drawable.fan_med_high_dark;

        if (fan == 4)
            return R.drawable.fan_turbo_dark;

        if (fan == 5)
            return R.drawable.fan_quiet_dark;

        if (fan == 3)
            return R.drawable.fan_high_dark;

        return R.drawable.fan_auto_dark;
    }

    /**
     * 根据风速值获得风速图标
     */
    public static int getAcFanIconLight(int fan, Context mContext) {

        // Light icon for a numeric fan code, with the same values and the same auto fallback as
        // the big and dark versions.
        if (fan == 0)
            return R.drawable.fan_auto_light;

        if (fan == 1)
            return R.drawable.fan_low_light;

        if (fan == 6)
            return R.drawable.fan_low_med_light;

        if (fan == 2)
            return R.drawable.fan_med_light;

        if (fan == 7)
            return R.drawable.fan_med_high_light;

        if (fan == 4)
            return R.drawable.fan_turbo_light;

        if (fan == 5)
            return R.drawable.fan_quiet_light;

        if (fan == 3)
            return R.drawable.fan_high_light;

        return R.drawable.fan_auto_light;
    }

    /**
     * 根据风向名称获得风向图标
     */
    public static int getAcSwingIconDark(String swingName, Context mContext) {

        // Matches the five swing labels. The combined text that getAcSwing builds, horizontal plus
        // "/" plus vertical, equals none of them, so it gets the left-right icon, the same as
        // unknown text.
        if (swingName.equals(mContext.getString(R.string.str_swing_horizontal)))
            return R.drawable.swing_left_right_dark;

        if (swingName.equals(mContext.getString(R.string.str_swing_vertical)))
            return R.drawable.swing_up_down_dark;

        if (swingName.equals(mContext.getString(R.string.str_swing_smart1)))
            return R.drawable.swing_smart1_dark;

        if (swingName.equals(mContext.getString(R.string.str_swing_smart2)))
            return R.drawable.swing_smart2_dark;

        if (swingName.equals(mContext.getString(R.string.str_swing_smart_off)))
            return R.drawable.swing_smart_off_dark;

        return R.drawable.swing_left_right_dark;
    }

    /**
     * 根据风向名称获得风向图标
     */
    public static int getAcSwingIconLight(String swingName, Context mContext) {

        // Light version of getAcSwingIconDark, with the same five labels and the same left-right
        // fallback.
        if (swingName.equals(mContext.getString(R.string.str_swing_horizontal)))
            return R.drawable.swing_left_right_light;

        if (swingName.equals(mContext.getString(R.string.str_swing_vertical)))
            return R.drawable.swing_up_down_light;

        if (swingName.equals(mContext.getString(R.string.str_swing_smart1)))
            return R.drawable.swing_smart1_light;

        if (swingName.equals(mContext.getString(R.string.str_swing_smart2)))
            return R.drawable.swing_smart2_light;

        if (swingName.equals(mContext.getString(R.string.str_swing_smart_off)))
            return R.drawable.swing_smart_off_light;

        return R.drawable.swing_left_right_light;
    }

    /**
     * 根据附加功能名称获得附加功能图标
     */
    public static int getAcAddIconDark(String additionName, Context mContext) {

        // Several labels share an icon: light and LED, dry and self-clean, and health and fresh.
        // The order of the tests only matters if two resources hold the same text, in which case
        // the earlier test wins. Unknown text gets the sleep icon.
        if (additionName.equals(mContext.getString(R.string.str_addition_sleep)))
            return R.drawable.add_sleep_dark;

        if (additionName.equals(mContext.getString(R.string.str_addition_mosquito_kill)))
            return R.drawable.add_mosquito_dark;

        if (additionName.equals(mContext.getString(R.string.str_addition_light))
                || additionName.equals(mContext.getString(R.string.str_addition_led)))
            return R.drawable.add_light_dark;

        if (additionName.equals(mContext.getString(R.string.str_addition_mute)))
            return R.drawable.add_mute_dark;

        if (additionName.equals(mContext.getString(R.string.str_addition_uv)))
            return R.drawable.add_uv_dark;

        if (additionName.equals(mContext.getString(R.string.str_addition_dry))
                || additionName.equals(mContext.getString(R.string.str_addition_self_clean)))
            return R.drawable.add_dry_dark;

        if (additionName.equals(mContext.getString(R.string.str_addition_cold)))
            return R.drawable.add_cold_dark;

        if (additionName.equals(mContext.getString(R.string.str_addition_dust)))
            return R.drawable.add_dust_dark;

        if (additionName.equals(mContext.getString(R.string.str_addition_clean)))
            return R.drawable.add_clean_dark;

        if (additionName.equals(mContext.getString(R.string.str_addition_economy)))
            return R.drawable.add_eco_dark;

        if (additionName.equals(mContext.getString(R.string.str_addition_health))
                || additionName.equals(mContext.getString(R.string.str_addition_fresh)))
            return R.drawable.add_health_dark;

        if (additionName.equals(mContext.getString(R.string.str_addition_iclean)))
            return R.drawable.add_iclean_dark;

        return R.drawable.add_sleep_dark;
    }

    /**
     * 根据附加功能名称获得附加功能图标
     */
    public static int getAcAddIconLight(String additionName, Context mContext) {

        // Light version with the same label pairs. Here iclean is tested just before health, while
        // the dark version tests it after clean; this changes nothing as long as the label texts
        // differ.
        if (additionName.equals(mContext.getString(R.string.str_addition_sleep)))
            return R.drawable.add_sleep_light;

        if (additionName.equals(mContext.getString(R.string.str_addition_mosquito_kill)))
            return R.drawable.add_mosquito_light;

        if (additionName.equals(mContext.getString(R.string.str_addition_light))
                || additionName.equals(mContext.getString(R.string.str_addition_led)))
            return R.drawable.add_light_light;

        if (additionName.equals(mContext.getString(R.string.str_addition_mute)))
            return R.drawable.add_mute_light;

        if (additionName.equals(mContext.getString(R.string.str_addition_uv)))
            return R.drawable.add_uv_light;

        if (additionName.equals(mContext.getString(R.string.str_addition_dry))
                || additionName.equals(mContext.getString(R.string.str_addition_self_clean)))
            return R.drawable.add_dry_light;

        if (additionName.equals(mContext.getString(R.string.str_addition_cold)))
            return R.drawable.add_cold_light;

        if (additionName.equals(mContext.getString(R.string.str_addition_dust)))
            return R.drawable.add_dust_light;

        if (additionName.equals(mContext.getString(R.string.str_addition_clean)))
            return R.drawable.add_clean_light;

        if (additionName.equals(mContext.getString(R.string.str_addition_economy)))
            return R.drawable.add_eco_light;

        if (additionName.equals(mContext.getString(R.string.str_addition_iclean)))
            return R.drawable.add_iclean_light;

        if (additionName.equals(mContext.getString(R.string.str_addition_health))
                || additionName.equals(mContext.getString(R.string.str_addition_fresh)))
            return R.drawable.add_health_light;
        return R.drawable.add_sleep_light;
    }

    /**
     * When BLSettings.displayMark is "1" the numbered label set is used, and for any other value
     * the named set. Code 5 picks quiet for displaySilence "1", silence for "2", and low-noise
     * otherwise. Codes outside 0 to 7 give an empty string, which getAcMark would turn into 5.
     */
    public static String getAcMarkName(int mark, Context mContext) {
        if (BLSettings.displayMark.equals("1")) {
            switch (mark) {
                case 0:
                    return mContext.getString(R.string.str_fan_auto);
                case 1:
                    return mContext.getString(R.string.str_fan_two);
                case 2:
                    return mContext.getString(R.string.str_fan_six);
                case 3:
                    return mContext.getString(R.string.str_fan_full);
                case 4:
                    return mContext.getString(R.string.str_fan_turbo);
                case 5:
                    if (BLSettings.displaySilence.equals("1")) {
                        return mContext.getString(R.string.str_fan_quiet);
                    } else if (BLSettings.displaySilence.equals("2")) {
                        return mContext.getString(R.string.str_fan_silence);
                    } else return mContext.getString(R.string.str_fan_lownoise);
                case 6:
                    return mContext.getString(R.string.str_fan_four);
                case 7:
                    return mContext.getString(R.string.str_fan_eight);
                default:
                    return "";
            }
        } else {
            switch (mark) {
                case 0:
                    return mContext.getString(R.string.str_fan_auto);
                case 1:
                    return mContext.getString(R.string.str_fan_low);
                case 2:
                    return mContext.getString(R.string.str_fan_med);
                case 3:
                    return mContext.getString(R.string.str_fan_high);
                case 4:
                    return mContext.getString(R.string.str_fan_turbo);
                case 5:
                    if (BLSettings.displaySilence.equals("1")) {
                        return mContext.getString(R.string.str_fan_quiet);
                    } else if (BLSettings.displaySilence.equals("2")) {
                        return mContext.getString(R.string.str_fan_silence);
                    } else return mContext.getString(R.string.str_fan_lownoise);
                case 6:
                    return mContext.getString(R.string.str_fan_low_med);
                case 7:
                    return mContext.getString(R.string.str_fan_med_high);
                default:
                    return "";
            }
        }
    }

    /**
     * Parses ac_mark with Integer.parseInt, so null or non-numeric text throws
     * NumberFormatException before the lookup runs.
     */
    public static String getAcMarkName(DeviceStatusInfo info, Context mContext) {
        int mark = Integer.parseInt(info.getAc_mark());
        return getAcMarkName(mark, mContext);
    }

    /**
     * Reverse of getAcMarkName that accepts both label sets, so for example the medium label and
     * the six label both give 2. Code 5 has no explicit test: low-noise, quiet, silence and any
     * text not listed, empty text included, all return 5.
     */
    public static int getAcMark(String markName, Context mContext) {

        if (markName.equals(mContext.getString(R.string.str_fan_auto)))
            return 0;

        if (markName.equals(mContext.getString(R.string.str_fan_low))
                || markName.equals(mContext.getString(R.string.str_fan_two)))
            return 1;

        if (markName.equals(mContext.getString(R.string.str_fan_med))
                || markName.equals(mContext.getString(R.string.str_fan_six)))
            return 2;

        if (markName.equals(mContext.getString(R.string.str_fan_low_med))
                || markName.equals(mContext.getString(R.string.str_fan_four)))
            return 6;

        if (markName.equals(mContext.getString(R.string.str_fan_med_high))
                || markName.equals(mContext.getString(R.string.str_fan_eight)))
            return 7;

        if (markName.equals(mContext.getString(R.string.str_fan_high))
                || markName.equals(mContext.getString(R.string.str_fan_full)))
            return 3;

        if (markName.equals(mContext.getString(R.string.str_fan_turbo)))
            return 4;

        return 5;
    }

    /**
     * Parses the horizontal and vertical swing flags, and only the value 1 counts as on. Both on
     * gives the two labels joined by "/", one on gives that label alone, and neither on gives an
     * empty string. Null or non-numeric flags throw NumberFormatException.
     */
    public static String getAcSwing(DeviceStatusInfo info, Context mContext) {

        int hswing = Integer.parseInt(info.getAc_hdir());
        int vswing = Integer.parseInt(info.getAc_vdir());

        if (hswing == 1 && vswing == 1) {
            return mContext.getString(R.string.str_swing_horizontal) + "/" + mContext.getString(R.string.str_swing_vertical);
        } else if (hswing == 1 && vswing != 1) {
            return mContext.getString(R.string.str_swing_horizontal);
        } else if (hswing != 1 && vswing == 1) {
            return mContext.getString(R.string.str_swing_vertical);
        }
        return "";
    }

    /**
     * Turns a displayed extra-function label into a fixed key string. Label pairs such as light
     * and LED, dry and self-clean, or health and fresh share one key, and unknown text gives an
     * empty string.
     */
    public static String getAcFunction(String functionName, Context mContext) {

        // The sleep label's key depends on BLSettings.displayEco: "1" gives "ecomode" and anything
        // else gives "ac_slp". The economy label below mirrors this, keyed by displaySleep, so
        // with both settings at "1" the two labels swap keys.
        if (functionName.equals(mContext.getString(R.string.str_addition_sleep)))
            if (BLSettings.displayEco.equals("1"))
                return "ecomode";
            else
                return "ac_slp";

        if (functionName.equals(mContext.getString(R.string.str_addition_mosquito_kill)))
            return "insectrepellent";

        if (functionName.equals(mContext.getString(R.string.str_addition_light))
                || functionName.equals(mContext.getString(R.string.str_addition_led)))
            return "scrdisp";

        if (functionName.equals(mContext.getString(R.string.str_addition_mute)))
            return "qtmode";

        if (functionName.equals(mContext.getString(R.string.str_addition_uv)))
            return "disimode";

        if (functionName.equals(mContext.getString(R.string.str_addition_dry))
                || functionName.equals(mContext.getString(R.string.str_addition_self_clean)))
            return "mldprf";

        if (functionName.equals(mContext.getString(R.string.str_addition_cold)))
            return "anionmode";

        if (functionName.equals(mContext.getString(R.string.str_addition_dust)))
            return "espmode";

        if (functionName.equals(mContext.getString(R.string.str_addition_clean)))
            return "ac_clean";

        if (functionName.equals(mContext.getString(R.string.str_addition_iclean)))
            return "i_clean";

        if (functionName.equals(mContext.getString(R.string.str_addition_economy)))
            if (BLSettings.displaySleep.equals("1"))
                return "ac_slp";
            else
                return "ecomode";

        if (functionName.equals(mContext.getString(R.string.str_addition_health))
                || functionName.equals(mContext.getString(R.string.str_addition_fresh)))
            return "DEV_HEALTH";

        return "";
    }

    /**
     * Turns a localized weekday name into a two-digit day code: Sunday is "00" and Monday to
     * Saturday are "01" to "06". This matches the Calendar.DAY_OF_WEEK minus one numbering used by
     * getServerTime and getLocalTime. Unknown names give an empty string.
     */
    public static String getAcDay(String dayName, Context mContext) {

        if (dayName.equals(mContext.getString(R.string.str_schedule_monday)))
            return "01";

        if (dayName.equals(mContext.getString(R.string.str_schedule_tuesday)))
            return "02";

        if (dayName.equals(mContext.getString(R.string.str_schedule_wednesday)))
            return "03";

        if (dayName.equals(mContext.getString(R.string.str_schedule_thursday)))
            return "04";

        if (dayName.equals(mContext.getString(R.string.str_schedule_friday)))
            return "05";

        if (dayName.equals(mContext.getString(R.string.str_schedule_saturday)))
            return "06";

        if (dayName.equals(mContext.getString(R.string.str_schedule_sunday)))
            return "00";

        return "";
    }


    /**
     * Reverse direction for the same two-digit codes, returning the resource id of the short day
     * name. Any other code, including a one-digit "1", gives the common error string id.
     */
    public static int getAcDayName(String id) {

        switch (id) {
            case "01":
                return R.string.str_schedule_monday_abbr;
            case "02":
                return R.string.str_schedule_tuesday_abbr;
            case "03":
                return R.string.str_schedule_wednesday_abbr;
            case "04":
                return R.string.str_schedule_thursday_abbr;
            case "05":
                return R.string.str_schedule_friday_abbr;
            case "06":
                return R.string.str_schedule_saturday_abbr;
            case "00":
                return R.string.str_schedule_sunday_abbr;
            default:
                return R.string.str_common_error;

        }
    }

    /**
     * Splits the timer text into alternating time and power fields, where each time is "HHMM". Two
     * fields give one TimerInfo, with no check on its time. Four fields give up to two TimerInfo
     * objects, dropping any at "0000" and ordering the rest by minutes since midnight. Any other
     * field count returns an empty list, including the single empty field that an empty string
     * produces. A null timer throws NullPointerException.
     */
    public static List<TimerInfo> getAcTimer(DeviceStatusInfo info, Context mContext) {
        String power = "0" + info.getAc_pwr();
        String timer = info.getTimer();
        // String.split drops trailing empty fields, so "0830|1||" yields two fields and takes the
        // one-timer branch.
        String[] timers = timer.split("\\|");
        List<TimerInfo> list = new ArrayList<>();
        switch (timers.length) {
            case 0:
                return list;
            case 2:
                TimerInfo timerInfo = new TimerInfo();
                // substring(0, 2) and substring(2, 4) need at least four characters in the time
                // field; a shorter field throws StringIndexOutOfBoundsException.
                timerInfo.setHour(timers[0].substring(0, 2));
                timerInfo.setMinute(timers[0].substring(2, 4));
                timerInfo.setPower(timers[1]);
                list.add(timerInfo);
                break;
            case 4:
                TimerInfo firstTimer = new TimerInfo();
                firstTimer.setHour(timers[0].substring(0, 2));
                firstTimer.setMinute(timers[0].substring(2, 4));
                firstTimer.setPower(timers[1]);
                // In the four-field case a time of 00:00 counts as an unset slot, so the list can
                // end with zero, one or two entries.
                if (!(firstTimer.getHour().equals("00") && firstTimer.getMinute().equals("00")))
                    list.add(firstTimer);

                TimerInfo secondTimer = new TimerInfo();
                secondTimer.setHour(timers[2].substring(0, 2));
                secondTimer.setMinute(timers[2].substring(2, 4));
                secondTimer.setPower(timers[3]);

                if (!(secondTimer.getHour().equals("00") && secondTimer.getMinute().equals("00")))
                    list.add(secondTimer);
                List<TimerInfo> sorted = new ArrayList<>();
                int time1;
                int time2;
                // Example: "1830|1|0700|0" gives 1110 and 420 minutes, so the 07:00 entry is moved
                // to the front. Equal times keep their original order.
                if (list.size() > 1) {
                    TimerInfo infos1 = list.get(0);
                    TimerInfo infos2 = list.get(1);
                    time1 = Integer.parseInt(infos1.getHour()) * 60 + Integer.parseInt(infos1.getMinute());
                    time2 = Integer.parseInt(infos2.getHour()) * 60 + Integer.parseInt(infos2.getMinute());

                    if (time1 > time2) {
                        sorted.add(infos2);
                        sorted.add(infos1);
                    } else {
                        sorted.addAll(list);
                    }
                } else {
                    sorted.addAll(list);
                }

                list = sorted;
                break;
        }
        return list;
    }

    /**
     * Skips the first two "|" fields of the timing string. Every later field must hold at least
     * sixteen characters, which are cut into two-character parts for day, hour, minute, mode,
     * mark, temperature, temperature unit and model. A shorter field throws
     * StringIndexOutOfBoundsException and a null string throws NullPointerException.
     */
    public static List<ScheduleInfo> getAcSchedule(DeviceStatusInfo info) {
        String schedule = info.getAc_timingtime();

        String[] schedules = schedule.split("\\|");
        List<ScheduleInfo> list = new ArrayList<>();
        for (int i = 2; i < schedules.length; i++) {
            ScheduleInfo infos = new ScheduleInfo();
            infos.setDay(schedules[i].substring(0, 2));
            infos.setHour(schedules[i].substring(2, 4));
            infos.setMinute(schedules[i].substring(4, 6));
            infos.setMode(schedules[i].substring(6, 8));
            infos.setMark(schedules[i].substring(8, 10));
            infos.setTemp(schedules[i].substring(10, 12));
            infos.setTempUnit(schedules[i].substring(12, 14));
            infos.setModel(schedules[i].substring(14, 16));
            list.add(infos);
        }
        return list;
    }

    /**
     * Same parsing as the DeviceStatusInfo overload, applied to a bare string;
     * getAcScheduleInOrder uses this one. A change to the record layout has to be made here, in
     * the other overload and in getAcScheduleInfo alike.
     */
    public static List<ScheduleInfo> getAcSchedule(String schedule) {
        String[] schedules = schedule.split("\\|");
        List<ScheduleInfo> list = new ArrayList<>();
        for (int i = 2; i < schedules.length; i++) {
            ScheduleInfo infos = new ScheduleInfo();
            infos.setDay(schedules[i].substring(0, 2));
            infos.setHour(schedules[i].substring(2, 4));
            infos.setMinute(schedules[i].substring(4, 6));
            infos.setMode(schedules[i].substring(6, 8));
            infos.setMark(schedules[i].substring(8, 10));
            infos.setTemp(schedules[i].substring(10, 12));
            infos.setTempUnit(schedules[i].substring(12, 14));
            infos.setModel(schedules[i].substring(14, 16));
            list.add(infos);
        }
        return list;
    }

    /**
     * Rebuilds the schedule string with records grouped by day, Sunday "00" first through "06",
     * and sorted by time within each day. The first five characters are copied unchanged as the
     * prefix. Each record is written back as "|" followed by whatever getSchInfo returns for it.
     */
    public static String getAcScheduleInOrder(String info) {
        String records = "";
        String header = "";
        // Input shorter than five characters throws StringIndexOutOfBoundsException here, before
        // any parsing takes place.
        header = info.substring(0, 5);
        List<ScheduleInfo> listOld = new ArrayList<>();
        listOld.addAll(getAcSchedule(info));
        for (int i = 0; i < 7; i++) {
            List<ScheduleInfo> listForADay = new ArrayList<>();
            for (int j = 0; j < listOld.size(); j++) {
                String dayId = listOld.get(j).getDay();
                // Days are matched as "0" plus the loop index, so only records for "00" to "06"
                // reach the output; a record with any other day code is left out.
                if (dayId.equals("0" + i)) {
                    listForADay.add(listOld.get(j));
                }
            }
            // Bubble sort by minutes since midnight. A swap happens only when the earlier record
            // is strictly later in the day, so two records at the same time keep their order.
            // Example: 08:30 (510) ahead of 06:00 (360) is swapped.
            for (int k = 0; k < listForADay.size() - 1; k++) {
                for (int m = 0; m < listForADay.size() - 1 - k; m++) {
                    int time1 = Integer.parseInt(listForADay.get(m).getHour()) * 60 + Integer.parseInt(listForADay.get(m).getMinute());
                    int time2 = Integer.parseInt(listForADay.get(m + 1).getHour()) * 60 + Integer.parseInt(listForADay.get(m + 1).getMinute());
                    if (time1 > time2) {
                        ScheduleInfo temp = listForADay.get(m);
                        listForADay.set(m, listForADay.get(m + 1));
                        listForADay.set(m + 1, temp);
                    }
                }
            }
            // Records are appended after each day's sort, so every Sunday record comes before any
            // "01" record, and a day with no records adds nothing.
            for (int n = 0; n < listForADay.size(); n++) {
                records = records + "|" + listForADay.get(n).getSchInfo();
            }
        }
        records = header + records;
        return records;
    }

    /**
     * 将每条定时的数据信息，解析出来并存储到一个对象
     */
    public static ScheduleInfo getAcScheduleInfo(String scheduleData) {
        // Parses one record with the same sixteen-character layout as getAcSchedule. Fewer than
        // sixteen characters throws StringIndexOutOfBoundsException, and extra characters are
        // ignored.
        ScheduleInfo scheduleInfo = new ScheduleInfo();
        scheduleInfo.setDay(scheduleData.substring(0, 2));
        scheduleInfo.setHour(scheduleData.substring(2, 4));
        scheduleInfo.setMinute(scheduleData.substring(4, 6));
        scheduleInfo.setMode(scheduleData.substring(6, 8));
        scheduleInfo.setMark(scheduleData.substring(8, 10));
        scheduleInfo.setTemp(scheduleData.substring(10, 12));
        scheduleInfo.setTempUnit(scheduleData.substring(12, 14));
        scheduleInfo.setModel(scheduleData.substring(14, 16));
        return scheduleInfo;
    }

    /**
     * Converts each entry's day, hour and minute from GMT+8 to the phone's zone with getLocalTime,
     * then keeps the entries whose converted day equals day. The entries in infos are changed in
     * place and the result holds the same objects, so passing the same list again would shift
     * their times a second time.
     */
    public static List<ScheduleInfo> getAcScheduleByDay(List<ScheduleInfo> infos, String day) {
        List<ScheduleInfo> list = new ArrayList<>();
        for (int i = 0; i < infos.size(); i++) {
            ScheduleInfo scheduleInfo = infos.get(i);
            // getLocalTime returns "DDHHMM", which the three substrings below split back into
            // two-digit fields; day must be given in that same two-digit form, such as "03".
            String localData = ACCommonUtils.getLocalTime(scheduleInfo.getDay() + scheduleInfo.getHour() + scheduleInfo.getMinute());
            String localDay = localData.substring(0, 2);
            String localHour = localData.substring(2, 4);
            String localMinute = localData.substring(4, 6);
            scheduleInfo.setDay(localDay);
            scheduleInfo.setHour(localHour);
            scheduleInfo.setMinute(localMinute);
            if (scheduleInfo.getDay().equals(day)) list.add(scheduleInfo);
        }
        return list;
    }

    /**
     * Returns the first two characters of the timing string, or "00" when the string is null or
     * empty. A one-character string throws StringIndexOutOfBoundsException.
     */
    public static String getAcScheduleEnable(DeviceStatusInfo info) {
        String enable = "00";
        if (TextUtils.isEmpty(info.getAc_timingtime())) {
            return "00";
        } else {
            enable = info.getAc_timingtime().substring(0, 2);
            return enable;
        }
    }

    /**
     * Counts the records that getAcSchedule finds, which excludes the first two "|" fields. Null
     * or empty text counts as zero without parsing.
     */
    public static int getAcScheduleNumber(DeviceStatusInfo info) {
        int number = 0;
        if (TextUtils.isEmpty(info.getAc_timingtime())) {
            return 0;
        } else {
            List<ScheduleInfo> list = new ArrayList<>();
            list = getAcSchedule(info);
            number = list.size();
            return number;
        }
    }

    /**
     * Reads entries 0 and 1 without a size check, so a list with fewer than two entries throws
     * IndexOutOfBoundsException. Lists from getAcTimer can be that short, because its four-field
     * case drops 00:00 entries.
     */
    public static boolean isTimerEmpty(List<TimerInfo> infoTimers) {

        String hour1 = infoTimers.get(0).getHour();
        String minute1 = infoTimers.get(0).getMinute();
        String hour2 = infoTimers.get(1).getHour();
        String minute2 = infoTimers.get(1).getMinute();
        return hour1.equals("00") && minute1.equals("00") && hour2.equals("00") && minute2.equals("00");
    }

    /**
     * Uses one-digit codes "0" to "6", with "0" as Sunday, unlike the two-digit codes of getAcDay
     * and getAcDayName. Passing "01" here gives the error string id.
     */
    public static int getDayId(String day) {
        switch (day) {
            case "1":
                return R.string.str_schedule_monday;
            case "2":
                return R.string.str_schedule_tuesday;
            case "3":
                return R.string.str_schedule_wednesday;
            case "4":
                return R.string.str_schedule_thursday;
            case "5":
                return R.string.str_schedule_friday;
            case "6":
                return R.string.str_schedule_saturday;
            case "0":
                return R.string.str_schedule_sunday;
            default:
                return R.string.str_common_error;

        }

    }

    /**
     * Adds the UTF-16 code of each character, keeps the low eight bits, and returns them as
     * lower-case hexadecimal without padding. Example: "AB" is 65 + 66 = 131, which gives "83". A
     * low byte under 16 gives a single digit, such as "a" for a lone newline, and empty input
     * gives "0".
     */
    public static String checkSum(String info) {
        StringBuffer strCheck = new StringBuffer();
        char[] chars = info.toCharArray();
        int iSum = 0;
        for (int i = 0; i < chars.length; i++) {
            if (i != chars.length - 1) {
                strCheck.append((int) chars[i]).append(",");
            } else {
                strCheck.append((int) chars[i]);
            }
            iSum += chars[i];
        }
        return Integer.toHexString(iSum & 0xff);
    }

    /**
     * Converts a "DDHHMM" day-hour-minute from the phone's default zone to GMT+8. BLDateUtils
     * builds a time from the hour and minute, changeTimeZone moves it from the default zone to
     * GMT+8, and the new hour and minute are read back. The day code is then moved by the change
     * in weekday across the shift. The input must start with six digits.
     */
    public static String getServerTime(String time) {
        TimeZone tdefault = TimeZone.getDefault();
        TimeZone tserver = TimeZone.getTimeZone("GMT+8");
        int dStrUtc = tdefault.getRawOffset();
        int dStrWorld = tserver.getRawOffset();

        String weekdayInputStr = time.substring(0, 2);
        int weekdayInput = Integer.parseInt(weekdayInputStr);
        long dateInputF = BLDateUtils.dateToMillis(Integer.parseInt(time.substring(2, 4)), Integer.parseInt(time.substring(4, 6)), 0);
        Date date = new Date(dateInputF);
        date = BLDateUtils.changeTimeZone(date, tdefault, tserver);
        Calendar cal = new GregorianCalendar();
        cal.setTime(date);
        int hour = cal.get(Calendar.HOUR_OF_DAY);
        int minutes = cal.get(Calendar.MINUTE);
        // English symbols keep the digits ASCII in any phone locale, and the "00" pattern pads
        // single digits, so day 5, hour 7, minute 0 become "050700".
        DecimalFormat decimalFormat = new DecimalFormat("00", new DecimalFormatSymbols(Locale.ENGLISH));
        int weekdayTrue = BLDateUtils.getWeekDayByMill(dateInputF);
        // Calendar numbers Sunday as 1, so subtracting one gives 0 for Sunday through 6 for
        // Saturday, matching the day codes.
        int weekdayNow = cal.get(Calendar.DAY_OF_WEEK) - 1;
        if (weekdayTrue != weekdayNow) {
            // A shift across the week boundary shows up as a gap of 6 or -6 instead of -1 or 1.
            // For example, Sunday 0 moving back to Saturday 6 gives a gap of 6, which becomes -1.
            // The day is then wrapped, -1 to 6 and 7 to 0, which keeps an input in 0 to 6 within
            // that range.
            int weekdayGap = weekdayNow - weekdayTrue;
            if (weekdayGap == 6)
                weekdayGap = -1;
            else if (weekdayGap == -6)
                weekdayGap = 1;
            weekdayInput += weekdayGap;
            if (weekdayInput == -1)
                weekdayInput = 6;
            else if (weekdayInput == 7)
                weekdayInput = 0;
        }
        return decimalFormat.format(weekdayInput) + decimalFormat.format(hour) + decimalFormat.format(minutes);
    }

    /**
     * Mirror of getServerTime, with the same steps and the zones swapped, moving a GMT+8 "DDHHMM"
     * into the phone's default zone. getAcScheduleByDay cuts its six-character output into day,
     * hour and minute.
     */
    public static String getLocalTime(String time) {

        TimeZone tdefault = TimeZone.getDefault();
        TimeZone tserver = TimeZone.getTimeZone("GMT+8");

        String weekdayInputStr = time.substring(0, 2);
        int weekdayInput = Integer.parseInt(weekdayInputStr);
        long dateInputF = BLDateUtils.dateToMillis(Integer.parseInt(time.substring(2, 4)), Integer.parseInt(time.substring(4, 6)), 0);
        Date date = new Date(dateInputF);
        date = BLDateUtils.changeTimeZone(date, tserver, tdefault);
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        int hour = cal.get(Calendar.HOUR_OF_DAY);
        int minutes = cal.get(Calendar.MINUTE);
        DecimalFormat decimalFormat = new DecimalFormat("00", new DecimalFormatSymbols(Locale.ENGLISH));
        int weekdayTrue = BLDateUtils.getWeekDayByMill(dateInputF);
        int weekdayNow = cal.get(Calendar.DAY_OF_WEEK) - 1;
        // Same weekday correction as in getServerTime: a gap of 6 or -6 is read as one day back or
        // one day forward, and the day wraps within 0 to 6.
        if (weekdayTrue != weekdayNow) {
            int weekdayGap = weekdayNow - weekdayTrue;
            if (weekdayGap == 6)
                weekdayGap = -1;
            else if (weekdayGap == -6)
                weekdayGap = 1;
            weekdayInput += weekdayGap;
            if (weekdayInput == -1)
                weekdayInput = 6;
            else if (weekdayInput == 7)
                weekdayInput = 0;
        }
        return decimalFormat.format(weekdayInput) + decimalFormat.format(hour) + decimalFormat.format(minutes);
    }

    /**
     * Writes the locale into the context's resource configuration only when it differs from the
     * current one. Afterwards getString on this context returns text for the new locale, which is
     * why setLocale and getDisLanguage call this before reading their label.
     * Configuration.setLocale is used from API 17, and the public locale field on earlier
     * versions.
     */
    public static void updateLocale(Context ctx, Locale locale) {
        if (needUpdateLanguage(ctx, locale)) {

            Configuration cfg = ctx.getResources().getConfiguration();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                cfg.setLocale(locale);
            } else {
                cfg.locale = locale;
            }
            DisplayMetrics metrics = ctx.getResources().getDisplayMetrics();
            ctx.getResources().updateConfiguration(cfg, metrics);
        }
    }

    /**
     * Chooses the language in this order: the argument if it is not empty, then the stored
     * setting, then the name getLangName gives for the device's default locale. The chosen value
     * is saved back to the settings before it is applied. Most languages are accepted both as a
     * full name and as a two-letter code, but "Chinese", "Portuguese" and "Spanish" only as names,
     * so codes such as "zh", "pt" or "es" apply English while the stored value keeps the code.
     */
    public static String setLocale(Context context, String language) {
        String langu = AirApplication.mBlSettingUnits.getLanguage();
        if (!TextUtils.isEmpty(language)) {
            langu = language;
        }
        if (!TextUtils.isEmpty(langu)) {
            AirApplication.mBlSettingUnits.setLanguage(langu);
        } else {
            langu = getLangName(Locale.getDefault());
            AirApplication.mBlSettingUnits.setLanguage(langu);
        }

        // The returned label is read after updateLocale, so it is in the newly applied language.
        // langu is never null at the switch, because the fallback branch sets it from getLangName,
        // which returns a name on every path.
        String disLang = "";
        switch (langu) {
            case "Chinese":
                updateLocale(context, Locale.SIMPLIFIED_CHINESE);
                disLang = context.getString(R.string.str_language_chinese);
                break;
            case "English":
                updateLocale(context, Locale.ENGLISH);
                disLang = context.getString(R.string.str_language_english);
                break;
            case "en":
                updateLocale(context, Locale.ENGLISH);
                disLang = context.getString(R.string.str_language_english);
                break;
            case "Arabic":
                updateLocale(context, new Locale("ar"));
                disLang = context.getString(R.string.str_language_arabic);
                break;
            case "ar":
                updateLocale(context, new Locale("ar"));
                disLang = context.getString(R.string.str_language_arabic);
                break;
            case "Czech":
                updateLocale(context, new Locale("cs"));
                disLang = context.getString(R.string.str_language_czech);
                break;
            case "cs":
                updateLocale(context, new Locale("cs"));
                disLang = context.getString(R.string.str_language_czech);
                break;
            case "Danish":
                updateLocale(context, new Locale("da"));
                disLang = context.getString(R.string.str_language_danish);
                break;
            case "da":
                updateLocale(context, new Locale("da"));
                disLang = context.getString(R.string.str_language_danish);
                break;
            case "German":
                updateLocale(context, new Locale("de"));
                disLang = context.getString(R.string.str_language_german);
                break;
            case "de":
                updateLocale(context, new Locale("de"));
                disLang = context.getString(R.string.str_language_german);
                break;
            case "Finnish":
                updateLocale(context, new Locale("fi"));
                disLang = context.getString(R.string.str_language_finnish);
                break;
            case "fi":
                updateLocale(context, new Locale("fi"));
                disLang = context.getString(R.string.str_language_finnish);
                break;
            case "French":
                updateLocale(context, new Locale("fr"));
                disLang = context.getString(R.string.str_language_french);
                break;
            case "fr":
                updateLocale(context, new Locale("fr"));
                disLang = context.getString(R.string.str_language_french);
                break;
            case "Hungarian":
                updateLocale(context, new Locale("hu"));
                disLang = context.getString(R.string.str_language_hungarian);
                break;
            case "hu":
                updateLocale(context, new Locale("hu"));
                disLang = context.getString(R.string.str_language_hungarian);
                break;
            case "Italian":
                updateLocale(context, new Locale("it"));
                disLang = context.getString(R.string.str_language_italian);
                break;
            case "it":
                updateLocale(context, new Locale("it"));
                disLang = context.getString(R.string.str_language_italian);
                break;
            case "Dutch":
                updateLocale(context, new Locale("nl"));
                disLang = context.getString(R.string.str_language_dutch);
                break;
            case "nl":
                updateLocale(context, new Locale("nl"));
                disLang = context.getString(R.string.str_language_dutch);
                break;
            case "Norwegian":
                updateLocale(context, new Locale("no"));
                disLang = context.getString(R.string.str_language_norwegian);
                break;
            case "no":
                updateLocale(context, new Locale("no"));
                disLang = context.getString(R.string.str_language_norwegian);
                break;
            case "Poliosh":
                updateLocale(context, new Locale("pl"));
                disLang = context.getString(R.string.str_language_poliosh);
                break;
            case "pl":
                updateLocale(context, new Locale("pl"));
                disLang = context.getString(R.string.str_language_poliosh);
                break;
            case "Romanian":
                updateLocale(context, new Locale("ro"));
                disLang = context.getString(R.string.str_language_romanian);
                break;
            case "ro":
                updateLocale(context, new Locale("ro"));
                disLang = context.getString(R.string.str_language_romanian);
                break;
            case "Slovak":
                updateLocale(context, new Locale("sk"));
                disLang = context.getString(R.string.str_language_slovak);
                break;
            case "sk":
                updateLocale(context, new Locale("sk"));
                disLang = context.getString(R.string.str_language_slovak);
                break;
            case "Swedish":
                updateLocale(context, new Locale("sv"));
                disLang = context.getString(R.string.str_language_swedish);
                break;
            case "sv":
                updateLocale(context, new Locale("sv"));
                disLang = context.getString(R.string.str_language_swedish);
                break;
            case "Turkish":
                updateLocale(context, new Locale("tr"));
                disLang = context.getString(R.string.str_language_turkish);
                break;
            case "tr":
                updateLocale(context, new Locale("tr"));
                disLang = context.getString(R.string.str_language_turkish);
                break;
            case "Portuguese":
                updateLocale(context, new Locale("pt"));
                disLang = context.getString(R.string.str_language_portuguese);
                break;
            case "Spanish":
                updateLocale(context, new Locale("es"));
                disLang = context.getString(R.string.str_language_spanish);
                break;
            default:
                updateLocale(context, Locale.ENGLISH);
                disLang = context.getString(R.string.str_language_english);
                break;
        }
        return disLang;
    }

    /**
     * Accepts only full language names and returns the same locales that setLocale applies. Codes
     * and unknown names give English, and a null name throws NullPointerException from the string
     * switch.
     */
    public static Locale getLocale(Context context, String language) {
        switch (language) {

            case "Chinese":
                return Locale.SIMPLIFIED_CHINESE;
            case "English":
                return Locale.ENGLISH;
            case "Arabic":
                return new Locale("ar");
            case "Czech":
                return new Locale("cs");
            case "Danish":
                return new Locale("da");
            case "German":
                return new Locale("de");
            case "Finnish":
                return new Locale("fi");
            case "French":
                return new Locale("fr");
            case "Hungarian":
                return new Locale("hu");
            case "Italian":
                return new Locale("it");
            case "Dutch":
                return new Locale("nl");
            case "Norwegian":
                return new Locale("no");
            case "Poliosh":
                return new Locale("pl");
            case "Romanian":
                return new Locale("ro");
            case "Slovak":
                return new Locale("sk");
            case "Swedish":
                return new Locale("sv");
            case "Turkish":
                return new Locale("tr");
            case "Portuguese":
                return new Locale("pt");
            case "Spanish":
                return new Locale("es");
            default:
                return Locale.ENGLISH;
        }
    }

    /**
     * Gives a two-letter code for a full language name. "Chinese" and unknown names give "en", and
     * Norwegian gives "nb" while getLocale and setLocale use "no" for it.
     */
    public static String getLanguageCode(String language) {
        switch (language) {
            case "Chinese":
                return "en";
            case "English":
                return "en";
            case "Arabic":
                return "ar";
            case "Czech":
                return "cs";
            case "Danish":
                return "da";
            case "German":
                return "de";
            case "Finnish":
                return "fi";
            case "French":
                return "fr";
            case "Hungarian":
                return "hu";
            case "Italian":
                return "it";
            case "Dutch":
                return "nl";
            case "Norwegian":
                return "nb";
            case "Poliosh":
                return "pl";
            case "Romanian":
                return "ro";
            case "Slovak":
                return "sk";
            case "Swedish":
                return "sv";
            case "Turkish":
                return "tr";
            case "Portuguese":
                return "pt";
            case "Spanish":
                return "es";
            default:
                return "en";
        }
    }

    /**
     * Applies the locale for a full language name and returns its label read in that locale, like
     * setLocale but without reading or saving the stored setting and without the code aliases.
     * English returns the fixed text "English" instead of a resource.
     */
    public static String getDisLanguage(Context context, String language) {
        String disLang = "";
        switch (language) {
            case "Chinese":
                updateLocale(context, Locale.SIMPLIFIED_CHINESE);
                disLang = context.getString(R.string.str_language_chinese);
                break;
            case "English":
                updateLocale(context, Locale.ENGLISH);
                disLang = "English";
                break;
            case "Arabic":
                updateLocale(context, new Locale("ar"));
                disLang = context.getString(R.string.str_language_arabic);
                break;
            case "Czech":
                updateLocale(context, new Locale("cs"));
                disLang = context.getString(R.string.str_language_czech);
                break;
            case "Danish":
                updateLocale(context, new Locale("da"));
                disLang = context.getString(R.string.str_language_danish);
                break;
            case "German":
                updateLocale(context, new Locale("de"));
                disLang = context.getString(R.string.str_language_german);
                break;
            case "Finnish":
                updateLocale(context, new Locale("fi"));
                disLang = context.getString(R.string.str_language_finnish);
                break;
            case "French":
                updateLocale(context, new Locale("fr"));
                disLang = context.getString(R.string.str_language_french);
                break;
            case "Hungarian":
                updateLocale(context, new Locale("hu"));
                disLang = context.getString(R.string.str_language_hungarian);
                break;
            case "Italian":
                updateLocale(context, new Locale("it"));
                disLang = context.getString(R.string.str_language_italian);
                break;
            case "Dutch":
                updateLocale(context, new Locale("nl"));
                disLang = context.getString(R.string.str_language_dutch);
                break;
            case "Norwegian":
                updateLocale(context, new Locale("no"));
                disLang = context.getString(R.string.str_language_norwegian);
                break;
            case "Poliosh":
                updateLocale(context, new Locale("pl"));
                disLang = context.getString(R.string.str_language_poliosh);
                break;
            case "Romanian":
                updateLocale(context, new Locale("ro"));
                disLang = context.getString(R.string.str_language_romanian);
                break;
            case "Slovak":
                updateLocale(context, new Locale("sk"));
                disLang = context.getString(R.string.str_language_slovak);
                break;
            case "Swedish":
                updateLocale(context, new Locale("sv"));
                disLang = context.getString(R.string.str_language_swedish);
                break;
            case "Turkish":
                updateLocale(context, new Locale("tr"));
                disLang = context.getString(R.string.str_language_turkish);
                break;
            case "Portuguese":
                updateLocale(context, new Locale("pt"));
                disLang = context.getString(R.string.str_language_portuguese);
                break;
            case "Spanish":
                updateLocale(context, new Locale("es"));
                disLang = context.getString(R.string.str_language_spanish);
                break;
            default:
                updateLocale(context, Locale.ENGLISH);
                disLang = context.getString(R.string.str_language_english);
                break;
        }
        return disLang;
    }

    /**
     * Maps a locale's language code back to the full names the other language methods switch on.
     * Any code not listed, including "zh", gives "English", so the default-locale fallback in
     * setLocale picks English on such devices.
     */
    public static String getLangName(Locale locale) {
        String disLang = "English";
        switch (locale.getLanguage()) {
            case "en":
                disLang = "English";
                break;
            case "ar":
                disLang = "Arabic";
                break;
            case "cs":
                disLang = "Czech";
                break;
            case "da":
                disLang = "Danish";
                break;
            case "de":
                disLang = "German";
                break;
            case "fi":
                disLang = "Finnish";
                break;
            case "fr":
                disLang = "French";
                break;
            case "hu":
                disLang = "Hungarian";
                break;
            case "it":
                disLang = "Italian";
                break;
            case "nl":
                disLang = "Dutch";
                break;
            case "no":
                disLang = "Norwegian";
                break;
            case "pl":
                disLang = "Poliosh";
                break;
            case "ro":
                disLang = "Romanian";
                break;
            case "sk":
                disLang = "Slovak";
                break;
            case "sv":
                disLang = "Swedish";
                break;
            case "tr":
                disLang = "Turkish";
                break;
            case "pt":
                disLang = "Portuguese";
                break;
            case "es":
                disLang = "Spanish";
                break;
            default:
                disLang = "English";
                break;
        }
        return disLang;
    }

    /**
     * A null locale means no update. Otherwise Locale.equals compares language, country and
     * variant, so English and English with a country code count as different and trigger an
     * update.
     */
    public static boolean needUpdateLanguage(Context ctx, Locale locale) {
        return locale != null && !getCurrentLocale(ctx).equals(locale);
    }

    /**
     * From API 24 the configuration holds a locale list and its first entry is used; earlier
     * versions read the single locale field.
     */
    public static Locale getCurrentLocale(Context ctx) {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ?
                ctx.getResources().getConfiguration().getLocales().get(0) :
                ctx.getResources().getConfiguration().locale;
    }

    /**
     * Converts with F = C × 1.8 + 32 and truncates toward zero, then clamps to BLSettings.tempMinF
     * and tempMaxF. Example: 26 gives 78.8, which is stored as 78 before the clamp.
     */
    public static int tempC2F(int tC) {
        int tf = (int) (tC * 1.8 + 32);
        if (tf < BLSettings.tempMinF) {
            tf = BLSettings.tempMinF;
        }
        if (tf > BLSettings.tempMaxF) {
            tf = BLSettings.tempMaxF;
        }
        return tf;
    }

    /**
     * A result of 33 is lowered to 32 before clamping to the Celsius range.
     */
    public static int tempF2C(int tF) {
        // The cast truncates toward zero. 90 gives 58 / 1.8 = 32.2, so 32, and 92 gives 33.3, so
        // 33, which the next step turns into 32 before the clamp to BLSettings.tempMinC and
        // tempMaxC.
        int tc = (int) ((tF - 32) / 1.8);
        if (tc == 33) {
            tc = 32;
        }
        if (tc < BLSettings.tempMinC) {
            tc = BLSettings.tempMinC;
        }
        if (tc > BLSettings.tempMaxC) {
            tc = BLSettings.tempMaxC;
        }
        return tc;
    }

    /**
     * Reads the error as a decimal number and switches on its lower-case hexadecimal form without
     * padding. Example: "96" is 0x60, which gives "E1", and "14" is 0xe, which gives "P1". Text
     * that fails to parse, null included, is caught and gives an empty string, as does any value
     * not listed. A negative number becomes eight hex digits that match no case.
     */
    public static String getErrorCode(String errorCode) {
        String code="";
        try {
            // Some numbers share a result: 0xe and 0x77 both give "P1", 0xf and 0x63 both give
            // "E4", 0x82 and 0x83 both give "H5", and 0x7b and 0x94 both give "PU".
            String error = Integer.toHexString(Integer.parseInt(errorCode)).toLowerCase();
            switch (error) {
                case "1":
                    code = "AS";
                    break;
                case "2":
                    code = "HS";
                    break;
                case "3":
                    code = "ES";
                    break;
                case "4":
                    code = "CS";
                    break;
                case "5":
                    code = "OS";
                    break;
                case "e":
                    code = "P1";
                    break;
                case "f":
                    code = "E4";
                    break;
                case "60":
                    code = "E1";
                    break;
                case "61":
                    code = "E2";
                    break;
                case "62":
                    code = "E3";
                    break;
                case "63":
                    code = "E4";
                    break;
                case "64":
                    code = "E5";
                    break;
                case "65":
                    code = "E6";
                    break;
                case "66":
                    code = "E8";
                    break;
                case "67":
                    code = "EE";
                    break;
                case "68":
                    code = "EU";
                    break;
                case "69":
                    code = "C5";
                    break;
                case "6a":
                    code = "F0";
                    break;
                case "6b":
                    code = "F1";
                    break;
                case "6c":
                    code = "F2";
                    break;
                case "6d":
                    code = "F3";
                    break;
                case "6e":
                    code = "F4";
                    break;
                case "6f":
                    code = "F5";
                    break;
                case "70":
                    code = "F6";
                    break;
                case "71":
                    code = "F8";
                    break;
                case "72":
                    code = "F9";
                    break;
                case "73":
                    code = "FH";
                    break;
                case "74":
                    code = "PH";
                    break;
                case "75":
                    code = "PL";
                    break;
                case "76":
                    code = "P0";
                    break;
                case "77":
                    code = "P1";
                    break;
                case "78":
                    code = "P2";
                    break;
                case "79":
                    code = "P3";
                    break;
                case "7a":
                    code = "P5";
                    break;
                case "7b":
                    code = "PU";
                    break;
                case "7c":
                    code = "P7";
                    break;
                case "7d":
                    code = "P8";
                    break;
                case "7e":
                    code = "H0";
                    break;
                case "7f":
                    code = "H2";
                    break;
                case "80":
                    code = "H3";
                    break;
                case "81":
                    code = "H4";
                    break;
                case "82":
                    code = "H5";
                    break;
                case "83":
                    code = "H5";
                    break;
                case "84":
                    code = "H6";
                    break;
                case "85":
                    code = "H7";
                    break;
                case "86":
                    code = "HC";
                    break;
                case "87":
                    code = "L3";
                    break;
                case "88":
                    code = "L9";
                    break;
                case "89":
                    code = "LP";
                    break;
                case "8a":
                    code = "LC";
                    break;
                case "8b":
                    code = "U1";
                    break;
                case "8c":
                    code = "U3";
                    break;
                case "8d":
                    code = "U5";
                    break;
                case "8e":
                    code = "U7";
                    break;
                case "8f":
                    code = "U9";
                    break;
                case "90":
                    code = "H1";
                    break;
                case "91":
                    code = "AL";
                    break;
                case "92":
                    code = "U8";
                    break;
                case "93":
                    code = "EC";
                    break;
                case "94":
                    code = "PU";
                    break;
                default:
                    code = "";
                    break;
            }
        } catch (Exception e) {
            code = "";
        }
        return code;
    }

    /**
     * Picks a privacy link by country code: "NZ" and "TH" get the NZ link, and any other code gets
     * the AU link. A null code throws NullPointerException from the string switch.
     */
    public static String getPrivacyURL(String countryCode) {
        switch (countryCode) {
            case "AU":
                return BLApiUrls.PRIVACY_URL_AU;
            case "NZ":
                return BLApiUrls.PRIVACY_URL_NZ;
            case "TH":
                return BLApiUrls.PRIVACY_URL_NZ;
            default:
                return BLApiUrls.PRIVACY_URL_AU;
        }
    }

    /**
     * Picks a terms link by country code, and only "NZ" gets the NZ link. "TH" therefore gets the
     * AU terms link here, while getPrivacyURL gives it the NZ privacy link.
     */
    public static String getTermURL(String countryCode) {
        switch (countryCode) {
            case "AU":
                return BLApiUrls.TERM_CONDITION_URL_AU;
            case "NZ":
                return BLApiUrls.TERM_CONDITION_URL_NZ;
            case "TH":
                return BLApiUrls.TERM_CONDITION_URL_AU;
            default:
                return BLApiUrls.TERM_CONDITION_URL_AU;
        }
    }

}
