/*
 * Exercises the screens for an AC already in the home: the device list with each AC's state, the
 * control screen, timers, model change, data-upload consent and the fault screens. Each test signs
 * in and adds ACs through Fixtures, then drives the screens with AppDriver and the helpers at the
 * end. control sets or reads the AC's state directly with dnaControl, so a test can set what the
 * AC reports before a screen reads it and, through held, check afterwards what the screen wrote.
 * tap, showsThen, lit and settled act on or wait for the screens' lists, grids and replies.
 */
package com.ixretra.aircondition;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.TimePicker;

import cn.com.broadlink.sdk.BLLet;
import cn.com.broadlink.sdk.data.controller.BLDNADevice;
import cn.com.broadlink.sdk.data.controller.BLStdData;
import cn.com.broadlink.sdk.param.controller.BLStdControlParam;
import cn.com.broadlink.sdk.result.controller.BLStdControlResult;

import com.ixretra.aircondition.activity.DataReportActivity;
import com.ixretra.aircondition.activity.DeviceChangeModelActivity;
import com.ixretra.aircondition.activity.DeviceFanActivity;
import com.ixretra.aircondition.activity.DeviceListActivity;
import com.ixretra.aircondition.activity.DeviceTimerListActivity;
import com.ixretra.aircondition.activity.ErrorcodeActivity;
import com.ixretra.aircondition.activity.ErrorcodeQRActivity;
import com.ixretra.aircondition.activity.ServiceTelephoneActivity;
import com.ixretra.aircondition.common.BLCommonUtils;
import com.ixretra.aircondition.common.app.BLConstants;
import com.ixretra.aircondition.common.app.BLFamilyManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** See, control and look after the ACs of a home. */
@RunWith(RobolectricTestRunner.class)
public class DeviceJobsTest extends AppTestCase {

	@Test
	public void homeListsEachAcWithItsStateAndRefreshReadsTheHomeAgain() {
		Fixtures.signedIn();
		BLDNADevice ac = Fixtures.acInHome("Living room");
		Fixtures.acInHome("Bedroom");
		// The state is set before the home screen opens. The second AC is left alone, and the test
		// expects it to show Off, 24°C, Cool.
		control(ac, "set", "ac_pwr", 1, "temp", 22, "ac_mode", 1);

		List<String> texts = AppDriver.texts(home("Bedroom"));
		assertTrue(texts.containsAll(Arrays.asList("Living room", "On, 22°C, Heat", "Bedroom", "Off, 24°C, Cool")));

		// Renamed in the cloud meanwhile (as another phone would): "refresh" reads the home again.
		ac.setName("Lounge");
		// The renamed AC is written back into the home's family info, and the refresh extra makes
		// the list screen read the home again.
		BLFamilyManager.getInstance().addDeviceToFamily(ac, BLFamilyManager.getInstance().getmFamilyAllInfo().getFamilyInfo());
		Intent refresh = new Intent(RuntimeEnvironment.getApplication(), DeviceListActivity.class)
				.putExtra(BLConstants.INTENT_DEVICE_REFRESH, "refresh");
		Activity list = AppDriver.open(refresh);
		AppDriver.waitUntil(() -> AppDriver.texts(list).contains("Lounge"));
		// The old name must be gone, so the list is rebuilt, not added to.
		assertFalse(AppDriver.texts(list).contains("Living room"));
	}

