/*
 * All three actions rebuild the device's ac_timingtime string, read from
 * AirApplication.mDeviceStatusInfo. Its first two characters are the enable flag, and everything
 * from index 2 is "|", the count and the records. The toggle and the clear both send the new
 * string through write, which runs DeviceControlActivity.DnaControlSetTask for the device in
 * AirApplication.mDid. The check box is set from ACCommonUtils.getAcScheduleEnable when the screen
 * is created and again after each write that does not leave the screen.
 */
package com.ixretra.aircondition.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;

import com.ixretra.aircondition.AirApplication;
import com.ixretra.aircondition.R;
import com.ixretra.aircondition.common.ACCommonUtils;
import com.ixretra.aircondition.view.OnSingleClickListener;

/**
 * The schedule list's "more" menu: switches all schedules on or off (the header's enable field,
 * "01" or "00"), clears them all, and starts the schedule assistant.
 */
public class ScheduleMoreActivity extends TitleActivity {

	private CheckBox enableCheckBox;
	private Button assistantButton;
	private Button cleanButton;

	private String did;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_schedule_more);
		setTitle(R.string.str_device_schedule, Color.BLACK);
		setTitleBackgroundColor(Color.WHITE);
		setBackIVisible(R.drawable.arrow_left);

		did = AirApplication.mDid;
		findView();
		setListener();
		initView();
	}

	private void findView() {
		enableCheckBox = findViewById(R.id.enable_cb);
		assistantButton = findViewById(R.id.btn_assistant);
		cleanButton = findViewById(R.id.btn_clean);
	}

	private void setListener() {
		enableCheckBox.setOnClickListener(new OnSingleClickListener() {
			@Override
			public void doOnClick(View v) {
				// Only the flag changes and the rest is kept from index 2. For example, checking
				// with "00|02|…" sends "01|02|…". A missing string, or one shorter than 5
				// characters, sends "01|00" or "00|00".
				String enable = enableCheckBox.isChecked() ? "01" : "00";
				String timing = AirApplication.mDeviceStatusInfo.getAc_timingtime();
				write(enable + (timing == null || timing.length() < 5 ? "|00" : timing.substring(2)), false);
			}
		});

		cleanButton.setOnClickListener(new OnSingleClickListener() {
			@Override
			public void doOnClick(View v) {
				// The enable field stays; the count becomes 00 and no record follows.
				String timing = AirApplication.mDeviceStatusInfo.getAc_timingtime();
				// For example, "01|03|…" becomes "01|00". A missing or short string becomes
				// "01|00", which means enabled with no records.
				write((timing == null || timing.length() < 5 ? "01" : timing.substring(0, 2)) + "|00", true);
			}
		});

		assistantButton.setOnClickListener(new OnSingleClickListener() {
			@Override
			public void doOnClick(View v) {
				Intent intent = new Intent();
				intent.setClass(ScheduleMoreActivity.this, SchedulerTimeActivity.class);
				// Any value other than "INTENT_SCHEDULE_WEEKEND" makes SchedulerTimeActivity run
				// its weekday step first.
				intent.putExtra("INTENT_SCHEDULE_WEEK", "INTENT_SCHEDULE_WEEKDAY");
				startActivity(intent);
			}
		});
	}

	private void initView() {
		enableCheckBox.setChecked(ACCommonUtils.getAcScheduleEnable(AirApplication.mDeviceStatusInfo).equals("01"));
	}

	/**
	 * Writes ac_timingtime. After a clear it returns to the (now empty) schedule list; otherwise it
	 * shows the flag the AC holds.
	 */
	private void write(String timing, final boolean clean) {
		new DeviceControlActivity.DnaControlSetTask(this, did) {
			@Override
			protected void done(boolean ok) {
				if (ok && clean) {
					Intent intent = new Intent();
					intent.setClass(ScheduleMoreActivity.this, SchedulerListActivity.class);
					// CLEAR_TOP brings back the list already on the task and closes the screens
					// above it, instead of stacking a second list.
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(intent);
					back();
					return;
				}
				// After a toggle or a failed write, the check box is reset from mDeviceStatusInfo
				// rather than kept in its tapped state.
				initView();
			}
		}.executeOnExecutor(AirApplication.FULL_TASK_EXECUTOR, "ac_timingtime", timing);
	}
}
