/*
 * Robolectric end-to-end tests that drive the account screens through AppDriver. Each flow types
 * into views, taps, follows to the screen on top, and checks the screen reached, the toast or
 * alert shown, and the account's state through BLLet.Account.login. Private helpers wrap the
 * recurring steps: typing, tapping then following, choosing an area, submitting a code with a
 * password, and resetting a password. The code the app requested comes from AppDriver.lastCode and
 * the sent message from the "BLLet" log tag. @Before resets static app state that would otherwise
 * carry over between tests.
 */
package com.ixretra.aircondition;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.broadlink.sdk.BLLet;
import cn.com.broadlink.sdk.param.family.BLFamilyIdInfo;

import com.ixretra.aircondition.activity.DeviceListActivity;
import com.ixretra.aircondition.activity.ForgotPasswordActivity;
import com.ixretra.aircondition.activity.account.AccountActivity;
import com.ixretra.aircondition.activity.account.AreaSelectActivity;
import com.ixretra.aircondition.activity.account.LoginActivity;
import com.ixretra.aircondition.activity.account.RegisterActivity;
import com.ixretra.aircondition.activity.account.RegisterPwdActivity;
import com.ixretra.aircondition.activity.account.SelectCountryActivity;
import com.ixretra.aircondition.common.app.BLConstants;
import com.ixretra.aircondition.common.app.BLFamilyManager;
import com.ixretra.aircondition.common.app.BLSettings;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** Sign up by e-mail and by phone, sign in, recover a password; then their error paths. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest extends AppTestCase {

	/**
	 * The password every flow expects to be accepted, unlike the ones refused in the sign-up test.
	 */
	private static final String PWD = "newpass9";

	@Before
	public void freshProcess() {
		// Statics outlive a test here, not a process: as on a fresh start (or after sign-out).
		BLSettings.SHOW_UPDATE = false;
		AirApplication.registerFlag = 0;
		BLFamilyManager.getInstance().clear();
	}

	@Test
	public void signUpByEmailInEuropeReturnsToSignIn() {
		// Account screen, then register, then area 0, then agreement, which must land on the
		// e-mail registration screen.
		Activity screen = open(AccountActivity.class);
		screen = tap(screen, R.id.btn_register);
		screen = choose((AreaSelectActivity) screen, 0);
		screen = tap(screen, R.id.btn_agree);
		assertTrue(screen instanceof RegisterActivity);
		// nanoTime keeps the address distinct from every account made before.
		String email = "eu" + System.nanoTime() + "@example.com";
		type(screen, R.id.account_view, email);
		screen = tap(screen, R.id.btn_register);

		// The code the app requested is read back from AppDriver and submitted with the new
		// password.
		screen = register((RegisterPwdActivity) screen, AppDriver.lastCode(), PWD);

		assertTrue(screen instanceof LoginActivity);
		// The login screen comes back with the new address already filled in.
		assertEquals(email, text(screen, R.id.account_view));
		// The account exists: signing in with the chosen password succeeds.
		assertEquals(BLConstants.LoginErrorCode.SUCCESS_CODE, BLLet.Account.login(email, PWD).getError());
	}

	@Test
	public void signUpByPhoneInSoutheastAsiaUsesTheChosenDialCode() {
		// Area 1 leads to the registration screen that has a dial-code field.
		Activity screen = choose((AreaSelectActivity) open(AreaSelectActivity.class), 1);
		assertTrue(screen instanceof RegisterActivity);
		AppDriver.click(screen.findViewById(R.id.countrycode_textView));
		// The intent the tap started is captured and opened by hand, so the picker's result can
		// later be handed back with receiveResult.
		Intent pick = AppDriver.nextScreen();
		final Activity countries = AppDriver.open(pick);
		assertTrue(countries instanceof SelectCountryActivity);
		// The list only appears once the screen's asynchronous setup is done, so the test polls
		// for it.
		AppDriver.waitUntil(() -> countries.findViewById(R.id.clCountry) != null);
		type(countries, R.id.et_put_identify, "singapore");
		ListView list = countries.findViewById(R.id.clCountry);
		list.performItemClick(null, 1, 1); // row 0 is the group title "S"
		assertTrue(countries.isFinishing());
		// Robolectric does not pass results between activities by itself, so the picker's result
		// is delivered to the register screen here.
		shadowOf(screen).receiveResult(pick, shadowOf(countries).getResultCode(), shadowOf(countries).getResultIntent());
		// The field shows the ISO abbreviation followed by the dial code.
		assertEquals("SG+65", text(screen, R.id.countrycode_textView));

		// At most nine digits taken from nanoTime keep phone accounts distinct.
		String phone = String.valueOf(System.nanoTime() % 1000000000L);
		type(screen, R.id.account_view, phone);
		screen = tap(screen, R.id.btn_register);
		screen = tap(screen, R.id.btn_agree); // privacy policy
		screen = tap(screen, R.id.btn_agree); // terms, then the code goes out
		assertTrue(screen instanceof RegisterPwdActivity);
		// The code goes out asynchronously: poll the log for this phone before comparing the exact
		// message.
		AppDriver.waitUntil(() -> lastSent().contains(phone));
		assertEquals("verification code for +65 " + phone + ": " + AppDriver.lastCode(), lastSent());

		screen = register((RegisterPwdActivity) screen, AppDriver.lastCode(), PWD);

		assertTrue(screen instanceof LoginActivity);
		assertEquals(BLConstants.LoginErrorCode.SUCCESS_CODE, BLLet.Account.login(phone, PWD).getError());
	}

	@Test
	public void codeLinkInSoutheastAsiaSendsTheCodeToThePhone() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), RegisterActivity.class);
		// The area is given as an extra and no country is picked, so the message carries +66, not
		// the +65 chosen in the test above.
		Activity screen = AppDriver.open(intent.putExtra("INTENT_COUNTRY", "Southeast Asia"));
		String phone = String.valueOf(System.nanoTime() % 1000000000L);
		type(screen, R.id.account_view, phone);
		// The link requests the code directly, without the agreement screens.
		tapLink(screen.findViewById(R.id.obtain_tv));

		assertTrue(AppDriver.follow(screen) instanceof RegisterPwdActivity);
		assertEquals("verification code for +66 " + phone + ": " + AppDriver.lastCode(), lastSent());
	}

	@Test
	public void signInOpensDeviceListWithDefaultHomeAndIsRemembered() {
		// Fixtures.newAccount registers a fresh address whose password is Fixtures.PASSWORD.
		String email = Fixtures.newAccount();
		Activity screen = tap(open(AccountActivity.class), R.id.btn_signin);

		screen = signIn(screen, email, Fixtures.PASSWORD);

		assertTrue(screen instanceof DeviceListActivity);
		List<BLFamilyIdInfo> homes = BLLet.Family.queryLoginUserFamilyIdList().getIdInfoList();
		// A new account has exactly one home, named "Ixretra Family".
		assertEquals(1, homes.size());
		assertEquals("Ixretra Family", homes.get(0).getFamilyName());
		// With the family cache cleared, a fresh launch must still reach the device list without
		// signing in, which shows the login was remembered.
		BLFamilyManager.getInstance().clear();
		assertTrue(AppDriver.launch() instanceof DeviceListActivity);
	}

	@Test
	public void recoveredPasswordSignsInAndTheOldOneNoLonger() {
		String email = Fixtures.newAccount();
		Activity screen = tap(open(LoginActivity.class), R.id.password_forgot_tv);
		assertTrue(screen instanceof ForgotPasswordActivity);

		screen = resetPassword(screen, email, true, PWD);
		// The success alert's message is checked and answered, then following reaches the login
		// screen.
		assertEquals(screen.getString(R.string.str_reset_password_success), confirm());
		screen = AppDriver.follow(screen);
		assertTrue(screen instanceof LoginActivity);

		// The old password keeps the user on the same screen with the error toast, and the new one
		// reaches the device list.
		assertSame(screen, signIn(screen, email, Fixtures.PASSWORD));
		assertToast(screen.getString(R.string.str_err_account_password));
		assertTrue(signIn(screen, email, PWD) instanceof DeviceListActivity);
	}

	@Test
	public void signUpRefusesShortOrChinesePasswordAndWrongCode() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), RegisterActivity.class);
		Activity screen = AppDriver.open(intent.putExtra("INTENT_COUNTRY", "Europe"));
		String email = "bad" + System.nanoTime() + "@example.com";
		type(screen, R.id.account_view, email);
		RegisterPwdActivity pwd = (RegisterPwdActivity) tap(screen, R.id.btn_register);
		String code = AppDriver.lastCode();
		// A code one higher, wrapped to four digits, so it can never match.
		String wrong = wrong(code);

		// Each refusal leaves the same screen in front: too short first, then all non-Latin
		// characters, then a wrong code.
		assertSame(pwd, register(pwd, code, "abc12"));
		assertToast(pwd.getString(R.string.str_empty_password));
		assertSame(pwd, register(pwd, code, "密码密码密码"));
		assertToast(pwd.getString(R.string.str_empty_password));
		assertSame(pwd, register(pwd, wrong, PWD));
		assertToast(pwd.getString(R.string.str_err_verification_code));
		// No attempt created the account: login returns -1006 instead of success.
		assertEquals(-1006, BLLet.Account.login(email, PWD).getError());
	}

	@Test
	public void signInRefusesWrongPasswordAndUnknownAccount() {
		String email = Fixtures.newAccount();
		Activity screen = open(LoginActivity.class);
		String refused = screen.getString(R.string.str_err_account_password);

		// A wrong password and an unknown account get the same message.
		assertSame(screen, signIn(screen, email, "wrong-" + Fixtures.PASSWORD));
		assertToast(refused);
		assertSame(screen, signIn(screen, "nobody" + System.nanoTime() + "@example.com", Fixtures.PASSWORD));
		assertToast(refused);
	}

	@Test
	public void recoveryRefusesWrongCodeAndKeepsThePassword() {
		String email = Fixtures.newAccount();
		Activity screen = open(ForgotPasswordActivity.class);

		// A wrong code keeps the screen in front and leaves the old password in force.
		assertSame(screen, resetPassword(screen, email, false, PWD));

		assertToast(screen.getString(R.string.str_err_verification_code));
		assertEquals(BLConstants.LoginErrorCode.SUCCESS_CODE, BLLet.Account.login(email, Fixtures.PASSWORD).getError());
	}

	/** The message the user sees (task results come through the looper), then no toast again. */
	private static void assertToast(String expected) {
		// Polls until the expected toast shows; on time-out, the plain assertEquals reports the
		// text actually shown.
		try {
			AppDriver.waitUntil(() -> expected.equals(ShadowToast.getTextOfLatestToast()));
		} catch (AssertionError e) {
			assertEquals(expected, ShadowToast.getTextOfLatestToast());
		}
		// Clearing toasts stops a later assertToast from passing on this one.
		ShadowToast.reset();
	}

	private static Activity open(Class<? extends Activity> screen) {
		return AppDriver.open(new Intent(RuntimeEnvironment.getApplication(), screen));
	}

	private static void type(Activity screen, int id, String text) {
		((EditText) screen.findViewById(id)).setText(text);
	}

	private static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	/** Taps the view and follows to whatever screen is on top once all is quiet. */
	private static Activity tap(Activity screen, int id) {
		// follow returns whatever activity is on top once the looper is idle, which may be the
		// same screen when the app refuses the input.
		AppDriver.click(screen.findViewById(id));
		return AppDriver.follow(screen);
	}

	/** Taps the whole-text link of a TextView ("Send code"). */
	private static void tapLink(TextView view) {
		Spanned text = (Spanned) view.getText();
		// Only the first ClickableSpan is clicked; the text must hold at least one.
		text.getSpans(0, text.length(), ClickableSpan.class)[0].onClick(view);
	}

	/** Presses the first button of the latest alert and answers its message. */
	private static String confirm() {
		AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
		String message = shadowOf(alert).getMessage().toString();
		// The positive button is pressed after the message is read, since pressing it may dismiss
		// the dialog.
		alert.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		return message;
	}

	private static Activity choose(AreaSelectActivity screen, int area) {
		ListView list = screen.findViewById(R.id.area_listView);
		// No row view is passed; the position and the id are both the area index.
		list.performItemClick(null, area, area);
		// Whether a mismatch warning appears depends on the device's country, so it is answered
		// only when showing.
		AlertDialog warning = ShadowAlertDialog.getLatestAlertDialog();
		if (warning != null && warning.isShowing()) {
			confirm(); // the area does not match the phone's country: OK
		}
		return tap(screen, R.id.btn_confirm);
	}

	/** Types code and password and taps register; on success answers the alert and follows on. */
	private static Activity register(RegisterPwdActivity screen, String code, String password) {
		type(screen, R.id.verification_tv, code);
		type(screen, R.id.password_tv, password);
		Activity next = tap(screen, R.id.btn_register);
		// An alert showing after the tap marks success; otherwise next stays whatever the tap
		// reached, usually the same screen.
		AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
		if (alert != null && alert.isShowing()) {
			assertEquals(screen.getString(R.string.str_register_success), confirm());
			// Answering the alert moves the app on, so following again picks up the new screen.
			next = AppDriver.follow(screen);
		}
		return next;
	}

	private static Activity signIn(Activity login, String account, String password) {
		type(login, R.id.account_view, account);
		type(login, R.id.password_view, password);
		((CheckBox) login.findViewById(R.id.signin_checkbox)).setChecked(true);
		return tap(login, R.id.btn_login);
	}

	/** The SDK stand-in's last "sent" message: where and which code went. */
	private static String lastSent() {
		String sent = "";
		// Each later matching message replaces the earlier one, so the newest code message wins;
		// "" when none was logged.
		for (ShadowLog.LogItem log : ShadowLog.getLogsForTag("BLLet")) {
			sent = log.msg.startsWith("verification code") ? log.msg : sent;
		}
		return sent;
	}

	private static String wrong(String code) {
		// Adds one and wraps to four zero-padded digits: "0420" gives "0421" and "9999" gives
		// "0000". The code has to be numeric.
		return String.format("%04d", (Integer.parseInt(code) + 1) % 10000);
	}

	/** Requests a code for the account, then submits it (or a wrong one) with the new password. */
	private static Activity resetPassword(Activity screen, String account, boolean rightCode, String password) {
		type(screen, R.id.account_view, account);
		tapLink(screen.findViewById(R.id.obtain_tv));
		// Following lets the code request finish, so lastCode returns the new code and not one
		// from an earlier flow.
		AppDriver.follow(screen);
		type(screen, R.id.verification_tv, rightCode ? AppDriver.lastCode() : wrong(AppDriver.lastCode()));
		type(screen, R.id.password_tv, password);
		// The reset button's result decides the screen returned: the same screen on refusal.
		return tap(screen, R.id.btn_resetpwd);
	}
}
