/*
 * Checks the ACCommonUtils helpers that parse, order and time-shift schedule strings and timer
 * strings, and the cap on how many schedules can be added. Most tests feed hand-built strings to
 * the helpers under a GMT-5 default zone. The last test writes 16 records to an AC, adds one
 * through the screens and then tries one more. In an ac_timingtime string, a header of flag and
 * count comes before the records, and each record is 16 digits: day, hour, minute, mode, mark,
 * temp, unit and model, two digits each.
 */
package com.ixretra.aircondition;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.content.Intent;

import cn.com.broadlink.sdk.BLLet;
import cn.com.broadlink.sdk.data.controller.BLDNADevice;
import cn.com.broadlink.sdk.data.controller.BLStdData;
import cn.com.broadlink.sdk.param.controller.BLStdControlParam;
import cn.com.broadlink.sdk.result.controller.BLStdControlResult;

import com.ixretra.aircondition.activity.SchedulerListActivity;
import com.ixretra.aircondition.common.ACCommonUtils;
import com.ixretra.aircondition.data.DeviceStatusInfo;
import com.ixretra.aircondition.data.ScheduleInfo;
import com.ixretra.aircondition.data.TimerInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

/** ACCommonUtils' rules for schedules (ac_timingtime, server time GMT+8) and timers, and the 17-schedule limit. */
@RunWith(RobolectricTestRunner.class)
public class ScheduleRulesTest extends AppTestCase {

	private TimeZone zone;

	@Before
	public void localZone() {
		zone = TimeZone.getDefault();
		// The default zone is JVM-wide, so it is restored after each test.
		TimeZone.setDefault(TimeZone.getTimeZone("GMT-05:00"));
	}

	@After
	public void restoreZone() {
		TimeZone.setDefault(zone);
	}

	@Test
	public void timingTimeHasHeaderCountAndSixteenCharacterRecordsOrderedByDayAndTime() {
		String timing = "00|03|0608300001240100|0107450103200200|0106300210180100";
		// The first record "0608300001240100" splits into 06, 08, 30, 00, 01, 24, 01 and 00.
		ScheduleInfo first = ACCommonUtils.getAcSchedule(timing).get(0);
		assertEquals("06 08 30 00 01 24 01 00", first.getDay() + " " + first.getHour() + " " + first.getMinute() + " "
				+ first.getMode() + " " + first.getMark() + " " + first.getTemp() + " " + first.getTempUnit() + " " + first.getModel());
		// The records are sorted by day and then by time: 01 06:30, 01 07:45, 06 08:30. The header
		// stays as written.
		assertEquals("00|03|0106300210180100|0107450103200200|0608300001240100", ACCommonUtils.getAcScheduleInOrder(timing));
		assertEquals("01|00", ACCommonUtils.getAcScheduleInOrder("01|00"));

		assertEquals("00 3", enableAndNumber(timing));
		assertEquals("01 0", enableAndNumber("01|00"));
		// An empty string yields flag "00" and count 0.
		assertEquals("00 0", enableAndNumber(""));
	}

	@Test
	public void serverTimeIsGmt8AcrossMidnightAndTheWeekEnd() {
		// Here GMT-5: Monday noon is Tuesday 01:00 on the AC; Saturday evening is Sunday morning.
		assertEquals("020100", ACCommonUtils.getServerTime("011200"));
		// Local 06:00 on day 01 plus 13 hours is 19:00 on the same day.
		assertEquals("011900", ACCommonUtils.getServerTime("010600"));
		// Local Saturday 20:30 plus 13 hours is 33:30, which wraps to Sunday (day 00) at 09:30.
		assertEquals("000930", ACCommonUtils.getServerTime("062030"));
		assertEquals("061200", ACCommonUtils.getLocalTime("000100"));
		assertEquals("012100", ACCommonUtils.getLocalTime("021000"));
		TimeZone.setDefault(TimeZone.getTimeZone("GMT+10:00"));
		// At GMT+10 the AC is 2 hours behind, so Sunday 00:30 goes back to Saturday (day 06) at
		// 22:30.
		assertEquals("062230", ACCommonUtils.getServerTime("000030"));
		assertEquals("000030", ACCommonUtils.getLocalTime("062230"));
		// Every local time in the week, in 25-minute steps, must come back unchanged from
		// getServerTime followed by getLocalTime.
		for (int t = 0; t < 7 * 24 * 60; t += 25) {
			String local = String.format(Locale.ENGLISH, "%02d%02d%02d", t / 1440, t / 60 % 24, t % 60);
			assertEquals(local, ACCommonUtils.getLocalTime(ACCommonUtils.getServerTime(local)));
		}
	}

