/*
 * Drives the schedule screens end to end and checks the ac_timingtime string the AC holds after
 * each step. Each test signs in, adds an AC, opens its schedules from the device list and control
 * screen, then adds schedules by hand or with the assistant. The ac_timingtime string is a header
 * ("01" for on, "00" for off, then a count) followed by records of day, hour, minute, mode, mark,
 * temp, unit and model, with days numbered 00 for Sunday to 06 for Saturday. Local time is GMT-5
 * and the AC's time is GMT+8, so every expected record sits 13 hours later than what the user
 * picked.
 */
package com.ixretra.aircondition;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.AbsListView;
import android.widget.CheckBox;
import android.widget.ListAdapter;
import android.widget.TextView;
import android.widget.TimePicker;

import cn.com.broadlink.sdk.BLLet;
import cn.com.broadlink.sdk.param.controller.BLStdControlParam;

import com.ixretra.aircondition.activity.DeviceListActivity;
import com.ixretra.aircondition.activity.SchedulerListActivity;
import com.ixretra.aircondition.activity.SchedulerWeekendActivity;
import com.ixretra.aircondition.data.DeviceStatusInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;
import java.util.function.Consumer;

/** Weekly schedules, and the schedule assistant with the bulk actions. */
@RunWith(RobolectricTestRunner.class)
public class ScheduleJobsTest extends AppTestCase {

	private TimeZone zone;

	/** Local time is GMT-5: an evening at home is the next morning in the AC's GMT+8. */
	@Before
	public void localZone() {
		// TimeZone.setDefault changes the whole JVM, so the old zone is saved here and put back
		// after each test.
		zone = TimeZone.getDefault();
		TimeZone.setDefault(TimeZone.getTimeZone("GMT-05:00"));
	}

	@After
	public void restoreZone() {
		TimeZone.setDefault(zone);
	}

	@Test
	public void scheduleForThreeDaysListedUnderEachDayInLocalTimeAndDeletedFromOne() {
		Activity list = openSchedules();
		// Wednesday (grid index 3) is selected before the new schedule is opened. The day list
		// then adds positions 0 and 4, which gives Mon Wed Fri.
		tapItem(list, R.id.day_grid, 3);
		AppDriver.click(list.findViewById(R.id.btn_add_more));
		Activity set = AppDriver.follow(list);
		((TimePicker) set.findViewById(R.id.time_picker)).setHour(20);
		((TimePicker) set.findViewById(R.id.time_picker)).setMinute(30);
		AppDriver.click(set.findViewById(R.id.mode_layout));
		// Mode item 1 is Heat, stored as mode 01. Fan High is stored as mark 03, and two presses
		// of plus raise the temperature to 26.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		AppDriver.click(set.findViewById(R.id.fan_layout));
		forResult(set, fan -> tapItem(fan, R.id.fan_list, indexOf(fan, R.id.fan_list, "High")));
		AppDriver.click(set.findViewById(R.id.btn_temp_plus));
		AppDriver.click(set.findViewById(R.id.btn_temp_plus));
		AppDriver.click(set.findViewById(R.id.day_layout));
		forResult(set, day -> {
			tapItem(day, R.id.day_list, 0);
			tapItem(day, R.id.day_list, 4);
			AppDriver.click(day.findViewById(R.id.btn_confirm));
		});
		assertEquals("Mon Wed Fri", text(set, R.id.day_tv));
		AppDriver.click(set.findViewById(R.id.btn_save));
		list = AppDriver.follow(set);

		// Monday, Wednesday and Friday 20:30 here are Tuesday, Thursday and Saturday 09:30 on the AC.
		assertEquals("01|03|0209300103260100|0409300103260100|0609300103260100", timing());
		assertTrue(list instanceof SchedulerListActivity);
		for (int day = 0; day < 7; day++) {
			tapItem(list, R.id.day_grid, day);
			// Only the grid days 1, 3 and 5 (Mon, Wed, Fri) list the schedule, and they list it in
			// local time.
			assertEquals(day % 2 == 1 && day < 6 ? "[20:30 Heat · High · 26°C]" : "[]", rows(list).toString());
		}
		tapItem(list, R.id.day_grid, 3);
		// Deleting from Wednesday removes only the AC's Thursday record, so the count drops from
		// 03 to 02.
		AppDriver.click(row(list, 0).findViewById(R.id.delete_iv));
		AppDriver.follow(list);
		assertEquals("01|02|0209300103260100|0609300103260100", timing());
		assertEquals("[]", rows(list).toString());
		tapItem(list, R.id.day_grid, 5);
		assertEquals("[20:30 Heat · High · 26°C]", rows(list).toString());
	}

