/*
 * Robolectric tests that take the signed-in user through the screens reached from the device
 * list's menu, and check what each job leaves behind. They look at settings stored in
 * AirApplication, home and account data read back through BLLet, intents started for other apps,
 * notifications and WebView URLs. menuIntent opens DeviceListActivity, taps the title's back icon,
 * picks a row of the latest alert dialog and returns the intent of the screen that row starts;
 * menu then opens that screen. Every test first signs in with Fixtures. It then clicks through
 * screens with AppDriver and waits on conditions wherever a result comes later.
 */
package com.ixretra.aircondition;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;

import cn.com.broadlink.sdk.BLLet;
import cn.com.broadlink.sdk.data.controller.BLDNADevice;
import cn.com.broadlink.sdk.param.family.BLFamilyAllInfo;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ixretra.aircondition.activity.AddHomeActivity;
import com.ixretra.aircondition.activity.AppSettingActivity;
import com.ixretra.aircondition.activity.BasicSettingActivity;
import com.ixretra.aircondition.activity.CropActivity;
import com.ixretra.aircondition.activity.DeviceListActivity;
import com.ixretra.aircondition.activity.HomeDeviceListActivity;
import com.ixretra.aircondition.activity.HomeSettingActivity;
import com.ixretra.aircondition.activity.LanguageActivity;
import com.ixretra.aircondition.activity.PrivacySetActivity;
import com.ixretra.aircondition.activity.ResetPwdActivity;
import com.ixretra.aircondition.activity.ServiceTelephoneActivity;
import com.ixretra.aircondition.activity.SupportActivity;
import com.ixretra.aircondition.activity.VersionInfoActivity;
import com.ixretra.aircondition.activity.account.AccountActivity;
import com.ixretra.aircondition.activity.account.PrivacyActivity;
import com.ixretra.aircondition.activity.account.SelectCountryActivity;
import com.ixretra.aircondition.common.app.BLConstants;
import com.ixretra.aircondition.common.app.BLFamilyManager;
import com.ixretra.aircondition.http.data.BLApiUrls;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

/** Account, app settings, support, homes and shared devices, from the device list's menu. */
@RunWith(RobolectricTestRunner.class)
public class SettingsJobsTest extends AppTestCase {

	/** The screen the signed-in user's device list opens for the item-th entry of its menu. */
	private static Intent menuIntent(int item) {
		Activity list = AppDriver.follow(AppDriver.open(new Intent(RuntimeEnvironment.getApplication(), DeviceListActivity.class)));
		// The back icon in the title bar opens the menu as an alert dialog, and choose then clicks
		// one of its rows, counted from 0.
		AppDriver.click(list.findViewById(R.id.title_back_iv));
		choose(item);
		// The intent is returned unopened so that a test can start the screen its own way.
		// homesNewOneListedDeletedOneGone does this with an ActivityController it can pause and
		// resume.
		return AppDriver.nextScreen();
	}

	private static Activity menu(int item) {
		return AppDriver.open(menuIntent(item));
	}

