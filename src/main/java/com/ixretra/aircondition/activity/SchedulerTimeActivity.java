package com.ixretra.aircondition.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.TimePicker;

import cn.com.broadlink.sdk.result.controller.BLStdControlResult;

import com.ixretra.aircondition.AirApplication;
import com.ixretra.aircondition.R;
import com.ixretra.aircondition.common.ACCommonUtils;
import com.ixretra.aircondition.common.BLCommonUtils;
import com.ixretra.aircondition.common.app.BLSettings;
import com.ixretra.aircondition.data.DeviceStatusInfo;
import com.ixretra.aircondition.view.BLListAlert;
import com.ixretra.aircondition.view.BLProgressDialog;
import com.ixretra.aircondition.view.OnSingleClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * The schedule assistant's time step. With "INTENT_SCHEDULE_WEEKDAY" it adds Monday-to-Friday
 * records and asks about the weekend (SchedulerWeekendActivity); with "INTENT_SCHEDULE_WEEKEND" it
 * adds Saturday and Sunday records and returns to the schedule list.
 */
public class SchedulerTimeActivity extends TitleActivity {

	private static final int REQUEST_FAN = 1;

	private TextView hintTextView;
	private TimePicker timePicker;
	private View modeLayout, fanLayout;
	private TextView modeTextView, fanTextView, tempTextView;
	private Button tempMinusButton, tempPlusButton, nextButton;

