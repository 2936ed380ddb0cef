/*
 * Robolectric tests that pin down ACCommonUtils: temperature units and conversion limits, mode and
 * fan names in both directions under the BLSettings display switches, icons found by code or by
 * label, swing text and extra-function device keys, fault codes, and locale choice and
 * persistence. The switches are static fields, so each test starts from all of them at "0", and
 * tests that change them rely on that reset.
 */
package com.ixretra.aircondition;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.ixretra.aircondition.common.ACCommonUtils;
import com.ixretra.aircondition.common.app.BLSettings;
import com.ixretra.aircondition.data.DeviceStatusInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

/** The rules of ACCommonUtils that the control, fault and language jobs rest on (schedules and timers aside). */
@RunWith(RobolectricTestRunner.class)
public class ACCommonUtilsTest extends AppTestCase {

	/**
	 * The application whose string resources every expected name and label is read from.
	 */
	private final Application app = RuntimeEnvironment.getApplication();

	@Before
	public void defaultSwitches() {
		// BLSettings switches are static and would otherwise carry one test's values into the
		// next.
		BLSettings.displayHeat = BLSettings.displayMark = BLSettings.displaySilence = "0";
		BLSettings.displaySleep = BLSettings.displayEco = "0";
	}

	@Test
	public void temperaturesConvertByTruncationWithinTheLimits() {
		// The displayed unit name maps to "2" for Fahrenheit and "1" for Celsius.
		assertEquals("2", ACCommonUtils.getAcTempUnit(app.getString(R.string.str_device_fahrenheit), app));
		assertEquals("1", ACCommonUtils.getAcTempUnit(app.getString(R.string.str_control_celsius), app));
		assertEquals(78, ACCommonUtils.tempC2F(26));
		assertEquals(61, ACCommonUtils.tempC2F(16)); // 60.8 -> 60, raised to tempMinF
		assertEquals(89, ACCommonUtils.tempC2F(32));
		assertEquals(90, ACCommonUtils.tempC2F(40));
		assertEquals(26, ACCommonUtils.tempF2C(80));
		assertEquals(16, ACCommonUtils.tempF2C(61));
		assertEquals(32, ACCommonUtils.tempF2C(90));
		assertEquals(32, ACCommonUtils.tempF2C(93));
		assertEquals(16, ACCommonUtils.tempF2C(50));
	}

	@Test
	public void modeNamesMapBackToTheirCodes() {
		DeviceStatusInfo info = new DeviceStatusInfo();
		// For each displayHeat value, the eight mode codes must give eight distinct names, and
		// name-by-code, name-from-status and code-by-name must all agree.
		for (String heat : new String[]{"0", "1"}) {
			BLSettings.displayHeat = heat;
			Set<String> names = new HashSet<String>();
			for (int mode = 0; mode < 8; mode++) {
				String name = ACCommonUtils.getAcModeName(mode, app);
				info.setAc_mode("" + mode);
				assertEquals(name, ACCommonUtils.getAcModeName(info, app));
				assertEquals(name, mode, ACCommonUtils.getAcMode(name, app));
				names.add(name);
			}
			assertEquals(8, names.size());
		}
		// displayHeat is still "1" from the loop, which makes code 6 the ten-heat mode.
		assertEquals(app.getString(R.string.str_mode_ten_heat), ACCommonUtils.getAcModeName(6, app));
		BLSettings.displayHeat = "0";
		// With displayHeat "0", codes 0 to 7 name cool, heat, dry, fan, auto, economy, eight-heat
		// and twelve-heat, in that order.
		int[] modes = {R.string.str_mode_cool, R.string.str_mode_heat, R.string.str_mode_dry, R.string.str_mode_fan,
				R.string.str_mode_auto, R.string.str_mode_economy, R.string.str_mode_eight_heat, R.string.str_mode_twelve_heat};
		for (int mode = 0; mode < 8; mode++) {
			assertEquals(app.getString(modes[mode]), ACCommonUtils.getAcModeName(mode, app));
		}
		// Out of range, the int overload falls back to cool, the status overload gives "", and an
		// unknown name maps back to code 4.
		assertEquals(app.getString(R.string.str_mode_cool), ACCommonUtils.getAcModeName(8, app));
		info.setAc_mode("8");
		assertEquals("", ACCommonUtils.getAcModeName(info, app));
		assertEquals(4, ACCommonUtils.getAcMode("?", app));
	}

