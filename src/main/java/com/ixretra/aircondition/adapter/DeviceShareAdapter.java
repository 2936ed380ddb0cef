/*
 * Shows each DeviceTempInfo in a TwoLineAdapter row, with the name from getBldnaDevice() on the
 * name line and that object's MAC on the detail line.
 */
package com.ixretra.aircondition.adapter;

import android.content.Context;
import android.widget.TextView;

import com.ixretra.aircondition.data.DeviceTempInfo;

import java.util.List;

/**
 * The user's own ACs: name and MAC address.
 */
public class DeviceShareAdapter extends TwoLineAdapter<DeviceTempInfo> {
    public DeviceShareAdapter(Context context, List<DeviceTempInfo> list) {
        super(context, list);
    }

    @Override
    void bind(DeviceTempInfo item, TextView nameText, TextView detailText) {
        // This runs for every row shown, reused rows included, so both lines are set anew each
        // time.
        nameText.setText(item.getBldnaDevice().getName());
        detailText.setText(item.getBldnaDevice().getMac());
    }
}