	private boolean weekend;
	private int mode, fan, temp;
	/** "01" Celsius or "02" Fahrenheit. */
	private String tempUnit;
	/** The local "HHMM" and the 10-character settings written, handed on to the weekend step. */
	private String scheduleTime, schedule;
	private String did;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_scheduler_time);
		setTitle(R.string.str_schedule_assistant, Color.BLACK);
		setTitleBackgroundColor(Color.WHITE);
		setBackIVisible(R.drawable.arrow_left);

		did = AirApplication.mDid;
		weekend = "INTENT_SCHEDULE_WEEKEND".equals(getIntent().getStringExtra("INTENT_SCHEDULE_WEEK"));
		findView();
		setListener();
		initData();
		initView();
	}

	private void findView() {
		hintTextView = (TextView) findViewById(R.id.hint_tv);
		timePicker = (TimePicker) findViewById(R.id.time_picker);
		modeLayout = findViewById(R.id.mode_layout);
		fanLayout = findViewById(R.id.fan_layout);
		modeTextView = (TextView) findViewById(R.id.mode_tv);
		fanTextView = (TextView) findViewById(R.id.fan_tv);
		tempTextView = (TextView) findViewById(R.id.temp_tv);
		tempMinusButton = (Button) findViewById(R.id.btn_temp_minus);
		tempPlusButton = (Button) findViewById(R.id.btn_temp_plus);
		nextButton = (Button) findViewById(R.id.btn_next);
	}

	private void setListener() {
		modeLayout.setOnClickListener(new OnSingleClickListener() {
			@Override
			public void doOnClick(View v) {
				// Rows 0 to 4 are the mode codes cool, heat, dry, fan and auto.
				String[] items = new String[5];
				for (int i = 0; i < items.length; i++) {
					items[i] = ACCommonUtils.getAcModeName(i, SchedulerTimeActivity.this);
				}
				BLListAlert.showAlert(SchedulerTimeActivity.this, null, items, new BLListAlert.OnItemClickLister() {
					@Override
					public void onClick(int item) {
						mode = item;
						fan = mode == 4 ? 0 : 1;
						initView();
					}
				});
			}
		});

		fanLayout.setOnClickListener(new OnSingleClickListener() {
			@Override
			public void doOnClick(View v) {
				Intent intent = new Intent();
				intent.setClass(SchedulerTimeActivity.this, DeviceFanActivity.class);
				intent.putExtra("INTENT_SCHEDULE_TAG", "schedule");
				intent.putExtra("INTENT_MODE", ACCommonUtils.getAcModeName(mode, SchedulerTimeActivity.this));
				intent.putExtra("INTENT_FAN", ACCommonUtils.getAcMarkName(fan, SchedulerTimeActivity.this));
				startActivityForResult(intent, REQUEST_FAN);
			}
		});

		tempMinusButton.setOnClickListener(new OnSingleClickListener() {
			@Override
			public void doOnClick(View v) {
				temp = Math.max(temp - 1, tempUnit.equals("02") ? BLSettings.tempMinF : BLSettings.tempMinC);
				initView();
			}
		});

		tempPlusButton.setOnClickListener(new OnSingleClickListener() {
			@Override
			public void doOnClick(View v) {
				temp = Math.min(temp + 1, tempUnit.equals("02") ? BLSettings.tempMaxF : BLSettings.tempMaxC);
				initView();
			}
		});

		nextButton.setOnClickListener(new OnSingleClickListener() {
			@Override
			public void doOnClick(View v) {
				scheduleTime = ScheduleSetActivity.two(timePicker.getHour()) + ScheduleSetActivity.two(timePicker.getMinute());
				schedule = ScheduleSetActivity.settings(mode, fan, temp, tempUnit);
				String[] days = weekend ? new String[]{"06", "00"} : new String[]{"01", "02", "03", "04", "05"};
				List<String> records = new ArrayList<>();
				for (String day : days) {
					records.add(ACCommonUtils.getServerTime(day + scheduleTime) + schedule);
				}
				String timingSet = ScheduleSetActivity.addSchedules(records);
				if (timingSet == null) {
					BLCommonUtils.toastShow(SchedulerTimeActivity.this, R.string.str_schedule_add_max);
					return;
				}
				new ScheduleTimeTask().executeOnExecutor(AirApplication.FULL_TASK_EXECUTOR, timingSet);
			}
		});
	}

	private void initData() {
		DeviceStatusInfo info = AirApplication.mDeviceStatusInfo;
		mode = Integer.parseInt(info.getAc_mode());
		fan = Integer.parseInt(info.getAc_mark());
		temp = Integer.parseInt(info.getTemp());
		tempUnit = ScheduleSetActivity.two(Integer.parseInt(info.getTempunit()));
	}

	private void initView() {
		hintTextView.setText(weekend ? R.string.str_schedule_weekend_msg : R.string.str_schedule_weekday_msg);
		modeTextView.setText(ACCommonUtils.getAcModeName(mode, this));
		fanTextView.setText(ACCommonUtils.getAcMarkName(fan, this));
		tempTextView.setText(temp + (tempUnit.equals("02") ? "°F" : "°C"));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == REQUEST_FAN && resultCode == RESULT_OK && data != null) {
			fan = ACCommonUtils.getAcMark(data.getStringExtra("INTENT_FAN"), this);
			initView();
		}
	}

	private class ScheduleTimeTask extends AsyncTask<String, Void, BLStdControlResult> {

		private BLProgressDialog mBlProgressDialog;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			mBlProgressDialog = BLProgressDialog.createDialog(SchedulerTimeActivity.this);
			mBlProgressDialog.show();
		}

		@Override
		protected BLStdControlResult doInBackground(String... strings) {
			return ScheduleSetActivity.setTiming(did, strings[0]);
		}

		@Override
		protected void onPostExecute(BLStdControlResult result) {
			super.onPostExecute(result);
			mBlProgressDialog.dismiss();
			if (result == null || result.getStatus() != 0) {
				BLCommonUtils.toastShow(SchedulerTimeActivity.this, ScheduleSetActivity.failMessage(SchedulerTimeActivity.this, result));
				return;
			}
			AirApplication.mDeviceStatusInfo = new DeviceStatusInfo(result);
			Intent intent = new Intent();
			if (weekend) {
				intent.setClass(SchedulerTimeActivity.this, SchedulerListActivity.class);
				intent.putExtra("INTENT_SCHEDULE_WEEK", "INTENT_SCHEDULE_WEEKEND");
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			} else {
				// SchedulerWeekendActivity turns the local time into Saturday and Sunday records.
				intent.setClass(SchedulerTimeActivity.this, SchedulerWeekendActivity.class);
				intent.putExtra("INTENT_SCHEDULE", schedule);
				intent.putExtra("INTENT_SCHEDULE_TIME", scheduleTime);
			}
			startActivity(intent);
			back();
		}
	}
}
