package com.ixretra.aircondition.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.ixretra.aircondition.R;
import com.ixretra.aircondition.common.ACCommonUtils;
import com.ixretra.aircondition.view.OnSingleClickListener;

/**
 * Adds one weekly schedule: a time, mode, fan speed and temperature on one or more days, one
 * record a day.
 */
public class ScheduleSetActivity extends SchedulePickerActivity {

	private static final int REQUEST_DAY = 2;

	private View dayLayout;
	private TextView dayTextView;
	private Button saveButton;

	/** Grid position of the day in SchedulerListActivity, "0" Sunday to "6" Saturday. */
	private String dayTag;
	/** Local day ids joined by "|", the form DeviceDayActivity reads and returns. */
	private String days;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_schedule_set);
		setTitle(R.string.str_schedule_set, Color.BLACK);
		setTitleBackgroundColor(Color.WHITE);
		setBackIVisible(R.drawable.arrow_left);

		dayTag = getIntent().getStringExtra("INTENT_SCHEDULE_WEEK");
		findView();
		setListener();
		initData();
		initView();
	}

	private void findView() {
		findPickerView();
		dayLayout = findViewById(R.id.day_layout);
		dayTextView = findViewById(R.id.day_tv);
		saveButton = findViewById(R.id.btn_save);
	}

	private void setListener() {
		setPickerListener();
		dayLayout.setOnClickListener(new OnSingleClickListener() {
			@Override
			public void doOnClick(View v) {
				Intent intent = new Intent();
				intent.setClass(ScheduleSetActivity.this, DeviceDayActivity.class);
				intent.putExtra("INTENT_DAY", days);
				startActivityForResult(intent, REQUEST_DAY);
			}
		});

		saveButton.setOnClickListener(new OnSingleClickListener() {
			@Override
			public void doOnClick(View v) {
				// Back to the list on the same day.
				Intent intent = new Intent();
				intent.setClass(ScheduleSetActivity.this, SchedulerListActivity.class);
				intent.putExtra("INTENT_SCHEDULE_WEEK", dayTag);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				addSchedules(days.split("\\|"), pickedTime(), pickedSettings(), intent);
			}
		});
	}

	/** Starts on the day the list showed. */
	private void initData() {
		initPickerData();
		days = "0" + dayTag;
	}

	private void initView() {
		initPickerView();
		String dayText = "";
		for (String day : days.split("\\|")) {
			dayText += getString(ACCommonUtils.getAcDayName(day)) + " ";
		}
		dayTextView.setText(dayText.trim());
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == REQUEST_DAY && resultCode == RESULT_OK && data != null) {
			days = data.getStringExtra("INTENT_DAY");
			initView();
		}
	}
}
