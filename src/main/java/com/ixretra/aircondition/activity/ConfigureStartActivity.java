/*
 * The first step of adding an air conditioner. It reads the model number, SN, reset text and reset
 * picture from its intent and, when the ready button is tapped, passes all four unchanged to
 * ConfigureResetActivity. It shows none of these values itself.
 */
package com.ixretra.aircondition.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.ixretra.aircondition.R;
import com.ixretra.aircondition.view.OnSingleClickListener;

public class ConfigureStartActivity extends TitleActivity {
    private String deviceModelNumber, deviceSN;
    private String resetText = "";
    private String resetPic = "";
    private Button readyButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_configure_start);
        setTitle(R.string.str_add_aircondition, Color.BLACK);
        setTitleBackgroundColor(Color.WHITE);
        setBackIVisible(R.drawable.arrow_left);

        // An extra that is missing comes back as null and is forwarded as null under the same key.
        deviceModelNumber = getIntent().getStringExtra("INTENT_MODELNUMBER");
        deviceSN = getIntent().getStringExtra("INTENT_SN");
        resetText = getIntent().getStringExtra("INTENT_RESETTEXT");
        resetPic = getIntent().getStringExtra("INTENT_RESETPIC");
        findView();
        // findView must run before this so that readyButton exists when the click handler is
        // attached.
        setListener();
        initView();

    }

    private void findView() {
        readyButton = findViewById(R.id.btn_ready);
    }

    private void setListener() {
        readyButton.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                Intent intent = new Intent();
                intent.setClass(ConfigureStartActivity.this, ConfigureResetActivity.class);
                intent.putExtra("INTENT_MODELNUMBER", deviceModelNumber);
                intent.putExtra("INTENT_SN", deviceSN);
                // ConfigureResetActivity reads these two extras to fill its instruction text and
                // picture.
                intent.putExtra("INTENT_RESETTEXT", resetText);
                intent.putExtra("INTENT_RESETPIC", resetPic);
                startActivity(intent);
            }
        });
    }

    private void initView() {

    }
}
