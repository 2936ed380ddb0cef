/*
 * Shows the device's schedules one weekday at a time. A single-choice grid of seven day labels
 * picks a day, and the list below shows only that day's schedules, filtered from the global device
 * status. Add opens ScheduleSetActivity for the checked day while the device holds fewer than 17
 * schedules. Each ScheduleAdapter is given the Handler, whose messages rebuild the screen or leave
 * it. The back key, the left title button and the clean message all return to
 * DeviceControlActivity with CLEAR_TOP.
 */
package com.ixretra.aircondition.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ListView;

import com.ixretra.aircondition.AirApplication;
import com.ixretra.aircondition.R;
import com.ixretra.aircondition.adapter.DayAdapter;
import com.ixretra.aircondition.adapter.ScheduleAdapter;
import com.ixretra.aircondition.common.ACCommonUtils;
import com.ixretra.aircondition.common.BLCommonUtils;
import com.ixretra.aircondition.data.ScheduleInfo;
import com.ixretra.aircondition.view.OnSingleClickListener;

import java.util.ArrayList;
import java.util.List;

public class SchedulerListActivity extends TitleActivity {

	/**
	 * Values of Message.what that the handler below switches on.
	 */
	public final static int SCHEDULE_ADD = 0x00;
	public final static int SCHEDULE_DELETE = 0x01;
	public final static int SCHEDULE_CLEAN = 0x02;


	private static final String TAG = "SchedulerSettingActivit";

	private GridView dayGridView;
	private Button addMoreButton;

	private ListView scheduleListView;

	private DayAdapter mDayAdapter;
	private ScheduleAdapter mScheduleAdapter;

	private List<Integer> mdayList;
	private List<ScheduleInfo> mScheduleInfos = new ArrayList<>();

