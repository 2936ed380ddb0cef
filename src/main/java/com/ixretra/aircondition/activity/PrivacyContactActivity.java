/*
 * One screen whose single button starts an ACTION_SENDTO intent built from BLConstants.EMAIL, for
 * a privacy request.
 */
package com.ixretra.aircondition.activity;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.ixretra.aircondition.R;
import com.ixretra.aircondition.common.app.BLConstants;
import com.ixretra.aircondition.view.OnSingleClickListener;

/**
 * The contact for privacy requests: a button opens a mail app addressed to BLConstants.EMAIL.
 */
public class PrivacyContactActivity extends TitleActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy_contact);
        setTitle(R.string.lbl_privacy_contact, Color.BLACK);
        setTitleBackgroundColor(Color.WHITE);
        setBackIVisible(R.drawable.arrow_left);
        findViewById(R.id.btn_email).setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                // ACTION_SENDTO with the parsed URI lets the system choose an app that handles the
                // URI's scheme.
                startActivity(new Intent(Intent.ACTION_SENDTO, Uri.parse(BLConstants.EMAIL)));
            }
        });
    }
}
