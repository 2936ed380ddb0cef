/*
 * Sets up the switch-home screen with a black title on a white bar and a left arrow, then finds
 * the button with id btn_next as its confirm button. The button's click handler and initView have
 * no statements, so tapping confirm changes nothing on this screen.
 */
package com.ixretra.aircondition.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.ixretra.aircondition.R;
import com.ixretra.aircondition.view.OnSingleClickListener;

public class SwitchHomeActivity extends TitleActivity {

    private Button confirmButton;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_switch_home);

        setTitle(R.string.str_switch_home,Color.BLACK);
        setTitleBackgroundColor(Color.WHITE);
        setBackIVisible(R.drawable.arrow_left);

        findView();
        setListener();
        initView();
    }

    private void findView() {

        confirmButton = findViewById(R.id.btn_next);
    }

    private void setListener() {

        confirmButton.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {

            }
        });
    }

    private void initView() {

    }
}
