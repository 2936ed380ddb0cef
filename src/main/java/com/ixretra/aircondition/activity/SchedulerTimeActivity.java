/*
 * The step is read once in onCreate from the INTENT_SCHEDULE_WEEK extra. The pickers and their
 * state come from SchedulePickerActivity. initView needs findView's views and initData's values,
 * so it runs after both. Next hands the picked local time and settings to addSchedules, which
 * writes the records and opens the next screen only on success.
 */
package com.ixretra.aircondition.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.ixretra.aircondition.R;
import com.ixretra.aircondition.view.OnSingleClickListener;

/**
 * The schedule assistant's time step. With "INTENT_SCHEDULE_WEEKDAY" it adds Monday-to-Friday
 * records and asks about the weekend (SchedulerWeekendActivity); with "INTENT_SCHEDULE_WEEKEND" it
 * adds Saturday and Sunday records and returns to the schedule list.
 */
public class SchedulerTimeActivity extends SchedulePickerActivity {

	private TextView hintTextView;
	private Button nextButton;

	private boolean weekend;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_scheduler_time);
		setTitle(R.string.str_schedule_assistant, Color.BLACK);
		setTitleBackgroundColor(Color.WHITE);
		setBackIVisible(R.drawable.arrow_left);

		// The comparison is called on the constant, so a missing extra gives the weekday step
		// instead of failing.
		weekend = "INTENT_SCHEDULE_WEEKEND".equals(getIntent().getStringExtra("INTENT_SCHEDULE_WEEK"));
		findView();
		setListener();
		initData();
		initView();
	}

	private void findView() {
		findPickerView();
		hintTextView = findViewById(R.id.hint_tv);
		nextButton = findViewById(R.id.btn_next);
	}

	private void setListener() {
		setPickerListener();
		nextButton.setOnClickListener(new OnSingleClickListener() {
			@Override
			public void doOnClick(View v) {
				String time = pickedTime();
				String settings = pickedSettings();
				Intent intent = new Intent();
				if (weekend) {
					intent.setClass(SchedulerTimeActivity.this, SchedulerListActivity.class);
					intent.putExtra("INTENT_SCHEDULE_WEEK", "INTENT_SCHEDULE_WEEKEND");
					// The list reopens on the weekend tab, and CLEAR_TOP removes the assistant
					// screens above it.
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				} else {
					// SchedulerWeekendActivity turns the local time into Saturday and Sunday records.
					intent.setClass(SchedulerTimeActivity.this, SchedulerWeekendActivity.class);
					intent.putExtra("INTENT_SCHEDULE", settings);
					intent.putExtra("INTENT_SCHEDULE_TIME", time);
				}
				// "06" and "00" are Saturday and Sunday, and "01" to "05" are Monday to Friday.
				// The weekday step therefore adds five records, and addSchedules refuses when the
				// existing count plus 5 would pass 17.
				addSchedules(weekend ? new String[]{"06", "00"} : new String[]{"01", "02", "03", "04", "05"},
						time, settings, intent);
			}
		});
	}

	private void initData() {
		initPickerData();
	}

	private void initView() {
		initPickerView();
		hintTextView.setText(weekend ? R.string.str_schedule_weekend_msg : R.string.str_schedule_weekday_msg);
	}
}