	@Test
	public void controlWritesEachChangeToTheAcAndShowsItsReply() {
		BLDNADevice ac = signedInWithAc("Office");
		Activity screen = controlScreen("Office");

		AppDriver.click(screen.findViewById(R.id.power_btn));
		showsThen(screen, R.id.power_btn, "On");
		// Up from the 24°C that a new AC shows.
		AppDriver.click(screen.findViewById(R.id.temp_up_btn));
		showsThen(screen, R.id.temp_tv, "25°C");
		// Item 1 of the unit dialog switches to Fahrenheit: 25°C × 9/5 + 32 = 77°F.
		AppDriver.click(screen.findViewById(R.id.unit_btn));
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		showsThen(screen, R.id.temp_tv, "77°F");
		tap(screen, R.id.mode_grid, "Dry");
		settled();
		assertEquals(Arrays.asList("Dry"), lit(screen, R.id.mode_grid));
		// With Dry on, High fan is refused by a toast, and the fan setting is then changed through
		// the fan screen instead.
		tap(screen, R.id.fan_grid, "High");
		assertEquals(screen.getString(R.string.str_mutex_dry_fan), ShadowToast.getTextOfLatestToast());

		AppDriver.click(screen.findViewById(R.id.fan_tv));
		Activity fan = AppDriver.follow(screen);
		tap(fan, R.id.fan_list, "Low");
		AppDriver.waitUntil(fan::isFinishing);
		// Robolectric does not pass the finished fan screen's result back by itself, so
		// receiveResult delivers RESULT_OK as Android would.
		shadowOf(screen).receiveResult(new Intent(screen, DeviceFanActivity.class), Activity.RESULT_OK, new Intent());
		showsThen(screen, R.id.fan_tv, "Low");
		assertEquals(Arrays.asList("Low"), lit(screen, R.id.fan_grid));
		tap(screen, R.id.swing_grid, "Vertical");
		showsThen(screen, R.id.swing_tv, "Vertical");
		tap(screen, R.id.addition_grid, "Health");
		settled();

		// The AC holds the temperature in the chosen unit: 77 with tempunit 2. The single Health
		// tap is expected to set both anionmode and ac_coldplasma.
		assertEquals(Arrays.asList(1, 77, 2, 2, 1, 1, 1, 1), Arrays.asList(held(ac, "ac_pwr"), held(ac, "temp"),
				held(ac, "tempunit"), held(ac, "ac_mode"), held(ac, "ac_mark"), held(ac, "ac_vdir"), held(ac, "anionmode"),
				held(ac, "ac_coldplasma")));
	}

	@Test
	public void timersAtMostTwoListedFromTheAcAndADeletedOneIsGone() {
		BLDNADevice ac = signedInWithAc("Kitchen");
		Activity control = controlScreen("Kitchen");
		AppDriver.click(control.findViewById(R.id.btn_timer));
		Activity timers = AppDriver.follow(control);
		timers = addTimer(timers, 22, 15, false);
		timers = addTimer(timers, 7, 30, true);
		assertTrue(timers instanceof DeviceTimerListActivity);
		assertTrue(AppDriver.texts(timers).containsAll(Arrays.asList("07:30", "Turn on", "22:15", "Turn off")));
		// A third timer is refused with a toast, so at most two are kept.
		AppDriver.click(timers.findViewById(R.id.btn_add_more));
		assertEquals(timers.getString(R.string.str_timer_max), ShadowToast.getTextOfLatestToast());

		ListView list = timers.findViewById(R.id.timer_listview);
		// getView builds row 0 afresh, and its delete icon is clicked; the wait below shows that
		// row is the 07:30 timer.
		AppDriver.click(list.getAdapter().getView(0, null, list).findViewById(R.id.delete_iv));
		Activity shown = timers;
		AppDriver.waitUntil(() -> !AppDriver.texts(shown).contains("07:30"));
		assertTrue(AppDriver.texts(shown).contains("22:15"));
		// The AC's timer value then names only the 22:15 timer.
		assertEquals("2215|0", held(ac, "timer"));
	}

	@Test
	public void changeModelWritesTheChosenCatalogueModelToTheAc() {
		BLDNADevice ac = signedInWithAc("Study");
		Activity models = menu(controlScreen("Study"), 1);
		assertTrue(models instanceof DeviceChangeModelActivity);
		// The catalogue loads in the background, so the test waits for a model before checking the
		// rest.
		AppDriver.waitUntil(() -> AppDriver.texts(models).contains("IX-PORT-10"));
		assertTrue(AppDriver.texts(models).containsAll(Arrays.asList("IX-SPLIT-09", "IX-SPLIT-12", "IX-SPLIT-18")));
		tap(models, R.id.device_model_listView, "IX-PORT-10");
		// The confirm dialog's positive button is what writes the model and returns to the device
		// list.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		assertTrue(AppDriver.follow(models) instanceof DeviceListActivity);
		assertEquals("IX-PORT-10", held(ac, "modelnumber"));
	}