	/**
	 * Holds either a day index as text ("0" to "6") or one of the names INTENT_SCHEDULE_WEEKDAY or
	 * INTENT_SCHEDULE_WEEKEND. initView reads it each time it runs.
	 */
	private String dayTag;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_scheduler_setting);

		setTitle(R.string.str_device_schedule,getResources().getColor(R.color.ixretra_blue));
		setTitleBackgroundColor(Color.WHITE);

		setBackIVisible(R.drawable.arrow_left);
		dayTag = getIntent().getStringExtra("INTENT_SCHEDULE_WEEK");

		findView();
		setListener();
		// initData must run before initView, because initView builds the DayAdapter from mdayList.
		initData();
		initView();
	}

	private void findView() {

		dayGridView = this.findViewById(R.id.day_grid);
		addMoreButton = this.findViewById(R.id.btn_add_more);
		scheduleListView = this.findViewById(R.id.schedule_listview);
	}

	private void setListener() {
		setRightButtonOnClickListener(0, 0, R.drawable.more, new OnSingleClickListener() {
			@Override
			public void doOnClick(View v) {
				toActivity(ScheduleMoreActivity.class);
			}
		});

		setLeftButtonOnClickListener(new OnSingleClickListener() {
			@Override
			public void doOnClick(View v) {
				Intent intent = new Intent();
				intent.setClass(SchedulerListActivity.this, DeviceControlActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
				SchedulerListActivity.this.back();
			}
		});

		addMoreButton.setOnClickListener(new OnSingleClickListener() {
			@Override
			public void doOnClick(View v) {
				// The checked position is sent as plain text without a leading zero. For Wednesday
				// that is "3", not the "03" used as the filter key.
				int pos = dayGridView
						.getCheckedItemPosition();
				mScheduleInfos.clear();
				mScheduleInfos.addAll(ACCommonUtils.getAcSchedule(AirApplication.mDeviceStatusInfo));
				// This caps the device at 16 schedules. A count of 16 still opens the editor, and
				// 17 shows the limit toast instead. The same limit greys the button in initView
				// and in the day listener.
				if (ACCommonUtils.getAcScheduleNumber(AirApplication.mDeviceStatusInfo) < 17) {
					Intent intent = new Intent();
					intent.putExtra("INTENT_SCHEDULE_WEEK", "" + pos);
					intent.setClass(SchedulerListActivity.this, ScheduleSetActivity.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(intent);
				} else {
					BLCommonUtils.toastShow(SchedulerListActivity.this,
							R.string.str_schedule_add_max);
				}
			}
		});

		dayGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, final View view,
									final int position, long id) {
				// Storing the tapped position means a later rebuild through the handler's initView
				// keeps this day selected, not the day from the intent.
				dayTag = position + "";
				mScheduleInfos.clear();
				mScheduleInfos.addAll(ACCommonUtils.getAcSchedule(AirApplication.mDeviceStatusInfo));
				List<ScheduleInfo> scheduleByDayInfos = new ArrayList<>();
				scheduleByDayInfos.clear();
				// The filter key is "0" plus the grid position, so position 3 filters on "03". The
				// schedules are re-read from the global status on every tap.
				scheduleByDayInfos.addAll(ACCommonUtils.getAcScheduleByDay(
						mScheduleInfos, "0" + position));
				// A new adapter is built on each tap and carries the handler, so its messages
				// reach this activity.
				mScheduleAdapter = new ScheduleAdapter(SchedulerListActivity.this, scheduleByDayInfos,
						"" + dayGridView.getCheckedItemPosition(), handler);
				scheduleListView.setAdapter(mScheduleAdapter);
				if (ACCommonUtils.getAcScheduleNumber(AirApplication.mDeviceStatusInfo) > 16) {
					addMoreButton.setBackgroundResource(R.drawable.shape_rectangle_gray);
				} else {
					addMoreButton.setBackgroundResource(R.drawable.shape_rectangle_skyblue);
				}
			}
		});
	}

	private void initData() {

		// The list order sets both grid positions and day keys: 0 is Sunday ("00") and 6 is
		// Saturday ("06").
		mdayList = new ArrayList<>();
		mdayList.add(R.string.str_schedule_sunday_abbr);
		mdayList.add(R.string.str_schedule_monday_abbr);
		mdayList.add(R.string.str_schedule_tuesday_abbr);
		mdayList.add(R.string.str_schedule_wednesday_abbr);
		mdayList.add(R.string.str_schedule_thursday_abbr);
		mdayList.add(R.string.str_schedule_friday_abbr);
		mdayList.add(R.string.str_schedule_saturday_abbr);
	}

	private void initView() {

		mDayAdapter = new DayAdapter(this, mdayList);
		dayGridView.setChoiceMode(GridView.CHOICE_MODE_SINGLE);
		dayGridView.setAdapter(mDayAdapter);

		// A missing tag or the weekday name checks Monday (position 1), and the weekend name
		// checks Sunday (position 0). Any other tag must parse as an integer, or parseInt throws
		// NumberFormatException.
		if (TextUtils.isEmpty(dayTag) || dayTag.equals("INTENT_SCHEDULE_WEEKDAY")) {
			dayGridView.setItemChecked(1,true);
		} else if (dayTag.equals("INTENT_SCHEDULE_WEEKEND")) {
			dayGridView.setItemChecked(0,true);
		} else {
			dayGridView.setItemChecked(Integer.parseInt(dayTag), true);
		}

		// The schedule list and the button colour are rebuilt from the current global device
		// status, so a call after a change shows the new data.
		mScheduleInfos.clear();
		mScheduleInfos.addAll(ACCommonUtils.getAcSchedule(AirApplication.mDeviceStatusInfo));
		List<ScheduleInfo> scheduleByDayInfos = new ArrayList<>();
		scheduleByDayInfos.clear();
		scheduleByDayInfos.addAll(ACCommonUtils.getAcScheduleByDay(mScheduleInfos,
				"0" + dayGridView.getCheckedItemPosition()));
		mScheduleAdapter = new ScheduleAdapter(SchedulerListActivity.this, scheduleByDayInfos,
				"" + dayGridView.getCheckedItemPosition(), handler);
		scheduleListView.setAdapter(mScheduleAdapter);

		if (ACCommonUtils.getAcScheduleNumber(AirApplication.mDeviceStatusInfo) > 16) {
			addMoreButton.setBackgroundResource(R.drawable.shape_rectangle_gray);
		} else {
			addMoreButton.setBackgroundResource(R.drawable.shape_rectangle_skyblue);
		}

	}

	/**
	 * The Handler is created with the activity on the main thread, so handleMessage can touch
	 * views directly.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {

				case SCHEDULE_ADD:
                    // Adding or deleting a schedule rebuilds the grid and the list through
                    // initView, which re-checks the day saved in dayTag.
                    initView();
					break;
                case SCHEDULE_DELETE:
                    initView();
                    break;
                case SCHEDULE_CLEAN:
                    // After a clean, the activity returns to DeviceControlActivity and closes
                    // itself, the same path as the back key.
                    Intent intent = new Intent();
                    intent.setClass(SchedulerListActivity.this, DeviceControlActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                    SchedulerListActivity.this.back();
                    break;
			}
		}
	};



	@Override
	public void onBackPressed() {
		Intent intent = new Intent();
		intent.setClass(SchedulerListActivity.this, DeviceControlActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
		SchedulerListActivity.this.back();
	}
	/**
	 * Starts the given activity with no extras and no flags. The "more" title button uses it.
	 */
	private <T> void toActivity(Class<T> clazz) {
		Intent intent = new Intent();
		intent.setClass(this, clazz);
		startActivity(intent);
	}
}
