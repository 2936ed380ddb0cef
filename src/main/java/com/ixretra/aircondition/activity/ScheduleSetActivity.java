package com.ixretra.aircondition.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.TimePicker;

import cn.com.broadlink.sdk.BLLet;
import cn.com.broadlink.sdk.data.controller.BLStdData;
import cn.com.broadlink.sdk.param.controller.BLStdControlParam;
import cn.com.broadlink.sdk.result.controller.BLStdControlResult;

import com.ixretra.aircondition.AirApplication;
import com.ixretra.aircondition.R;
import com.ixretra.aircondition.common.ACCommonUtils;
import com.ixretra.aircondition.common.BLCommonUtils;
import com.ixretra.aircondition.common.app.BLNetworkErrorMsgUtils;
import com.ixretra.aircondition.common.app.BLSettings;
import com.ixretra.aircondition.data.DeviceStatusInfo;
import com.ixretra.aircondition.view.BLListAlert;
import com.ixretra.aircondition.view.BLProgressDialog;
import com.ixretra.aircondition.view.OnSingleClickListener;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Adds one weekly schedule: a time, mode, fan speed and temperature on one or more days. Each day
 * becomes one 16-character record of ac_timingtime (day, hour, minute, mode, fan, temperature,
 * unit, model), its day and time in server time (GMT+8).
 */
public class ScheduleSetActivity extends TitleActivity {

	private static final int REQUEST_FAN = 1;
	private static final int REQUEST_DAY = 2;
	/** The device holds at most this many records (SchedulerListActivity's bound). */
	private static final int SCHEDULE_MAX = 17;

	private TimePicker timePicker;
	private View modeLayout, fanLayout, dayLayout;
	private TextView modeTextView, fanTextView, tempTextView, dayTextView;
	private Button tempMinusButton, tempPlusButton, saveButton;