	@Test
	public void dataUploadConsentSetsUploadEnableOnTheAc() {
		BLDNADevice ac = signedInWithAc("Hall");
		Activity control = controlScreen("Hall");
		// Two passes. With consent 1 the box starts unchecked, and the click checks it, so
		// upload_enable becomes 1. With consent 0 the box starts checked, and the click unchecks
		// it, giving 0.
		for (int consent = 1; consent >= 0; consent--) {
			Activity report = menu(control, 0);
			assertTrue(report instanceof DataReportActivity);
			CheckBox box = report.findViewById(R.id.dataReport_switch);
			assertEquals(consent == 0, box.isChecked());
			AppDriver.click(box);
			AppDriver.click(report.findViewById(R.id.btn_confirm));
			AppDriver.waitUntil(report::isFinishing);
			assertEquals(consent, held(ac, "upload_enable"));
		}
	}

	@Test
	public void faultCodeShowsItsNameTheHelpQrAndThePhoneList() {
		BLDNADevice ac = signedInWithAc("Attic");
		// With a fault code set before the screen opens, tapping the AC arrives at the error
		// screen instead of the controls.
		control(ac, "set", "ac_errcode", 0x60);
		Activity error = controlScreen("Attic");
		assertTrue(error instanceof ErrorcodeActivity);
		assertTrue(AppDriver.texts(error).contains("Error code: E1"));

		AppDriver.click(error.findViewById(R.id.qrcodelink_tv));
		Activity qr = AppDriver.follow(error);
		assertTrue(qr instanceof ErrorcodeQRActivity);
		assertNotNull(((ImageView) qr.findViewById(R.id.qrcode_iv)).getDrawable());
		assertTrue(AppDriver.texts(qr).contains("https://www.vendor-group.example/faq/en"));

		AppDriver.click(error.findViewById(R.id.phone_tv));
		Activity phones = AppDriver.follow(error);
		assertTrue(phones instanceof ServiceTelephoneActivity);
		assertTrue(AppDriver.texts(phones).containsAll(Arrays.asList("ALBANIA", "+355 555 0101", "DANMARK")));
		tap(phones, R.id.phone_number_listView, "ALBANIA");
		// A dial intent names no component, so nextScreen would discard it; the test takes it
		// straight from the started-activity queue.
		Intent dial = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:+355 555 0101", dial.getData().toString());
	}

	/** A signed-in user with a new AC of that name in the home. */
	static BLDNADevice signedInWithAc(String name) {
		// Sign-in comes first because the AC is added to the signed-in user's home.
		Fixtures.signedIn();
		return Fixtures.acInHome(name);
	}

	/** The home screen once it shows the named AC with its state (rows of an earlier list show "Offline" until then). */
	static Activity home(String name) {
		Activity list = AppDriver.open(new Intent(RuntimeEnvironment.getApplication(), DeviceListActivity.class));
		// Rows of an earlier list may still say Offline, so the wait needs both the name and no
		// Offline anywhere.
		AppDriver.waitUntil(() -> AppDriver.texts(list).contains(name) && !AppDriver.texts(list).contains("Offline"));
		return list;
	}

	/** The screen tapping the named AC on the home screen arrives at (its control screen, or what that opens). */
	static Activity controlScreen(String name) {
		Activity list = home(name);
		tap(list, R.id.device_listview, name);
		return AppDriver.follow(list);
	}

	/** The screen the control screen's "more" menu item opens. */
	static Activity menu(Activity control, int item) {
		AppDriver.click(control.findViewById(R.id.title_right_layout));
		// Menu indexes as the tests use them: 0 opens data upload, 1 opens model change.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
		return AppDriver.follow(control);
	}

