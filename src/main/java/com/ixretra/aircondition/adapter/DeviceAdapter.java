/*
 * Gives TwoLineAdapter one BLDNADevice per row, with the device name on the first line and its MAC
 * address on the second.
 */
package com.ixretra.aircondition.adapter;

import android.content.Context;
import android.widget.TextView;

import cn.com.broadlink.sdk.data.controller.BLDNADevice;

import java.util.List;

/**
 * ACs found on the local network: name and MAC address.
 */
public class DeviceAdapter extends TwoLineAdapter<BLDNADevice> {
    public DeviceAdapter(Context context, List<BLDNADevice> list) {
        super(context, list);
    }

    @Override
    void bind(BLDNADevice item, TextView nameText, TextView detailText) {
        nameText.setText(item.getName());
        // The MAC is shown exactly as the SDK returns it, with no formatting.
        detailText.setText(item.getMac());
    }
}