	@Test
	public void fanNamesFollowTheSwitchesAndMapBackToTheirCodes() {
		DeviceStatusInfo info = new DeviceStatusInfo();
		// All six combinations of displayMark and displaySilence must give eight distinct fan
		// names. Each name has to agree across the status object, the resource id from
		// getAcFanText and the reverse lookup getAcMark.
		for (String mark : new String[]{"0", "1"}) {
			for (String silence : new String[]{"0", "1", "2"}) {
				BLSettings.displayMark = mark;
				BLSettings.displaySilence = silence;
				Set<String> names = new HashSet<String>();
				for (int code = 0; code < 8; code++) {
					String name = ACCommonUtils.getAcMarkName(code, app);
					info.setAc_mark("" + code);
					assertEquals(name, ACCommonUtils.getAcMarkName(info, app));
					assertEquals(name, app.getString(ACCommonUtils.getAcFanText(code)));
					assertEquals(name, code, ACCommonUtils.getAcMark(name, app));
					names.add(name);
				}
				assertEquals(8, names.size());
			}
		}
		// Left at displayMark "1", displaySilence "2".
		int[] numbered = {R.string.str_fan_auto, R.string.str_fan_two, R.string.str_fan_six, R.string.str_fan_full,
				R.string.str_fan_turbo, R.string.str_fan_silence, R.string.str_fan_four, R.string.str_fan_eight};
		for (int code = 0; code < 8; code++) {
			assertEquals(app.getString(numbered[code]), ACCommonUtils.getAcMarkName(code, app));
		}
		// Both switches at "0" give the named speeds instead of the numbered ones.
		BLSettings.displayMark = "0";
		BLSettings.displaySilence = "0";
		int[] named = {R.string.str_fan_auto, R.string.str_fan_low, R.string.str_fan_med, R.string.str_fan_high,
				R.string.str_fan_turbo, R.string.str_fan_lownoise, R.string.str_fan_low_med, R.string.str_fan_med_high};
		for (int code = 0; code < 8; code++) {
			assertEquals(app.getString(named[code]), ACCommonUtils.getAcMarkName(code, app));
		}
		// Code 8 has no fan name.
		assertEquals("", ACCommonUtils.getAcMarkName(8, app));
	}

	@Test
	public void iconsByCodeAgreeWithIconsByLabel() {
		// Dark fan icons by code, from 0 to 7.
		int[] speedOrder = {R.drawable.fan_auto_dark, R.drawable.fan_low_dark, R.drawable.fan_med_dark,
				R.drawable.fan_high_dark, R.drawable.fan_turbo_dark, R.drawable.fan_quiet_dark,
				R.drawable.fan_low_med_dark, R.drawable.fan_med_high_dark};
		// The labels are the named speeds, since defaultSwitches left both switches at "0"; lookup
		// by label must land on the same icon as lookup by code, for the dark, light and big sets
		// alike.
		for (int code = 0; code < 8; code++) {
			String label = ACCommonUtils.getAcMarkName(code, app);
			assertEquals(label, speedOrder[code], ACCommonUtils.getAcFanIconDark(code, app));
			assertEquals(label, speedOrder[code], ACCommonUtils.getAcFanIcon("" + code));
			assertEquals(label, speedOrder[code], ACCommonUtils.getAcFanIconDark(label, app));
			assertEquals(label, ACCommonUtils.getAcFanIconLight(code, app), ACCommonUtils.getAcFanIconLight(label, app));
			assertEquals(label, ACCommonUtils.getAcFanIconBig(code, app), ACCommonUtils.getAcFanIconBig(label, app));
		}
		// Mode icons by status code and by mode label must agree.
		for (int mode = 0; mode < 8; mode++) {
			String label = ACCommonUtils.getAcModeName(mode, app);
			assertEquals(label, ACCommonUtils.getAcModeIcon("" + mode), ACCommonUtils.getAcModeIconDark(label, app));
		}
		// Swing icons are found from the localized direction label.
		assertEquals(R.drawable.swing_left_right_dark,
				ACCommonUtils.getAcSwingIconDark(app.getString(R.string.str_swing_horizontal), app));
		assertEquals(R.drawable.swing_up_down_light,
				ACCommonUtils.getAcSwingIconLight(app.getString(R.string.str_swing_vertical), app));
	}

