package com.ixretra.aircondition.activity;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;
import android.widget.TimePicker;

import com.ixretra.aircondition.AirApplication;
import com.ixretra.aircondition.R;
import com.ixretra.aircondition.common.ACCommonUtils;
import com.ixretra.aircondition.common.BLCommonUtils;
import com.ixretra.aircondition.common.app.BLSettings;
import com.ixretra.aircondition.data.DeviceStatusInfo;
import com.ixretra.aircondition.view.BLListAlert;
import com.ixretra.aircondition.view.OnSingleClickListener;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

/**
 * What the two screens that add schedules share: the time, mode, fan and temperature pickers,
 * started from the AC's current state, and the write of the new records. A record is 16
 * characters of ac_timingtime: day, hour, minute (server time, GMT+8), mode, fan, temperature,
 * unit and model.
 */
abstract class SchedulePickerActivity extends TitleActivity {

	private static final int REQUEST_FAN = 1;
	/** The device holds at most this many records (SchedulerListActivity's bound). */
	private static final int SCHEDULE_MAX = 17;

	private TimePicker timePicker;
	private TextView modeTextView, fanTextView, tempTextView;

	private int mode, fan, temp;
	/** "01" Celsius or "02" Fahrenheit. */
	private String tempUnit;
	private String did;

	void findPickerView() {
		timePicker = findViewById(R.id.time_picker);
		modeTextView = findViewById(R.id.mode_tv);
		fanTextView = findViewById(R.id.fan_tv);
		tempTextView = findViewById(R.id.temp_tv);
	}

	void setPickerListener() {
		findViewById(R.id.mode_layout).setOnClickListener(new OnSingleClickListener() {
			@Override
			public void doOnClick(View v) {
				// Rows 0 to 4 are the mode codes cool, heat, dry, fan and auto.
				String[] items = new String[5];
				for (int i = 0; i < items.length; i++) {
					items[i] = ACCommonUtils.getAcModeName(i, SchedulePickerActivity.this);
				}
				BLListAlert.showAlert(SchedulePickerActivity.this, null, items, new BLListAlert.OnItemClickLister() {
					@Override
					public void onClick(int item) {
						// A new mode starts from a fan speed it allows: auto in auto mode, low
						// otherwise (dry allows only low).
						mode = item;
						fan = mode == 4 ? 0 : 1;
						initPickerView();
					}
				});
			}
		});

		findViewById(R.id.fan_layout).setOnClickListener(new OnSingleClickListener() {
			@Override
			public void doOnClick(View v) {
				// DeviceFanActivity checks the speed against the mode and returns its label.
				Intent intent = new Intent();
				intent.setClass(SchedulePickerActivity.this, DeviceFanActivity.class);
				intent.putExtra("INTENT_SCHEDULE_TAG", "schedule");
				intent.putExtra("INTENT_MODE", ACCommonUtils.getAcModeName(mode, SchedulePickerActivity.this));
				intent.putExtra("INTENT_FAN", ACCommonUtils.getAcMarkName(fan, SchedulePickerActivity.this));
				startActivityForResult(intent, REQUEST_FAN);
			}
		});

		findViewById(R.id.btn_temp_minus).setOnClickListener(new OnSingleClickListener() {
			@Override
			public void doOnClick(View v) {
				temp = Math.max(temp - 1, tempUnit.equals("02") ? BLSettings.tempMinF : BLSettings.tempMinC);
				initPickerView();
			}
		});

		findViewById(R.id.btn_temp_plus).setOnClickListener(new OnSingleClickListener() {
			@Override
			public void doOnClick(View v) {
				temp = Math.min(temp + 1, tempUnit.equals("02") ? BLSettings.tempMaxF : BLSettings.tempMaxC);
				initPickerView();
			}
		});
	}

	/** Starts from the AC's current mode, fan, temperature and unit. */
	void initPickerData() {
		did = AirApplication.mDid;
		DeviceStatusInfo info = AirApplication.mDeviceStatusInfo;
		mode = Integer.parseInt(info.getAc_mode());
		fan = Integer.parseInt(info.getAc_mark());
		temp = Integer.parseInt(info.getTemp());
		tempUnit = two(Integer.parseInt(info.getTempunit()));
	}

	void initPickerView() {
		modeTextView.setText(ACCommonUtils.getAcModeName(mode, this));
		fanTextView.setText(ACCommonUtils.getAcMarkName(fan, this));
		tempTextView.setText(temp + (tempUnit.equals("02") ? "°F" : "°C"));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == REQUEST_FAN && resultCode == RESULT_OK && data != null) {
			fan = ACCommonUtils.getAcMark(data.getStringExtra("INTENT_FAN"), this);
			initPickerView();
		}
	}

	/** The local "HHMM" picked. */
	String pickedTime() {
		return two(timePicker.getHour()) + two(timePicker.getMinute());
	}

	/** The 10-character tail of a record: mode, fan, temperature, unit and model ("00"). */
	String pickedSettings() {
		return two(mode) + two(fan) + two(temp) + tempUnit + "00";
	}

	/**
	 * Adds one record a day (local day ids, each moved with the local time to server time) to the
	 * device's ac_timingtime, the count updated and the records in order, writes it and on success
	 * opens next. An AC without schedules gets the header "01|NN", schedules switched on. Refused
	 * when the total would pass 17.
	 */
	void addSchedules(String[] days, String time, String settings, final Intent next) {
		DeviceStatusInfo info = AirApplication.mDeviceStatusInfo;
		int number = ACCommonUtils.getAcScheduleNumber(info) + days.length;
		if (number > SCHEDULE_MAX) {
			BLCommonUtils.toastShow(this, R.string.str_schedule_add_max);
			return;
		}
		String timing = info.getAc_timingtime();
		boolean fresh = timing == null || timing.length() < 5;
		String timingSet = (fresh ? "01" : timing.substring(0, 2)) + "|" + two(number)
				+ (fresh ? "" : timing.substring(5));
		for (String day : days) {
			timingSet += "|" + ACCommonUtils.getServerTime(day + time) + settings;
		}
		new DeviceControlActivity.DnaControlSetTask(this, did) {
			@Override
			protected void done(boolean ok) {
				if (ok) {
					startActivity(next);
					back();
				}
			}
		}.executeOnExecutor(AirApplication.FULL_TASK_EXECUTOR, "ac_timingtime", ACCommonUtils.getAcScheduleInOrder(timingSet));
	}

	/** Two ASCII digits, whatever the device locale. */
	private static String two(int value) {
		return new DecimalFormat("00", new DecimalFormatSymbols(Locale.ENGLISH)).format(value);
	}
}