	@Test
	public void assistantWritesWeekdaysAndWeekendThenSchedulesSwitchOffOnAndClear() {
		Activity list = openSchedules();
		// Weekdays at 21:00 here (Tuesday to Saturday 10:00 on the AC), the weekend the same.
		Activity weekend = assistant(list, 21);
		assertTrue(weekend instanceof SchedulerWeekendActivity);
		// The weekdays at 21:00 local become 10:00 on AC days 02 to 06. Mode 00 and mark 00 appear
		// on screen as Cool and Auto Fan at 24°C.
		assertEquals("01|05|0210000000240100|0310000000240100|0410000000240100|0510000000240100|0610000000240100", timing());
		AppDriver.click(weekend.findViewById(R.id.btn_use_same));
		list = AppDriver.follow(weekend);
		// "Use same" adds Saturday and Sunday, which fall on AC days 00 and 01 at 10:00, for 7
		// records in all.
		assertTrue(timing().startsWith("01|07|") && timing().endsWith("|0010000000240100|0110000000240100"));
		tapItem(list, R.id.day_grid, 6);
		assertEquals("[21:00 Cool · Auto Fan · 24°C]", rows(list).toString());

		// Again, weekdays at 06:00 and the weekend at another time, 09:15 (19:00 and 22:15 on the AC).
		weekend = assistant(list, 6);
		AppDriver.click(weekend.findViewById(R.id.btn_next));
		Activity time = AppDriver.follow(weekend);
		((TimePicker) time.findViewById(R.id.time_picker)).setHour(9);
		((TimePicker) time.findViewById(R.id.time_picker)).setMinute(15);
		AppDriver.click(time.findViewById(R.id.btn_next));
		list = AppDriver.follow(time);
		// Weekdays at 06:00 become 19:00 on the same AC day, and the weekend at 09:15 becomes
		// 22:15. Records are kept in order of day, then time, and the count becomes 14.
		assertTrue(timing().startsWith("01|14|0010000000240100|0022150000240100|0110000000240100|0119000000240100|"));
		// The list is still on Saturday. It shows the new 09:15 and the earlier 21:00 in time
		// order.
		assertEquals("[09:15 Cool · Auto Fan · 24°C, 21:00 Cool · Auto Fan · 24°C]", rows(list).toString());
		tapItem(list, R.id.day_grid, 1);
		assertEquals("[06:00 Cool · Auto Fan · 24°C, 21:00 Cool · Auto Fan · 24°C]", rows(list).toString());

		AppDriver.click(list.findViewById(R.id.title_right_layout));
		Activity more = AppDriver.follow(list);
		CheckBox enable = more.findViewById(R.id.enable_cb);
		AppDriver.click(enable);
		AppDriver.follow(more);
		// Unchecking "enable" writes the header flag 00 and leaves the records in place. Checking
		// it again writes 01.
		assertTrue(timing().startsWith("00|14|"));
		assertFalse(enable.isChecked());
		AppDriver.click(enable);
		AppDriver.follow(more);
		assertTrue(timing().startsWith("01|14|"));
		assertTrue(enable.isChecked());
		AppDriver.click(more.findViewById(R.id.btn_clean));
		list = AppDriver.follow(more);
		// Clean leaves the header "01|00" with no records, and the list opens empty.
		assertEquals("01|00", timing());
		assertTrue(list instanceof SchedulerListActivity);
		assertEquals("[]", rows(list).toString());
	}

