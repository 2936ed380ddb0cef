/*
 * Offers to copy one schedule onto both weekend days, to skip, or to go on to the next step. The
 * schedule text and time come from intent extras. "Use same" splices two new entries into the
 * device's timing string and sends it with a background set command. On success it reopens
 * SchedulerListActivity. Skip returns to the list, and next opens SchedulerTimeActivity tagged for
 * the weekend.
 */
package com.ixretra.aircondition.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import cn.com.broadlink.sdk.BLLet;
import cn.com.broadlink.sdk.data.controller.BLStdData;
import cn.com.broadlink.sdk.param.controller.BLStdControlParam;
import cn.com.broadlink.sdk.result.controller.BLStdControlResult;

import com.ixretra.aircondition.AirApplication;
import com.ixretra.aircondition.R;
import com.ixretra.aircondition.common.ACCommonUtils;
import com.ixretra.aircondition.data.DeviceStatusInfo;
import com.ixretra.aircondition.view.BLProgressDialog;
import com.ixretra.aircondition.view.OnSingleClickListener;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class SchedulerWeekendActivity extends TitleActivity {

	private Button useSameButton;

	private Button skipButton;

	private Button nextButton;


	/**
	 * Schedule text and time come from intent extras in initData, and did comes from
	 * AirApplication.mDid in onCreate.
	 */
	private String schedule;
	private String did;
	private String scheduleTime;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_scheduler_weekend);

		setTitle(R.string.str_schedule_assistant,Color.BLACK);
		setTitleBackgroundColor(Color.WHITE);

		setBackIVisible(R.drawable.arrow_left);

		did = AirApplication.mDid;
		findView();
		setListener();
		initData();
		initView();
	}

	private void findView() {

		useSameButton = this.findViewById(R.id.btn_use_same);
		skipButton = this.findViewById(R.id.btn_skip);
		nextButton = this.findViewById(R.id.btn_next);


	}

	private void setListener() {

		useSameButton.setOnClickListener(new OnSingleClickListener() {
			@Override
			public void doOnClick(View v) {
				String timingTime = AirApplication.mDeviceStatusInfo.getAc_timingtime();
				String timingSet = "";
				String timingHead = "";
				String timingTail = "";
				// Two entries, one for Saturday and one for Sunday, are added to the existing
				// count.
				int scheduleNumber = 2;

				@SuppressWarnings("SpellCheckingInspection")
				DecimalFormat decimalFormat = new DecimalFormat("00", new DecimalFormatSymbols(Locale.ENGLISH));

				// With no timing string yet, the header is "01|" and the count is just the two new
				// entries.
				if (TextUtils.isEmpty(timingTime)) {
					timingTail = "";
					timingHead = "01|";
					scheduleNumber = 2;
				} else {
					// The string is read as a three-character header, a two-digit count at indexes
					// 3 to 4, and the rest from index 5. A non-empty value shorter than five
					// characters makes substring throw. The count is recomputed from
					// getAcScheduleNumber, not parsed from these two digits.
					timingHead = timingTime.substring(0, 3);
					scheduleNumber = ACCommonUtils.getAcScheduleNumber(AirApplication.mDeviceStatusInfo) + 2;
					timingTail = timingTime.substring(5);
				}

				// Say the device holds 3 schedules: the count becomes "05", followed by the old
				// tail, then "|", the entry for day "06", "|", and the entry for day "00". Days
				// "06" and "00" match Saturday and Sunday in SchedulerListActivity's day keys.
				timingSet = timingHead + decimalFormat.format(scheduleNumber) + timingTail + "|" + ACCommonUtils.getServerTime("06" + scheduleTime) + schedule
						+ "|"
						+ ACCommonUtils.getServerTime("00" + scheduleTime) + schedule;
				// The key "ac_timingtime" and the full new string become strings[0] and strings[1]
				// of the task.
				new DnaControlSetTask().executeOnExecutor(AirApplication.FULL_TASK_EXECUTOR, "ac_timingtime", timingSet);

			}
		});

		skipButton.setOnClickListener(new OnSingleClickListener() {

			@Override
			public void doOnClick(View v) {
				Intent intent = new Intent();
				intent.setClass(SchedulerWeekendActivity.this, SchedulerListActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
			}
		});

		nextButton.setOnClickListener(new OnSingleClickListener() {

			@Override
			public void doOnClick(View v) {
				Intent intent = new Intent();
				intent.setClass(SchedulerWeekendActivity.this, SchedulerTimeActivity.class);
				intent.putExtra("INTENT_SCHEDULE_WEEK", "INTENT_SCHEDULE_WEEKEND");
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
			}
		});

	}

	private void initData() {

		schedule = getIntent().getStringExtra("INTENT_SCHEDULE");
		scheduleTime = getIntent().getStringExtra("INTENT_SCHEDULE_TIME");

	}

	private void initView() {

	}

	/**
	 * Sends one parameter with a single value to the device as a "set" action, showing a progress
	 * dialog until the reply arrives.
	 */
	private class DnaControlSetTask extends AsyncTask<String, Void, BLStdControlResult> {

		private BLProgressDialog mBlProgressDialog;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			mBlProgressDialog = BLProgressDialog.createDialog(SchedulerWeekendActivity.this);
			mBlProgressDialog.show();
		}

		@Override
		protected BLStdControlResult doInBackground(String... strings) {

			// Callers must pass exactly a key and a value.
			String key = strings[0];
			String value = strings[1];

			BLStdData.Value v = new BLStdData.Value<String>();
			v.setVal(value);
			// The single value is placed at index 1 of the value list for this parameter.
			v.setIdx(1);

			List<BLStdData.Value> values = new ArrayList<BLStdData.Value>();
			values.add(v);

			BLStdControlParam param = new BLStdControlParam();
			param.setAct("set");
			param.getParams().add(key);
			param.getVals().add(values);

			return BLLet.Controller.dnaControl(did, null, param);
		}

		@Override
		protected void onPostExecute(BLStdControlResult result) {
			super.onPostExecute(result);

			// If the activity has been destroyed, the result is dropped and no UI is touched.
			if (mBlProgressDialog == null || SchedulerWeekendActivity.this.isDestroyed()) {
				return;
			}
			mBlProgressDialog.dismiss();
			// Status 0 means success. The reply replaces the global device status, so the reopened
			// list shows the new schedules. A null result only dismisses the dialog.
			if (null != result && result.getStatus() == 0) {
				AirApplication.mDeviceStatusInfo = new DeviceStatusInfo(result);
				Intent intent = new Intent();
				intent.setClass(SchedulerWeekendActivity.this, SchedulerListActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);

				Toast.makeText(SchedulerWeekendActivity.this, "Control Success", Toast.LENGTH_SHORT).show();
			} else if (result != null) {
				Toast.makeText(SchedulerWeekendActivity.this, result.getStatus() + ": " + result.getMsg(), Toast.LENGTH_SHORT).show();
			}

		}
	}

	private <T> void toActivity(Class<T> clazz) {
		Intent intent = new Intent();
		intent.setClass(this, clazz);
		startActivity(intent);
	}
}