	/** The next started intent, also one for another app. */
	private static Intent started() {
		// Idling first runs whatever the click posted to the main looper, so a start made from a
		// posted task is already queued. getNextStartedActivity then takes the intent off that
		// queue, and gives null when nothing was started.
		shadowOf(Looper.getMainLooper()).idle();
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	private static void choose(int item) {
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
	}

	private static void confirm() {
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Idling lets anything the button's click posted to the main looper run before the test
		// checks its effect.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The home's settings as the SDK stand-in holds them (the description JSON). */
	private static JSONObject homeSettings() {
		// The id is that of the home BLFamilyManager holds as current. The home is then fetched
		// again through BLLet rather than read from the manager, so the assertions see what the
		// app sent to the SDK. get(0) needs the signed-in user to own that home; otherwise the
		// list is empty and the call throws.
		String id = BLFamilyManager.getInstance().getmFamilyAllInfo().getFamilyInfo().getFamilyId();
		return JSON.parseObject(BLLet.Family.queryAllFamilyInfos(new String[] {id}).getAllInfos().get(0)
				.getFamilyInfo().getFamilyDescription());
	}

	/** A 400 by 300 picture of one colour, as PNG bytes. */
	private static byte[] picture(int color) {
		// PNG is lossless and ignores the quality of 100, so every decoded pixel keeps exactly
		// this colour. That lets the avatar checks compare getPixel with Color.RED or Color.BLUE.
		Bitmap bitmap = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(color);
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
		return png.toByteArray();
	}

	/** Crops what the avatar source gave and waits for the upload: the account's icon as the SDK holds it. */
	private static Bitmap croppedAndUploaded(Activity basic) {
		Intent cropRequest = AppDriver.nextScreen();
		// After the avatar source returns, BasicSettingActivity starts the crop screen for a
		// result, and the test opens that request itself.
		Activity crop = AppDriver.open(cropRequest);
		assertTrue(crop instanceof CropActivity);
		// The title's right button ends the crop and sets the crop screen's result.
		AppDriver.click(crop.findViewById(R.id.title_right_layout));
		// receiveResult finds the request code by matching cropRequest against what basic started
		// for a result, so the same intent must be passed back here.
		shadowOf(basic).receiveResult(cropRequest, shadowOf(crop).getResultCode(), shadowOf(crop).getResultIntent());
		// The latest dialog here is the one shown while the icon uploads; once it is hidden, the
		// upload has ended.
		AppDriver.waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
		String userId = AirApplication.mBlUserInfoUnits.getUserid();
		return BitmapFactory.decodeFile(BLLet.Account.getUserInfo(Collections.singletonList(userId)).getInfo().get(0).getIcon());
	}

	/**
	 * Native graphics mode makes Bitmap encode, decode and crop real pixels, which the colour and
	 * width checks depend on.
	 */
	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void accountAvatarPasswordAndLogOut() throws Exception {
		String email = Fixtures.signedIn();
		Activity basic = menu(0);
		assertTrue(basic instanceof BasicSettingActivity);

		// A photo the camera writes where the app's Uri points, cropped and uploaded.
		AppDriver.click(basic.findViewById(R.id.account_icon_layout));
		choose(0);
		ShadowActivity.IntentForResult camera = shadowOf(basic).getNextStartedActivityForResult();
		// The camera intent carries the Uri where the app wants the photo, and writing the PNG
		// there does the camera app's part.
		OutputStream photo = basic.getContentResolver().openOutputStream(camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT));
		photo.write(picture(Color.RED));
		photo.close();
		// The camera returns no data intent, so the app has to read the photo from its own output
		// Uri.
		shadowOf(basic).receiveResult(camera.intent, Activity.RESULT_OK, null);
		Bitmap icon = croppedAndUploaded(basic);
		// The cropped icon is 160 pixels wide; pixel (80, 80) lies in its middle column and must
		// still be red.
		assertEquals(Arrays.asList(160, Color.RED), Arrays.asList(icon.getWidth(), icon.getPixel(80, 80)));

		// A picture from the album.
		AppDriver.click(basic.findViewById(R.id.account_icon_layout));
		choose(1);
		ShadowActivity.IntentForResult album = shadowOf(basic).getNextStartedActivityForResult();
		// Any content Uri will do, because registerInputStream makes the resolver return the blue
		// PNG for it.
		Uri picture = Uri.parse("content://media/external/images/media/7");
		shadowOf(basic.getContentResolver()).registerInputStream(picture, new ByteArrayInputStream(picture(Color.BLUE)));
		// The album answers with the chosen picture's Uri as the intent's data.
		shadowOf(basic).receiveResult(album.intent, Activity.RESULT_OK, new Intent().setData(picture));
		assertEquals(Color.BLUE, croppedAndUploaded(basic).getPixel(80, 80));

		// A new password with the code sent to the account.
		AppDriver.click(basic.findViewById(R.id.reset_pwd_layout));
		Activity reset = AppDriver.open(AppDriver.nextScreen());
		assertTrue(reset instanceof ResetPwdActivity);
		AppDriver.click(reset.findViewById(R.id.btn_send_code));
		// Waiting for the str_account_code toast makes sure the code request has gone through
		// before lastCode is read.
		AppDriver.waitUntil(() -> reset.getString(R.string.str_account_code).equals(ShadowToast.getTextOfLatestToast()));
		((EditText) reset.findViewById(R.id.verification_tv)).setText(AppDriver.lastCode());
		((EditText) reset.findViewById(R.id.password_tv)).setText("newpass1");
		AppDriver.click(reset.findViewById(R.id.btn_resetpwd));
		AppDriver.waitUntil(reset::isFinishing);
		// Logging in through BLLet directly, not through the app, shows that the new password
		// reached the account.
		assertEquals(BLConstants.LoginErrorCode.SUCCESS_CODE, BLLet.Account.login(email, "newpass1").getStatus());

		// Log out.
		AppDriver.click(basic.findViewById(R.id.btn_logout));
		confirm();
		assertEquals(AccountActivity.class.getName(), AppDriver.nextScreen().getComponent().getClassName());
		assertTrue(basic.isFinishing());
		assertNull(AirApplication.mBlUserInfoUnits.getLoginsession());
	}

	@Test
	public void appSettingsSavedLocallyAndInHomeNewLanguageKeptVersionOffered() {
		Fixtures.signedIn();
		// Item 1 of the menu is the app settings screen, which the test reopens further down as
		// AppSettingActivity.
		Activity settings = menu(1);
		AppDriver.click(settings.findViewById(R.id.time_setting_layout));
		// Row 0 of the time dialog picks the 12-hour clock, which is stored as "12".
		choose(0);
		AppDriver.waitUntil(() -> "12".equals(AirApplication.mBlSettingUnits.getTimeSystem()));

		AppDriver.click(settings.findViewById(R.id.sharedata_layout));
		Activity privacy = AppDriver.open(AppDriver.nextScreen());
		assertTrue(privacy instanceof PrivacySetActivity);
		AppDriver.click(privacy.findViewById(R.id.dna_control_cb));
		AppDriver.waitUntil(() -> AirApplication.mBlSettingUnits.getDnaControl() == 0);

		AppDriver.click(settings.findViewById(R.id.language_setting_layout));
		Intent languageRequest = AppDriver.nextScreen();
		Activity language = AppDriver.open(languageRequest);
		assertTrue(language instanceof LanguageActivity);
		((ListView) language.findViewById(R.id.language_listView)).performItemClick(null, 2, 2);
		AppDriver.waitUntil(language::isFinishing);
		// Passing the language screen's result back makes settings start a fresh screen, opened
		// next, whose title must already be in French.
		shadowOf(settings).receiveResult(languageRequest, shadowOf(language).getResultCode(), null);
		String title = "Paramètres de l'application";
		assertTrue(AppDriver.texts(AppDriver.open(AppDriver.nextScreen())).contains(title));
		// The same three choices must also appear in the current home's description JSON, under
		// appSetting and privacySetting.
		JSONObject home = homeSettings();
		assertEquals("12", home.getJSONObject("appSetting").getString("timeSet"));
		assertEquals("French", home.getJSONObject("appSetting").getString("languageSet"));
		assertEquals(0, home.getJSONObject("privacySetting").getIntValue("dnaControl"));

		// After a restart the configuration is the system's again; a new screen reads the stored language.
		RuntimeEnvironment.setQualifiers("en");
		settings = AppDriver.open(new Intent(settings, AppSettingActivity.class));
		assertTrue(AppDriver.texts(settings).containsAll(Arrays.asList(title, "12 heures", BuildConfig.VERSION_NAME)));

		AppDriver.click(settings.findViewById(R.id.privacy_layout));
		// For this account the privacy row opens PrivacyActivity directly, while the phone-account
		// test below gets a country list first.
		assertTrue(AppDriver.open(AppDriver.nextScreen()) instanceof PrivacyActivity);

		AppDriver.click(settings.findViewById(R.id.contact_layout));
		AppDriver.click(AppDriver.open(AppDriver.nextScreen()).findViewById(R.id.btn_email));
		assertEquals(Intent.ACTION_SENDTO, started().getAction());

		AppDriver.click(settings.findViewById(R.id.version_setting_layout));
		Activity version = AppDriver.open(AppDriver.nextScreen());
		assertTrue(version instanceof VersionInfoActivity);
		// The update button appears once the version check has answered, and the text then names
		// version 3.1 after str_upgrade_detect.
		AppDriver.waitUntil(() -> version.findViewById(R.id.btn_update).getVisibility() == View.VISIBLE);
		assertTrue(AppDriver.texts(version).containsAll(Arrays.asList(BuildConfig.VERSION_NAME, version.getString(R.string.str_upgrade_detect) + " 3.1")));
		NotificationManager notifications = (NotificationManager) version.getSystemService(Context.NOTIFICATION_SERVICE);
		AppDriver.click(version.findViewById(R.id.btn_update));
		// Tapping update posts a notification under NOTIFICATION_ID_UPDATE, and its ticker text is
		// str_upgrade_start.
		assertEquals(version.getString(R.string.str_upgrade_start), shadowOf(notifications).getNotification(BLConstants.NOTIFICATION_ID_UPDATE).tickerText);
		// The test ends once the app has removed every notification, including the update one.
		AppDriver.waitUntil(() -> shadowOf(notifications).getAllNotifications().isEmpty());
	}

	@Test
	public void phoneAccountReadsThePrivacyPolicyOfTheCountryItChooses() {
		// The account name is a number of up to nine digits taken from the clock, so it is new for
		// each run; for a nanoTime of 123456789012345 it is "789012345".
		Fixtures.signedIn(Fixtures.newAccount(String.valueOf(System.nanoTime() % 1000000000L)));
		Activity settings = menu(1);
		AppDriver.click(settings.findViewById(R.id.privacy_layout));
		Activity countries = AppDriver.open(AppDriver.nextScreen());
		assertTrue(countries instanceof SelectCountryActivity);
		// The country list view is not there at once, so the test waits for it before filtering.
		AppDriver.waitUntil(() -> countries.findViewById(R.id.clCountry) != null);
		((EditText) countries.findViewById(R.id.et_put_identify)).setText("singapore");
		((ListView) countries.findViewById(R.id.clCountry)).performItemClick(null, 1, 1);
		Activity privacy = AppDriver.open(AppDriver.nextScreen());
		assertEquals(BLApiUrls.PRIVACY_URL + "SG", shadowOf((WebView) privacy.findViewById(R.id.privacy_webview)).getLastLoadedUrl());
	}

	@Test
	public void supportFaqForLanguageMailDialerAndStore() {
		Fixtures.signedIn();
		// The language is stored before the support screen opens, so the FAQ URL ends in "fr".
		AirApplication.mBlSettingUnits.setLanguage("French");
		Activity support = menu(4);
		assertTrue(support instanceof SupportActivity);
		AppDriver.click(support.findViewById(R.id.faq_layout));
		Activity faq = AppDriver.open(AppDriver.nextScreen());
		assertEquals(BLApiUrls.FAQ_URL + "fr", shadowOf((WebView) faq.findViewById(R.id.faq_webview)).getLastLoadedUrl());

		AppDriver.click(support.findViewById(R.id.email_layout));
		// Robolectric records this start even with no mail app installed, because it checks
		// activities only after checkActivities(true) further down.
		Intent mail = started();
		assertEquals(Intent.ACTION_SENDTO, mail.getAction());
		assertEquals("mailto", mail.getData().getScheme());

		AppDriver.click(support.findViewById(R.id.call_layout));
		// The call row opens a screen whose phone row leads to the list of service numbers.
		Activity about = AppDriver.open(AppDriver.nextScreen());
		AppDriver.click(about.findViewById(R.id.phone_layout));
		Activity phones = AppDriver.open(AppDriver.nextScreen());
		assertTrue(phones instanceof ServiceTelephoneActivity);
		((ListView) phones.findViewById(R.id.phone_number_listView)).performItemClick(null, 7, 7);
		Intent dial = started();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:0555 000 108", dial.getDataString());

		// When only a browser can view https links, the review row opens the app's web page on the
		// Play Store.
		installViewer(support, new ComponentName("org.example.browser", "org.example.browser.Main"), "https");
		AppDriver.click(support.findViewById(R.id.review_layout));
		assertEquals("https://play.google.com/store/apps/details?id=" + BuildConfig.APPLICATION_ID, started().getDataString());
		// With the Play Store app on the phone, the review row opens it.
		installViewer(support, new ComponentName("com.android.vending", "com.android.vending.AssetBrowserActivity"), "market");
		AppDriver.click(support.findViewById(R.id.review_layout));
		Intent review = started();
		assertEquals("com.android.vending", review.getPackage());
		assertEquals("market://details?id=" + support.getPackageName(), review.getDataString());

		// A phone with no mail app: the mail row does nothing.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		AppDriver.click(support.findViewById(R.id.email_layout));
		assertFalse(support.isFinishing());
	}

	/** An app on the phone whose activity views links of the scheme. */
	private static void installViewer(Activity screen, ComponentName viewer, String scheme) {
		// An implicit startActivity only matches filters that include CATEGORY_DEFAULT, which is
		// why the filter adds it. The activity is added first, because Robolectric attaches
		// filters only to an activity it knows.
		IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
		filter.addDataScheme(scheme);
		filter.addCategory(Intent.CATEGORY_DEFAULT);
		shadowOf(screen.getPackageManager()).addActivityIfNotPresent(viewer);
		shadowOf(screen.getPackageManager()).addIntentFilterForActivity(viewer, filter);
	}

	/** The homes HomeSettingActivity lists (the rows of its list, below the pull-to-refresh header). */
	private static List<String> homeNames(ListView list) {
		List<String> names = new ArrayList<String>();
		// getCount includes the header rows, so the loop starts at the first row after them; with
		// one header and three homes it reads positions 1 to 3.
		for (int i = list.getHeaderViewsCount(); i < list.getCount(); i++) {
			names.add(((BLFamilyAllInfo) list.getItemAtPosition(i)).getFamilyInfo().getFamilyName());
		}
		return names;
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void homesNewOneListedDeletedOneGone() {
		Fixtures.signedIn();
		// A second home is created through BLFamilyManager before the screen opens, so the list
		// starts with at least two homes.
		BLFamilyManager.getInstance().createFamily("Lake Cabin");
		// setup creates, starts and resumes the screen. Keeping the controller lets the test pause
		// and resume it later, and the list is checked after each such cycle.
		ActivityController<HomeSettingActivity> controller = Robolectric.buildActivity(HomeSettingActivity.class, menuIntent(2)).setup();
		HomeSettingActivity homes = controller.get();
		ListView list = homes.findViewById(R.id.family_listView);
		List<String> before = homeNames(list);
		assertTrue(before.containsAll(Arrays.asList("Ixretra Family", "Lake Cabin")));
		AppDriver.click(homes.findViewById(R.id.title_right_layout));
		Activity add = AppDriver.open(AppDriver.nextScreen());
		assertTrue(add instanceof AddHomeActivity);
		((EditText) add.findViewById(R.id.home_name_et)).setText("Beach House");
		AppDriver.click(add.findViewById(R.id.btn_confirm));
		AppDriver.waitUntil(add::isFinishing);
		controller.pause().resume();
		assertTrue(homeNames(list).contains("Beach House"));
		// The three homes fit on the default screen, above the tools.
		AppDriver.waitUntil(() -> !list.isLayoutRequested());
		// The third home's adapter position is the header count plus 2. A ListView keeps children
		// only for visible rows, so subtracting the first visible position gives the child index:
		// with one header and no scrolling, 1 + 2 - 0 = 3. A bottom at or above the list's height
		// means that row is fully shown.
		assertTrue(list.getChildAt(list.getHeaderViewsCount() + 2 - list.getFirstVisiblePosition()).getBottom() <= list.getHeight());

		list.performItemClick(null, 0, 0); // the pull-to-refresh header holds no home
		// The click position counts the header rows, which is why the header count is added to the
		// home's index.
		list.performItemClick(null, list.getHeaderViewsCount() + homeNames(list).indexOf("Beach House"), 0);
		confirm();
		AppDriver.waitUntil(() -> homeNames(list).size() == 2);
		controller.pause().resume();
		// After another pause and resume, the list must match the first one in both content and
		// order.
		assertEquals(before, homeNames(list));
		AppDriver.click(homes.findViewById(R.id.btn_refresh_home));
		AppDriver.waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
		// After the refresh dialog closes, only the set of names is compared, not their order.
		assertEquals(new HashSet<String>(before), new HashSet<String>(homeNames(list)));
	}

	@Test
	public void shareDevicesListsOwnAcs() {
		Fixtures.signedIn();
		BLDNADevice ac = Fixtures.acInHome("Bedroom AC");
		Activity share = menu(3);
		assertTrue(share instanceof HomeDeviceListActivity);
		// The shared-device screen lists the AC by its name and by its MAC.
		assertTrue(AppDriver.texts(share).containsAll(Arrays.asList("Bedroom AC", ac.getMac())));
	}
}
