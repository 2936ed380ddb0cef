package com.ixretra.aircondition.activity;

import android.content.Intent;
import android.os.Bundle;

import cn.com.broadlink.sdk.data.controller.BLDNADevice;

import com.ixretra.aircondition.AirApplication;

/**
 * Binds the AC chosen in the search list (ConfigureDeviceActivity): it becomes the app's current
 * device, and DeviceRenameActivity names it, writes model and serial, registers its hardware
 * record and adds it to the home. Nothing is shown; the screen hands on at once.
 */
public class DeviceBoundActivity extends TitleActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		BLDNADevice device = getIntent().getParcelableExtra("INTENT_DEVICE");
		AirApplication.mBldnaDevice = device;
		AirApplication.mDid = device.getDid();

		Intent intent = new Intent();
		intent.setClass(this, DeviceRenameActivity.class);
		intent.putExtra("INTENT_MODELNUMBER", getIntent().getStringExtra("INTENT_MODELNUMBER"));
		startActivity(intent);
		back();
	}
}