	/** A signed-in user's new AC opened from the device list, then its schedules from the control screen. */
	private static Activity openSchedules() {
		Fixtures.signedIn();
		Fixtures.acInHome("Bedroom AC");
		// Open and follow lead from the device list to the control screen and then to the schedule
		// list.
		Activity devices = AppDriver.follow(AppDriver.open(new Intent(RuntimeEnvironment.getApplication(), DeviceListActivity.class)));
		tapItem(devices, R.id.device_listview, 0);
		Activity control = AppDriver.follow(devices);
		AppDriver.click(control.findViewById(R.id.btn_schedule));
		return AppDriver.follow(control);
	}

	/** "more", then the assistant's weekday step at hour:00 with the AC's settings; returns the weekend step. */
	private static Activity assistant(Activity list, int hour) {
		AppDriver.click(list.findViewById(R.id.title_right_layout));
		Activity more = AppDriver.follow(list);
		AppDriver.click(more.findViewById(R.id.btn_assistant));
		// The assistant opens on the weekday time. The next step is the weekend screen, which can
		// reuse this time or go on to pick its own.
		Activity time = AppDriver.follow(more);
		((TimePicker) time.findViewById(R.id.time_picker)).setHour(hour);
		((TimePicker) time.findViewById(R.id.time_picker)).setMinute(0);
		AppDriver.click(time.findViewById(R.id.btn_next));
		return AppDriver.follow(time);
	}

	/** Opens the screen that from started for a result, lets the user act on it and hands its result back. */
	private static void forResult(Activity from, Consumer<Activity> user) {
		// The intent that from started is opened directly. Robolectric does not deliver its result
		// back by itself, so it is handed back by hand once user is done.
		Intent request = AppDriver.nextScreen();
		Activity screen = AppDriver.open(request);
		user.accept(screen);
		shadowOf(from).receiveResult(request, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
	}

	/** The AC's ac_timingtime, read from the AC. */
	private static String timing() {
		BLStdControlParam get = new BLStdControlParam();
		get.setAct("get");
		// The AC is read through the current device id in AirApplication, not through the screen.
		return new DeviceStatusInfo(BLLet.Controller.dnaControl(AirApplication.mDid, null, get)).getAc_timingtime();
	}

	private static void tapItem(Activity screen, int listId, int position) {
		AbsListView list = screen.findViewById(listId);
		// The shadow clock moves one second before each tap, so no two taps happen at the same
		// instant.
		ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
		// Idling the main looper runs the work the tap posted before the caller checks.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static int indexOf(Activity screen, int listId, String label) {
		ListAdapter adapter = ((AbsListView) screen.findViewById(listId)).getAdapter();
		// Rows are scanned from 0 until one row's text matches, so the label must be in the list.
		for (int i = 0; ; i++) {
			if (label.equals(text(adapter.getView(i, null, null), R.id.textcontent_tv))) {
				return i;
			}
		}
	}

	private static View row(Activity list, int position) {
		AbsListView rows = list.findViewById(R.id.schedule_listview);
		return rows.getAdapter().getView(position, null, rows);
	}

	/** The schedule rows the list shows: time and details. */
	private static List<String> rows(Activity list) {
		List<String> rows = new ArrayList<String>();
		for (int i = 0; i < ((AbsListView) list.findViewById(R.id.schedule_listview)).getAdapter().getCount(); i++) {
			// Each row reads as its time, then its details, for example "20:30 Heat · High ·
			// 26°C".
			rows.add(text(row(list, i), R.id.time_tv) + " " + text(row(list, i), R.id.detail_tv));
		}
		return rows;
	}

	private static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	private static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}
}
