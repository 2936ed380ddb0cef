/*
 * Lists each BLFamilyAllInfo as a single line holding its family name, using only the name line of
 * TwoLineAdapter rows.
 */
package com.ixretra.aircondition.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import cn.com.broadlink.sdk.param.family.BLFamilyAllInfo;

import java.util.List;

/**
 * The user's homes by name.
 */
public class FamilyAdapter extends TwoLineAdapter<BLFamilyAllInfo> {
    public FamilyAdapter(Context context, List<BLFamilyAllInfo> list) {
        super(context, list);
    }

    @Override
    void bind(BLFamilyAllInfo item, TextView nameText, TextView detailText) {
        nameText.setText(item.getFamilyInfo().getFamilyName());
        // The detail line is hidden on every row, so a reused row never shows a leftover detail
        // line.
        detailText.setVisibility(View.GONE);
    }
}