	/** Adds a timer from the timer list: the list shown again afterwards. */
	static Activity addTimer(Activity timers, int hour, int minute, boolean on) {
		AppDriver.click(timers.findViewById(R.id.btn_add_more));
		Activity timer = AppDriver.follow(timers);
		TimePicker picker = timer.findViewById(R.id.timer_picker);
		picker.setCurrentHour(hour);
		picker.setCurrentMinute(minute);
		AppDriver.click(timer.findViewById(on ? R.id.timer_on_rb : R.id.timer_off_rb));
		AppDriver.click(timer.findViewById(R.id.btn_confirm));
		// Confirming finishes the timer screen, and follow returns the list that is shown again.
		return AppDriver.follow(timer);
	}

	/** Taps the row or grid item showing label. */
	static void tap(Activity screen, int listId, String label) {
		AdapterView<?> list = screen.findViewById(listId);
		// Moves the clock on like AppDriver.click, so that taps close together are not taken as
		// one repeated tap.
		ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			// Each row is built afresh by getView, not taken from the screen, so rows scrolled out
			// of view can be tapped too.
			View row = list.getAdapter().getView(i, null, list);
			ArrayList<View> found = new ArrayList<View>();
			row.findViewsWithText(found, label, View.FIND_VIEWS_WITH_TEXT);
			for (View view : found) {
				// findViewsWithText matches any text containing the label, ignoring case, so the
				// exact-equality check keeps a label such as "Low" from picking a longer one.
				if (((TextView) view).getText().toString().equals(label)) {
					list.performItemClick(row, i, list.getAdapter().getItemId(i));
					return;
				}
			}
		}
		throw new AssertionError("no item " + label);
	}

	/** Waits until the view shows text. */
	static void showsThen(Activity screen, int viewId, String text) {
		TextView view = screen.findViewById(viewId);
		// Fails with AssertionError if the text does not appear within waitUntil's 15 seconds.
		AppDriver.waitUntil(() -> view.getText().toString().equals(text));
	}

	/** The labels of a menu grid's cells that are lit (sky blue) once the grid is laid out again. */
	static List<String> lit(Activity screen, int gridId) {
		ViewGroup grid = screen.findViewById(gridId);
		// Cell colours are read only once the grid has laid out again, so they reflect the latest
		// reply.
		AppDriver.waitUntil(() -> !grid.isLayoutRequested());
		List<String> lit = new ArrayList<String>();
		for (int i = 0; i < grid.getChildCount(); i++) {
			TextView label = grid.getChildAt(i).findViewById(R.id.menu_tv);
			// A cell counts as lit when its text colour equals sky_blue exactly.
			if (label.getCurrentTextColor() == screen.getResources().getColor(R.color.sky_blue)) {
				lit.add(label.getText().toString());
			}
		}
		return lit;
	}

	/** Waits until the screen has the reply of its last request (its progress dialog gone). */
	static void settled() {
		// The latest dialog is taken to be the one the last request opened.
		AppDriver.waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
	}

	/** What the AC holds under key (dnaControl "get"). */
	static Object held(BLDNADevice ac, String key) {
		// A get with no keys returns the AC's whole state, from which one key is read.
		return BLCommonUtils.getParamVal(control(ac, "get"), key);
	}

	/** dnaControl on the AC as the SDK carries it: "set" as the AC reports a state, "get" to read it. */
	static BLStdControlResult control(BLDNADevice ac, String act, Object... keyValues) {
		BLStdControlParam param = new BLStdControlParam();
		param.setAct(act);
		// keyValues must come in key, value pairs with String keys. ("ac_pwr", 1, "temp", 22)
		// gives params [ac_pwr, temp] and vals [[idx 1, 1], [idx 1, 22]].
		for (int i = 0; i < keyValues.length; i += 2) {
			BLStdData.Value value = new BLStdData.Value();
			value.setIdx(1);
			value.setVal(keyValues[i + 1]);
			List<BLStdData.Value> values = new ArrayList<BLStdData.Value>();
			values.add(value);
			param.getParams().add((String) keyValues[i]);
			param.getVals().add(values);
		}
		return BLLet.Controller.dnaControl(ac.getDid(), null, param);
	}
}