	@Test
	public void swingAndExtraFunctionsNameTheirDeviceKeys() {
		DeviceStatusInfo info = new DeviceStatusInfo();
		String h = app.getString(R.string.str_swing_horizontal), v = app.getString(R.string.str_swing_vertical);
		// Each row is {hdir, vdir, expected text}: both on joins the two labels with "/", neither
		// gives "".
		String[][] swings = {{"1", "1", h + "/" + v}, {"1", "0", h}, {"0", "1", v}, {"0", "0", ""}};
		for (String[] s : swings) {
			info.setAc_hdir(s[0]);
			info.setAc_vdir(s[1]);
			assertEquals(s[2], ACCommonUtils.getAcSwing(info, app));
		}
		// Pairs of function label and device key; some labels share a key, such as light and LED,
		// dry and self-clean, health and fresh.
		Object[][] functions = {{R.string.str_addition_sleep, "ac_slp"}, {R.string.str_addition_economy, "ecomode"},
				{R.string.str_addition_mosquito_kill, "insectrepellent"}, {R.string.str_addition_light, "scrdisp"},
				{R.string.str_addition_led, "scrdisp"}, {R.string.str_addition_mute, "qtmode"},
				{R.string.str_addition_uv, "disimode"}, {R.string.str_addition_dry, "mldprf"},
				{R.string.str_addition_self_clean, "mldprf"}, {R.string.str_addition_cold, "anionmode"},
				{R.string.str_addition_dust, "espmode"}, {R.string.str_addition_clean, "ac_clean"},
				{R.string.str_addition_iclean, "i_clean"}, {R.string.str_addition_health, "DEV_HEALTH"},
				{R.string.str_addition_fresh, "DEV_HEALTH"}};
		for (Object[] f : functions) {
			assertEquals(f[1], ACCommonUtils.getAcFunction(app.getString((Integer) f[0]), app));
		}
		assertEquals("", ACCommonUtils.getAcFunction("?", app));
		// With displayEco and displaySleep both "1", the sleep and economy labels trade keys.
		BLSettings.displayEco = "1";
		BLSettings.displaySleep = "1";
		assertEquals("ecomode", ACCommonUtils.getAcFunction(app.getString(R.string.str_addition_sleep), app));
		assertEquals("ac_slp", ACCommonUtils.getAcFunction(app.getString(R.string.str_addition_economy), app));
	}

	@Test
	public void errorCodesMapFromDecimalThroughHex() {
		// Pairs of {input, expected}. Codes outside the table, zero, a negative, non-numeric text
		// and null must all give "".
		String[][] codes = {{"1", "AS"}, {"2", "HS"}, {"3", "ES"}, {"4", "CS"}, {"5", "OS"}, {"6", ""},
				{"13", ""}, {"14", "P1"}, {"15", "E4"}, {"16", ""}, {"95", ""}, {"96", "E1"}, {"97", "E2"},
				{"106", "F0"}, {"111", "F5"}, {"112", "F6"}, {"128", "H3"}, {"144", "H1"}, {"148", "PU"},
				{"149", ""}, {"0", ""}, {"-1", ""}, {"E1", ""}, {null, ""}};
		for (String[] c : codes) {
			// The input is the assertion message, so a failure names the code that broke.
			assertEquals(c[0], c[1], ACCommonUtils.getErrorCode(c[0]));
		}
	}

	@Test
	public void languageIsAppliedAndKeptByName() {
		// The default locale is global to the JVM, so it is restored in finally for the tests that
		// follow.
		Locale system = Locale.getDefault();
		try {
			// Nothing chosen yet: the system language, kept by its name.
			Locale.setDefault(new Locale("sv", "SE"));
			// With no language chosen, setLocale returns the system language's display name and
			// stores its English name in the settings.
			assertEquals(app.getString(R.string.str_language_swedish), ACCommonUtils.setLocale(app, ""));
			assertEquals("Swedish", AirApplication.mBlSettingUnits.getLanguage());
		} finally {
			Locale.setDefault(system);
		}
		// A code, as a home's settings may hold one: applied, and kept as the name the URLs need.
		assertEquals("Français", ACCommonUtils.setLocale(app, "fr"));
		// A translated string proves the resources switched, not only the stored name.
		assertEquals("Froid", app.getString(R.string.str_mode_cool));
		assertEquals("French", AirApplication.mBlSettingUnits.getLanguage());
		assertEquals("fr", ACCommonUtils.getLanguageCode(AirApplication.mBlSettingUnits.getLanguage()));
		// A restart applies the kept one.
		ACCommonUtils.updateLocale(app, Locale.ENGLISH);
		assertEquals("Français", ACCommonUtils.setLocale(app, ""));
		assertEquals("Froid", app.getString(R.string.str_mode_cool));
		// Choosing by English name switches back, and the resources follow.
		assertEquals(app.getString(R.string.str_language_english), ACCommonUtils.setLocale(app, "English"));
		assertEquals("Cool", app.getString(R.string.str_mode_cool));
	}
}
