package com.ixretra.aircondition.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.ixretra.aircondition.R;
import com.ixretra.aircondition.view.OnSingleClickListener;

/**
 * Hotspot (AP) mode, offered when smart config finds no AC: tells the user to put the AC in
 * hotspot mode and join its "Air_Conditioner" network, then goes on to DeviceConnectActivity.
 */
public class ConfigureAPActivity extends TitleActivity {
	private String deviceModelNumber;
	private Button nextButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_configure_ap);
		setTitle(R.string.str_add_aircondition, getResources().getColor(R.color.ixretra_blue));
		setTitleBackgroundColor(Color.WHITE);
		setBackIVisible(R.drawable.arrow_left);

		deviceModelNumber = getIntent().getStringExtra("INTENT_MODELNUMBER");
		findView();
		setListener();
	}

	private void findView() {
		nextButton = findViewById(R.id.btn_next);
	}

	private void setListener() {
		nextButton.setOnClickListener(new OnSingleClickListener() {
			@Override
			public void doOnClick(View v) {
				Intent intent = new Intent();
				intent.setClass(ConfigureAPActivity.this, DeviceConnectActivity.class);
				intent.putExtra("INTENT_MODELNUMBER", deviceModelNumber);
				startActivity(intent);
			}
		});
	}
}