	/** Grid position of the day in SchedulerListActivity, "0" Sunday to "6" Saturday. */
	private String dayTag;
	/** Local day ids joined by "|", the form DeviceDayActivity reads and returns. */
	private String days;
	private int mode, fan, temp;
	/** "01" Celsius or "02" Fahrenheit. */
	private String tempUnit;
	private String did;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_schedule_set);
		setTitle(R.string.str_schedule_set, Color.BLACK);
		setTitleBackgroundColor(Color.WHITE);
		setBackIVisible(R.drawable.arrow_left);

		did = AirApplication.mDid;
		dayTag = getIntent().getStringExtra("INTENT_SCHEDULE_WEEK");
		findView();
		setListener();
		initData();
		initView();
	}

	private void findView() {
		timePicker = (TimePicker) findViewById(R.id.time_picker);
		modeLayout = findViewById(R.id.mode_layout);
		fanLayout = findViewById(R.id.fan_layout);
		dayLayout = findViewById(R.id.day_layout);
		modeTextView = (TextView) findViewById(R.id.mode_tv);
		fanTextView = (TextView) findViewById(R.id.fan_tv);
		tempTextView = (TextView) findViewById(R.id.temp_tv);
		dayTextView = (TextView) findViewById(R.id.day_tv);
		tempMinusButton = (Button) findViewById(R.id.btn_temp_minus);
		tempPlusButton = (Button) findViewById(R.id.btn_temp_plus);
		saveButton = (Button) findViewById(R.id.btn_save);
	}

	private void setListener() {
		modeLayout.setOnClickListener(new OnSingleClickListener() {
			@Override
			public void doOnClick(View v) {
				// Rows 0 to 4 are the mode codes cool, heat, dry, fan and auto.
				String[] items = new String[5];
				for (int i = 0; i < items.length; i++) {
					items[i] = ACCommonUtils.getAcModeName(i, ScheduleSetActivity.this);
				}
				BLListAlert.showAlert(ScheduleSetActivity.this, null, items, new BLListAlert.OnItemClickLister() {
					@Override
					public void onClick(int item) {
						// A new mode starts from a fan speed it allows: auto in auto mode, low
						// otherwise (dry allows only low).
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
				// DeviceFanActivity checks the speed against the mode and returns its label.
				Intent intent = new Intent();
				intent.setClass(ScheduleSetActivity.this, DeviceFanActivity.class);
				intent.putExtra("INTENT_SCHEDULE_TAG", "schedule");
				intent.putExtra("INTENT_MODE", ACCommonUtils.getAcModeName(mode, ScheduleSetActivity.this));
				intent.putExtra("INTENT_FAN", ACCommonUtils.getAcMarkName(fan, ScheduleSetActivity.this));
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
				// One record a chosen day, each moved from local time to server time.
				String time = two(timePicker.getHour()) + two(timePicker.getMinute());
				List<String> records = new ArrayList<>();
				for (String day : days.split("\\|")) {
					records.add(ACCommonUtils.getServerTime(day + time) + settings(mode, fan, temp, tempUnit));
				}
				String timingSet = addSchedules(records);
				if (timingSet == null) {
					BLCommonUtils.toastShow(ScheduleSetActivity.this, R.string.str_schedule_add_max);
					return;
				}
				new ScheduleSetTask().executeOnExecutor(AirApplication.FULL_TASK_EXECUTOR, timingSet);
			}
		});
	}

	/**
	 * Starts from the AC's current mode, fan, temperature and unit, on the day the list showed.
	 */
	private void initData() {
		DeviceStatusInfo info = AirApplication.mDeviceStatusInfo;
		mode = Integer.parseInt(info.getAc_mode());
		fan = Integer.parseInt(info.getAc_mark());
		temp = Integer.parseInt(info.getTemp());
		tempUnit = two(Integer.parseInt(info.getTempunit()));
		days = "0" + dayTag;
	}

	private void initView() {
		modeTextView.setText(ACCommonUtils.getAcModeName(mode, this));
		fanTextView.setText(ACCommonUtils.getAcMarkName(fan, this));
		tempTextView.setText(temp + (tempUnit.equals("02") ? "°F" : "°C"));
		String dayText = "";
		for (String day : days.split("\\|")) {
			dayText += getString(ACCommonUtils.getAcDayName(day)) + " ";
		}
		dayTextView.setText(dayText.trim());
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode != RESULT_OK || data == null) {
			return;
		}
		if (requestCode == REQUEST_FAN) {
			fan = ACCommonUtils.getAcMark(data.getStringExtra("INTENT_FAN"), this);
		} else if (requestCode == REQUEST_DAY) {
			days = data.getStringExtra("INTENT_DAY");
		}
		initView();
	}

	/** Two ASCII digits, whatever the device locale. */
	static String two(int value) {
		return new DecimalFormat("00", new DecimalFormatSymbols(Locale.ENGLISH)).format(value);
	}

	/** The 10-character tail of a record: mode, fan, temperature, unit and model ("00"). */
	static String settings(int mode, int fan, int temp, String tempUnit) {
		return two(mode) + two(fan) + two(temp) + tempUnit + "00";
	}

	/**
	 * Returns the device's ac_timingtime with the records added, the count updated and the records
	 * in order, or null when the total would pass 17. An AC without schedules gets the header
	 * "01|NN", schedules switched on.
	 */
	static String addSchedules(List<String> records) {
		DeviceStatusInfo info = AirApplication.mDeviceStatusInfo;
		int number = ACCommonUtils.getAcScheduleNumber(info) + records.size();
		if (number > SCHEDULE_MAX) {
			return null;
		}
		String timing = info.getAc_timingtime();
		boolean fresh = timing == null || timing.length() < 5;
		String timingSet = (fresh ? "01" : timing.substring(0, 2)) + "|" + two(number)
				+ (fresh ? "" : timing.substring(5));
		for (String record : records) {
			timingSet += "|" + record;
		}
		return ACCommonUtils.getAcScheduleInOrder(timingSet);
	}

	/** Writes ac_timingtime to the AC; blocking, so call it off the main thread. */
	static BLStdControlResult setTiming(String did, String timing) {
		BLStdData.Value value = new BLStdData.Value<String>();
		value.setVal(timing);
		value.setIdx(1);
		List<BLStdData.Value> values = new ArrayList<BLStdData.Value>();
		values.add(value);

		BLStdControlParam param = new BLStdControlParam();
		param.setAct("set");
		param.getParams().add("ac_timingtime");
		param.getVals().add(values);
		return BLLet.Controller.dnaControl(did, null, param);
	}

	/** The toast text for a failed control: the status's message, or the generic error. */
	static String failMessage(Context context, BLStdControlResult result) {
		return result == null ? context.getString(R.string.str_common_error)
				: BLNetworkErrorMsgUtils.codeMessage(context, result.getStatus());
	}

	/**
	 * Writes the new schedule string; on success keeps the AC's reply as the device status and
	 * returns to the list on the same day.
	 */
	private class ScheduleSetTask extends AsyncTask<String, Void, BLStdControlResult> {

		private BLProgressDialog mBlProgressDialog;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			mBlProgressDialog = BLProgressDialog.createDialog(ScheduleSetActivity.this);
			mBlProgressDialog.show();
		}

		@Override
		protected BLStdControlResult doInBackground(String... strings) {
			return setTiming(did, strings[0]);
		}

		@Override
		protected void onPostExecute(BLStdControlResult result) {
			super.onPostExecute(result);
			mBlProgressDialog.dismiss();
			if (result != null && result.getStatus() == 0) {
				AirApplication.mDeviceStatusInfo = new DeviceStatusInfo(result);
				Intent intent = new Intent();
				intent.setClass(ScheduleSetActivity.this, SchedulerListActivity.class);
				intent.putExtra("INTENT_SCHEDULE_WEEK", dayTag);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
				back();
			} else {
				BLCommonUtils.toastShow(ScheduleSetActivity.this, failMessage(ScheduleSetActivity.this, result));
			}
		}
	}
}
