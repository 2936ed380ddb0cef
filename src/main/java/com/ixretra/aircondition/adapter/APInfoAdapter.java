/*
 * Gives TwoLineAdapter one BLAPInfo per row, with the hotspot's SSID on the first line and its
 * signal strength on the second.
 */
package com.ixretra.aircondition.adapter;

import android.content.Context;
import android.widget.TextView;

import cn.com.broadlink.sdk.data.controller.BLAPInfo;

import java.util.List;

/**
 * Hotspots the AC sees: SSID and signal strength.
 */
public class APInfoAdapter extends TwoLineAdapter<BLAPInfo> {
    public APInfoAdapter(Context context, List<BLAPInfo> list) {
        super(context, list);
    }

    @Override
    void bind(BLAPInfo item, TextView nameText, TextView detailText) {
        nameText.setText(item.getSsid());
        // The RSSI gets a unit suffix, so a value of -60 shows as "-60 dBm".
        detailText.setText(item.getRssi() + " dBm");
    }
}
