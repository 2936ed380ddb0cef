/*
 * Checks how the app reads and controls one AC, using the sign-in, control, tap and wait helpers
 * imported from DeviceJobsTest. The first test writes a value for every parameter of a control
 * reply and reads each one back through DeviceStatusInfo. The other tests drive the control
 * screen, and for fan speeds also the fan list screen, against the AC. After each action they
 * compare what the screen shows with the values the AC holds.
 */
package com.ixretra.aircondition;

import static com.ixretra.aircondition.DeviceJobsTest.signedInWithAc;
import static com.ixretra.aircondition.DeviceJobsTest.control;
import static com.ixretra.aircondition.DeviceJobsTest.controlScreen;
import static com.ixretra.aircondition.DeviceJobsTest.held;
import static com.ixretra.aircondition.DeviceJobsTest.settled;
import static com.ixretra.aircondition.DeviceJobsTest.showsThen;
import static com.ixretra.aircondition.DeviceJobsTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import cn.com.broadlink.sdk.data.controller.BLDNADevice;
import cn.com.broadlink.sdk.result.controller.BLStdControlResult;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ixretra.aircondition.activity.DeviceFanActivity;
import com.ixretra.aircondition.common.BLCommonUtils;
import com.ixretra.aircondition.data.DeviceStatusInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The rules of seeing and controlling an AC: the state read from a control reply, and the control screens' rules. */
@RunWith(RobolectricTestRunner.class)
public class DeviceRulesTest extends AppTestCase {

	@Test
	public void statusInfoHoldsEveryValueOfTheControlReply() {
		BLDNADevice ac = signedInWithAc("Den");
		List<String> keys = control(ac, "get").getData().getParams();
		List<Object> keyValues = new ArrayList<Object>();
		for (int i = 0; i < keys.size(); i++) {
			// These four keys get text values and every other key gets the integer i + 1, so no
			// two keys share a value. For example, the key at index 2 gets 3, and a mix-up between
			// two keys fails the comparison below.
			boolean text = Arrays.asList("timer", "ac_timingtime", "modelnumber", "sn").contains(keys.get(i));
			keyValues.addAll(Arrays.asList(keys.get(i), text ? "text" + i : (Object) (i + 1)));
		}
		// All keys are written in one "set", so this one reply carries every parameter.
		BLStdControlResult reply = control(ac, "set", keyValues.toArray());

		// fastjson turns the bean's getters into JSON keys, so each parameter is looked up under
		// its property name.
		JSONObject info = (JSONObject) JSON.toJSON(new DeviceStatusInfo(reply));
		for (String key : keys) {
			// getSn() answers "" as first written; the app reads the serial from the reply itself.
			if (!key.equals("sn")) {
				// Both sides are compared as strings, which lets an integer from the reply match
				// however the bean stores it. Only modelnumber has a differently spelled property,
				// modelNumber.
				assertEquals(key, String.valueOf(BLCommonUtils.getParamVal(reply, key)),
						info.getString(key.equals("modelnumber") ? "modelNumber" : key));
			}
		}
	}

	@Test
	public void fanSpeedsTheModeForbidsAreRefusedWithAMessageOnGridAndFanScreen() {
		BLDNADevice ac = signedInWithAc("Porch");
		Activity screen = controlScreen("Porch");
		// mode, a speed it forbids, its message, a speed it allows and that speed's code
		Object[][] rules = {{"Dry", "High", R.string.str_mutex_dry_fan, "Low", 1},
				{"Auto", "Low", R.string.str_mutex_auto_fan, "Auto Fan", 0},
				{"Fan", "Turbo", R.string.str_mutex_turbo, "High", 3}};
		// Each rule first selects the mode on the grid, then checks the forbidden speed on the
		// grid and again on the fan list screen. For example, Dry refuses High with
		// str_mutex_dry_fan and then accepts Low, whose code is 1.
		for (Object[] rule : rules) {
			tap(screen, R.id.mode_grid, (String) rule[0]);
			settled();
			refused(screen, R.id.fan_grid, (String) rule[1], (int) rule[2]);

			// The fan list screen is opened from fan_tv and must refuse the same speed while
			// staying open.
			AppDriver.click(screen.findViewById(R.id.fan_tv));
			Activity fan = AppDriver.follow(screen);
			refused(fan, R.id.fan_list, (String) rule[1], (int) rule[2]);
			assertFalse(fan.isFinishing());
			// Only an allowed speed closes the fan list screen.
			tap(fan, R.id.fan_list, (String) rule[3]);
			AppDriver.waitUntil(fan::isFinishing);
			// Robolectric does not pass results between activities, so RESULT_OK is handed to the
			// control screen by hand before it shows the new speed.
			shadowOf(screen).receiveResult(new Intent(screen, DeviceFanActivity.class), Activity.RESULT_OK, new Intent());
			showsThen(screen, R.id.fan_tv, (String) rule[3]);
			assertEquals(rule[4], held(ac, "ac_mark"));
		}
	}