	@Test
	public void timerFieldHoldsOneOrTwoTimersEarliestFirstWithUnsetOnesDropped() {
		assertEquals("[00:00 0]", timers("0000|0"));
		// Each timer is "HHMM|power". Two timers are listed earliest first, so 06:05 comes ahead
		// of 22:10.
		assertEquals("[06:05 1, 22:10 0]", timers("2210|0|0605|1"));
		// In a pair, a timer of 0000 with power 0 counts as unset and is dropped. A lone "0000|0"
		// is still listed.
		assertEquals("[08:30 1]", timers("0000|0|0830|1"));
		assertEquals("[]", timers("0000|0|0000|0"));
		assertEquals("[]", timers(""));
	}

	@Test
	public void theSeventeenthScheduleIsAddedAndAnEighteenthRefused() {
		Fixtures.signedIn();
		BLDNADevice ac = Fixtures.acInHome("Limit AC");
		String timing = "01|16";
		for (int i = 0; i < 16; i++) {
			// Record i is day i % 7 at hour i. For example, i = 9 gives "|0209000000240100", so
			// all 16 records differ.
			timing += String.format(Locale.ENGLISH, "|%02d%02d000000240100", i % 7, i);
		}
		// The app's current-device fields are set by hand, so the schedule list opens on this AC
		// without going through the control screen.
		AirApplication.mBldnaDevice = ac;
		AirApplication.mDid = ac.getDid();
		AirApplication.mDeviceStatusInfo = new DeviceStatusInfo(control("set", timing));

		SchedulerListActivity list = (SchedulerListActivity) AppDriver.open(new Intent(RuntimeEnvironment.getApplication(), SchedulerListActivity.class));
		AppDriver.click(list.findViewById(R.id.btn_add_more));
		Activity set = AppDriver.follow(list);
		// Saving the default new schedule raises the count to 17.
		AppDriver.click(set.findViewById(R.id.btn_save));
		list = (SchedulerListActivity) AppDriver.follow(set);
		assertEquals(17, ACCommonUtils.getAcSchedule(new DeviceStatusInfo(control("get", null))).size());

		AppDriver.click(list.findViewById(R.id.btn_add_more));
		// At 17, adding again shows str_schedule_add_max and starts no screen.
		assertEquals(list.getString(R.string.str_schedule_add_max), ShadowToast.getTextOfLatestToast());
		assertNull(AppDriver.nextScreen());
	}

	private static String enableAndNumber(String timing) {
		DeviceStatusInfo info = new DeviceStatusInfo();
		info.setAc_timingtime(timing);
		return ACCommonUtils.getAcScheduleEnable(info) + " " + ACCommonUtils.getAcScheduleNumber(info);
	}

	private static String timers(String timer) {
		DeviceStatusInfo info = new DeviceStatusInfo();
		info.setAc_pwr("1");
		info.setTimer(timer);
		List<String> timers = new ArrayList<String>();
		for (TimerInfo t : ACCommonUtils.getAcTimer(info, RuntimeEnvironment.getApplication())) {
			timers.add(t.getHour() + ":" + t.getMinute() + " " + t.getPower());
		}
		return timers.toString();
	}

	/** dnaControl on the current AC as the schedule screens make it: "set" of ac_timingtime, or "get". */
	private static BLStdControlResult control(String act, String timing) {
		BLStdControlParam param = new BLStdControlParam();
		param.setAct(act);
		if (timing != null) {
			// The timing string is sent as a single value with idx 1 under ac_timingtime. A null
			// timing sends a plain request with no parameters.
			BLStdData.Value value = new BLStdData.Value<String>();
			value.setVal(timing);
			value.setIdx(1);
			param.getParams().add("ac_timingtime");
			param.getVals().add(Collections.singletonList(value));
		}
		return BLLet.Controller.dnaControl(AirApplication.mDid, null, param);
	}
}
