/*
 * Shows the air conditioner's timers in a list and sends the user either to a timer editor or back
 * to the control screen. initView rebuilds the list from AirApplication.mDeviceStatusInfo through
 * ACCommonUtils.getAcTimer. The same handler is handed to TimerAdapter, so a TIMER_ADD or
 * TIMER_DELETE message posted from the list runs initView again. The add button picks the extra it
 * passes to the editor from how many rows the list holds, and two rows is the ceiling.
 */
package com.ixretra.aircondition.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import com.ixretra.aircondition.AirApplication;
import com.ixretra.aircondition.R;
import com.ixretra.aircondition.adapter.TimerAdapter;
import com.ixretra.aircondition.common.ACCommonUtils;
import com.ixretra.aircondition.common.BLCommonUtils;
import com.ixretra.aircondition.data.TimerInfo;
import com.ixretra.aircondition.view.OnSingleClickListener;

import java.util.ArrayList;
import java.util.List;

public class DeviceTimerListActivity extends TitleActivity {
	private static final String TAG = "DeviceTimerListActivity";
	public static final int TIMER_ADD = 0;
	public static final int TIMER_DELETE = 1;
	private ListView timerListView;
	private Button addMoreButton;
	private List<TimerInfo> mTimerInfos = new ArrayList<TimerInfo>();
	private TimerAdapter mTimerAdapter;
	/**
	 * Both message codes do the same thing: a full rebuild of the list and its adapter from the
	 * current device status. Any other code is ignored.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case TIMER_ADD:
				initView();
				break;
			case TIMER_DELETE:
				initView();
				break;
			default:
				break;
			}

		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_device_timer_list);
		setTitle(R.string.str_device_timer, getResources().getColor(R.color.ixretra_blue));
		setTitleBackgroundColor(Color.WHITE);
		setBackIVisible(R.drawable.arrow_left);
		// findView must run before setListener, because the listeners are attached to the views it
		// looks up.
		findView();
		setListener();
		initData();
		initView();
	}

	private void findView() {
		timerListView = findViewById(R.id.timer_listview);
		addMoreButton = findViewById(R.id.btn_add_more);
	}

	private void setListener() {
		setLeftButtonOnClickListener(new OnSingleClickListener() {
			@Override
			public void doOnClick(View v) {
				Intent intent = new Intent();
				intent.setClass(DeviceTimerListActivity.this,
						DeviceControlActivity.class);
				// CLEAR_TOP returns to a DeviceControlActivity already in the task instead of
				// stacking a new one on top of it.
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				DeviceTimerListActivity.this.startActivity(intent);
				back();
			}
		});
		addMoreButton.setOnClickListener(new OnSingleClickListener() {
			@Override
			public void doOnClick(View v) {
				// With two rows a toast reports the limit. With one row the editor opens with
				// INTENT_TIMER_ADD. Any other count, zero included, opens it with
				// INTENT_TIMER_NEW.
				if (timerListView.getCount() == 2) {
					BLCommonUtils.toastShow(DeviceTimerListActivity.this,
							R.string.str_timer_max);
				} else if (timerListView.getCount() == 1) {
					Intent intent = new Intent();
					intent.putExtra("INTENT_TIMER_TAG", "INTENT_TIMER_ADD");
					intent.setClass(DeviceTimerListActivity.this,
							DeviceTimerActivity.class);
					DeviceTimerListActivity.this.startActivity(intent);
				} else {
					Intent intent = new Intent();
					intent.putExtra("INTENT_TIMER_TAG", "INTENT_TIMER_NEW");
					intent.setClass(DeviceTimerListActivity.this,
							DeviceTimerActivity.class);
					DeviceTimerListActivity.this.startActivity(intent);
				}
			}
		});
	}

	private void initView() {
		mTimerInfos = ACCommonUtils.getAcTimer(
				AirApplication.mDeviceStatusInfo, this);
		// Every call builds a new adapter, so each refresh replaces the old adapter instead of
		// updating it.
		mTimerAdapter = new TimerAdapter(this, mTimerInfos,
				AirApplication.mDid, handler);
		timerListView.setAdapter(mTimerAdapter);

		// The button turns grey once the list holds two or more rows, which matches the limit
		// checked in the click handler.
		if (timerListView.getCount() > 1) {
			addMoreButton.setBackgroundResource(R.drawable.shape_rectangle_gray);
		} else {
			addMoreButton
					.setBackgroundResource(R.drawable.shape_rectangle_skyblue);
		}
	}

	private void initData() {
	}

	@Override
	public void onBackPressed() {
		// Hardware back takes the same route as the title's left button: it clears back to
		// DeviceControlActivity and then calls back().
		Intent intent = new Intent();
		intent.setClass(this, DeviceControlActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		this.startActivity(intent);
		back();
	}
}