	@Test
	public void temperatureStaysWithinTheLimitsOfEachUnitAndConvertsWithIt() {
		BLDNADevice ac = signedInWithAc("Garage");
		// The AC starts at 32°C, and the up button there writes nothing, so 32 is the top of the
		// Celsius range.
		control(ac, "set", "temp", 32);
		Activity screen = controlScreen("Garage");
		notWritten(screen, R.id.temp_up_btn);
		// After switching to Fahrenheit, one more step up is accepted (89°F to 90°F), and the next
		// press at 90°F is refused.
		unit(screen, 1);
		showsThen(screen, R.id.temp_tv, "89°F");
		AppDriver.click(screen.findViewById(R.id.temp_up_btn));
		showsThen(screen, R.id.temp_tv, "90°F");
		notWritten(screen, R.id.temp_up_btn);
		unit(screen, 0);
		showsThen(screen, R.id.temp_tv, "32°C");
		// Stepping up in Fahrenheit still leaves temp at 32 on the AC.
		assertEquals(Arrays.asList(1, 32), Arrays.asList(held(ac, "tempunit"), held(ac, "temp")));
	}

	@Test
	public void healthIsOnWhileAnyOfItsThreeFlagsIsAndATapSwitchesAllThree() {
		BLDNADevice ac = signedInWithAc("Loft");
		// Only espmode is on at the start, and that is enough for Health to count as on. The first
		// tap therefore turns all three flags to 0 and the second tap turns them back to 1.
		control(ac, "set", "espmode", 1);
		Activity screen = controlScreen("Loft");
		for (int expected = 0; expected <= 1; expected++) {
			tap(screen, R.id.addition_grid, "Health");
			settled();
			assertEquals(Arrays.asList(expected, expected, expected),
					Arrays.asList(held(ac, "espmode"), held(ac, "anionmode"), held(ac, "ac_coldplasma")));
		}
	}

	/** Taps a speed the mode forbids: the message, and nothing written. */
	private static void refused(Activity screen, int listId, String label, int message) {
		// The toast record is cleared first, so a toast left from an earlier tap cannot satisfy
		// the message check.
		ShadowToast.reset();
		// The count of shown dialogs stays the same only if the tap opened no request's progress
		// dialog.
		int dialogs = ShadowDialog.getShownDialogs().size();
		tap(screen, listId, label);
		assertEquals(screen.getString(message), ShadowToast.getTextOfLatestToast());
		assertEquals(dialogs, ShadowDialog.getShownDialogs().size());
	}

	/** Taps a button past the limit: nothing written (no request's progress shown), the temperature kept. */
	private static void notWritten(Activity screen, int buttonId) {
		int dialogs = ShadowDialog.getShownDialogs().size();
		String shown = screen.<TextView>findViewById(R.id.temp_tv).getText().toString();
		AppDriver.click(screen.findViewById(buttonId));
		// The main looper is idled so that work posted by the click runs before the checks.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(dialogs, ShadowDialog.getShownDialogs().size());
		assertEquals(shown, screen.<TextView>findViewById(R.id.temp_tv).getText().toString());
	}

	/** Picks a unit in the unit list: 0 Celsius, 1 Fahrenheit. */
	private static void unit(Activity screen, int item) {
		AppDriver.click(screen.findViewById(R.id.unit_btn));
		// The unit list is the alert dialog the unit button has just opened.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
	}
}
