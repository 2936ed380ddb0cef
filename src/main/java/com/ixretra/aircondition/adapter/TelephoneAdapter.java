/*
 * Fills TwoLineAdapter rows from TelephoneInfo items, with the country on the name line and the
 * phone number on the detail line.
 */
package com.ixretra.aircondition.adapter;

import android.content.Context;
import android.widget.TextView;

import com.ixretra.aircondition.data.TelephoneInfo;

import java.util.List;

/**
 * Service phone numbers: country and number.
 */
public class TelephoneAdapter extends TwoLineAdapter<TelephoneInfo> {
    public TelephoneAdapter(Context context, List<TelephoneInfo> list) {
        super(context, list);
    }

    @Override
    void bind(TelephoneInfo item, TextView nameText, TextView detailText) {
        // Both lines are set on every call because TwoLineAdapter hands back reused rows.
        nameText.setText(item.getCountry());
        detailText.setText(item.getPhoneNumber());
    }
}
