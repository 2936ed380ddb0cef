/*
 * Drives the add-an-AC flow end to end through the app's screens in Robolectric. Each test signs
 * in, sets the phone's Wi-Fi with phone, opens a screen and walks it by clicks, and follows each
 * newly started screen with AppDriver.follow or next. Most flows end in assertAdded, which checks
 * the home's device list, the model and serial held on the AC through dnaControl get, and the
 * hardware record the service returns. scan puts a QR code into a camera frame, nextAlert lets
 * virtual time pass through the flow's long waits, and newAcMac with row finds a newly joined AC
 * in the found-AC list.
 */
package com.ixretra.aircondition;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.hardware.Camera;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.test.platform.app.InstrumentationRegistry;

import cn.com.broadlink.sdk.BLLet;
import cn.com.broadlink.sdk.data.controller.BLDNADevice;
import cn.com.broadlink.sdk.param.controller.BLStdControlParam;
import cn.com.broadlink.sdk.param.family.BLFamilyDeviceInfo;
import cn.com.broadlink.sdk.result.controller.BLStdControlResult;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.ixretra.aircondition.activity.ConfigureDeviceActivity;
import com.ixretra.aircondition.activity.ConfigureNetworkActivity;
import com.ixretra.aircondition.activity.ConfigureStartActivity;
import com.ixretra.aircondition.activity.DeviceListActivity;
import com.ixretra.aircondition.activity.DeviceRenameActivity;
import com.ixretra.aircondition.common.BLCommonUtils;
import com.ixretra.aircondition.common.app.BLFamilyManager;
import com.ixretra.aircondition.common.app.BLSettings;
import com.ixretra.aircondition.http.BLHttpPostAccessor;
import com.ixretra.aircondition.http.data.BLApiUrls;
import com.ixretra.aircondition.http.data.BaseHeadParam;
import com.ixretra.aircondition.scans.activity.CaptureActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiInfo;
import org.robolectric.util.ReflectionHelpers;

import com.sun.net.httpserver.HttpServer;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** Adding an AC by smart config or hotspot, and the add flow's branches. */
@RunWith(RobolectricTestRunner.class)
public class AddDeviceJobsTest extends AppTestCase {

	@Test
	public void smartConfigAddsTheScannedAcUnderItsName() {
		// The scanned text doubles as the model and serial that assertAdded later expects on the
		// AC and on its service record.
		Fixtures.signedIn();
		phone("HomeWifi", 2437);
		Activity screen = AppDriver.follow(AppDriver.open(new Intent(app(), DeviceListActivity.class)));
		AppDriver.click(screen.findViewById(R.id.title_right_layout));
		screen = AppDriver.follow(screen);
		AppDriver.click(screen.findViewById(R.id.btn_confirm));
		// scan returns whatever screen the decoded code opened, so the check below shows the code
		// was accepted.
		screen = scan(AppDriver.follow(screen), "IX-SPLIT-12");
		assertTrue(screen instanceof ConfigureStartActivity);
		AppDriver.click(screen.findViewById(R.id.btn_ready));
		screen = AppDriver.follow(screen);
		AppDriver.click(screen.findViewById(R.id.btn_next));
		screen = AppDriver.follow(screen);
		((EditText) screen.findViewById(R.id.password_tv)).setText("wifi-pass");
		AppDriver.click(screen.findViewById(R.id.btn_configure));
		// next rather than follow: configuring ends in background work, and next waits until a
		// screen has actually been started before following it.
		screen = next(screen);
		assertTrue(screen instanceof DeviceRenameActivity);
		((EditText) screen.findViewById(R.id.device_name_tv)).setText("Bedroom");
		AppDriver.click(screen.findViewById(R.id.btn_next));
		screen = next(screen);

		assertAdded(screen, "Bedroom", "IX-SPLIT-12");
	}

	@Test
	public void hotspotModeAddsTheAcWhenSmartConfigFindsNothing() {
		Fixtures.signedIn();
		// BLSettings is set directly because this test opens ConfigureNetworkActivity without a
		// scan; the intent extras carry the same model.
		BLSettings.deviceModelNumber = "IX-PORT-10";
		BLSettings.deviceSN = "IX-PORT-10";
		phone("HomeWifi", 5180);
		Activity screen = AppDriver.follow(AppDriver.open(new Intent(app(), ConfigureNetworkActivity.class)
				.putExtra("INTENT_MODELNUMBER", "IX-PORT-10").putExtra("INTENT_SN", "IX-PORT-10")));
		((EditText) screen.findViewById(R.id.password_tv)).setText("wifi-pass");
		AppDriver.click(screen.findViewById(R.id.btn_configure));
		// nextAlert(null) accepts any alert that is showing; its positive button leads on to the
		// hotspot steps that follow opens next.
		nextAlert(null).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		screen = AppDriver.follow(screen);
		AppDriver.click(screen.findViewById(R.id.btn_next));
		screen = AppDriver.follow(screen);
		Activity connect = screen;
		// The connect screen has to show the scanned networks and the signal text before the test
		// goes on.
		AppDriver.waitUntil(() -> AppDriver.texts(connect).containsAll(Arrays.asList("Home-WiFi", "-45 dBm", "Home-WiFi-5G")));
		// When next is tapped, the phone reports being joined to the AC's hotspot network instead
		// of the home one.
		phone("Air_Conditioner_5A2B", 2437);
		AppDriver.click(screen.findViewById(R.id.btn_next));
		// The earlier alert is passed in so that only a newer alert ends the wait.
		nextAlert(ShadowAlertDialog.getLatestAlertDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// Back on the home network, pause then resume replays the user's return to the app after
		// switching Wi-Fi, and follow takes whatever screen that starts.
		phone("HomeWifi", 5180);
		InstrumentationRegistry.getInstrumentation().callActivityOnPause(screen);
		InstrumentationRegistry.getInstrumentation().callActivityOnResume(screen);
		screen = AppDriver.follow(screen);
		ListView list = screen.findViewById(R.id.devCfg_listview);
		String mac = newAcMac();
		// The new AC's row can show up only after background discovery, so the test waits for it
		// before clicking by index.
		AppDriver.waitUntil(() -> row(list, mac) >= 0);
		list.performItemClick(null, row(list, mac), 0);
		screen = AppDriver.follow(screen);
		assertTrue(screen instanceof DeviceRenameActivity);
		((EditText) screen.findViewById(R.id.device_name_tv)).setText("Living room");
		AppDriver.click(screen.findViewById(R.id.btn_next));
		screen = next(screen);

		assertAdded(screen, "Living room", "IX-PORT-10");
	}

	@Test
	public void unknownQrCodeIsRefusedAndScanningGoesOn() {
		Fixtures.signedIn();
		phone("HomeWifi", 2437);
		Activity capture = AppDriver.follow(AppDriver.open(new Intent(app(), CaptureActivity.class)));

		// assertSame holds because follow found no started screen; scan's wait ends on the new
		// toast instead.
		assertSame(capture, scan(capture, "ACME-TOASTER-1"));
		assertEquals(capture.getString(R.string.str_scan_unknown), ShadowToast.getTextOfLatestToast());
		assertFalse(capture.isFinishing());
		// The same capture screen then accepts a known code, which shows scanning was still
		// running after the refusal.
		assertTrue(scan(capture, "IX-PORT-10") instanceof ConfigureStartActivity);
	}

	@Test
	public void wifiNameThatIsNotThePhonesNetworkIsRefused() {
		Fixtures.signedIn();
		phone("HomeWifi", 2437);
		Activity screen = AppDriver.follow(AppDriver.open(new Intent(app(), ConfigureNetworkActivity.class)));
		EditText ssid = screen.findViewById(R.id.wifi_name_tv);
		// The field is filled from the connection info that phone set.
		assertEquals("HomeWifi", ssid.getText().toString());
		ssid.setText("NeighbourWifi");
		AppDriver.click(screen.findViewById(R.id.btn_configure));
		AppDriver.follow(screen);

		assertEquals(screen.getString(R.string.str_config_wifi_disconnnect, "NeighbourWifi"), ShadowToast.getTextOfLatestToast());
		// The refusal comes before any dialog, progress or alert, is ever shown.
		assertNull(ShadowDialog.getLatestDialog());
	}

	/** DeviceRenameActivity's hardware step: a record added for a new AC, updated for a known one; skip names it. */
	@Test
	public void hardwareRecordAddedForNewAcUpdatedForKnownOneAndSkipNamesIt() {
		Fixtures.signedIn();
		BLDNADevice ac = Fixtures.acInHome("Kitchen");
		// The first pass covers an AC with no hardware record; skip keeps the default name, which
		// assertAdded then checks.
		Activity screen = rename(ac, "IX-SPLIT-09");
		AppDriver.click(screen.findViewById(R.id.btn_skip));
		assertAdded(next(screen), "Ixretra_Air Conditioner", "IX-SPLIT-09");

		// Same AC, different model: the record already exists, so this pass must update it, and
		// assertAdded sees the new model.
		screen = rename(ac, "IX-SPLIT-18");
		AppDriver.click(screen.findViewById(R.id.btn_skip));
		assertAdded(next(screen), "Ixretra_Air Conditioner", "IX-SPLIT-18");
	}

	/** The hardware step when the service answers with a page that is not JSON: refused with a message. */
	@Test
	public void hardwareStepRefusesAReplyThatIsNotJson() throws Exception {
		Fixtures.signedIn();
		BLDNADevice ac = Fixtures.acInHome("Kitchen");
		// Replies are keyed by request path. Any path without a reply gets an HTML page with
		// status 200, so the failure comes from reading the body, not from the HTTP status. The
		// map is concurrent because the server's handler thread reads it while the test thread
		// writes it.
		Map<String, String> replies = new ConcurrentHashMap<String, String>();
		// Port 0 lets the system pick a free port, which is read back through getAddress for the
		// URL.
		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.createContext("/", exchange -> {
			byte[] body = replies.getOrDefault(exchange.getRequestURI().getPath(), "<html>Bad Gateway</html>").getBytes("UTF-8");
			exchange.sendResponseHeaders(200, body.length);
			exchange.getResponseBody().write(body);
			exchange.close();
		});
		server.start();
		// The old value is kept so that finally can restore it and rebuild the URLs for later
		// tests.
		String serviceUrl = System.getProperty("ixretra.api.url");
		System.setProperty("ixretra.api.url", "http://127.0.0.1:" + server.getAddress().getPort());
		BLApiUrls.init(BLLet.getLicenseId());
		try {
			Activity screen = rename(ac, "IX-SPLIT-09");
			AppDriver.click(screen.findViewById(R.id.btn_skip));
			// Every path still answers with HTML here, so the first service call, the query,
			// fails.
			AppDriver.waitUntil(() -> "Query Device Info Fail".equals(ShadowToast.getTextOfLatestToast()));

			// Now only the query path answers with status 0 JSON; the update path still gets HTML,
			// so the failure moves to the update step.
			replies.put("/ixretra/device/hwinfo/get", "{\"status\":0}");
			AppDriver.click(screen.findViewById(R.id.btn_skip));
			AppDriver.waitUntil(() -> "Update Device Info Fail".equals(ShadowToast.getTextOfLatestToast()));
		} finally {
			System.setProperty("ixretra.api.url", serviceUrl);
			BLApiUrls.init(BLLet.getLicenseId());
			server.stop(0);
		}
	}

	/** Each pull on the found-ACs list looks again: an AC that joined after the first pull shows on the second. */
	@Test
	public void everyRefreshOfTheFoundAcsLooksAgain() throws Exception {
		Fixtures.signedIn();
		Activity screen = AppDriver.follow(AppDriver.open(new Intent(app(), ConfigureDeviceActivity.class)));
		// The listener is read from SwipeRefreshLayout's private mListener field so that onRefresh
		// can be called directly, as a pull would.
		SwipeRefreshLayout.OnRefreshListener pull = ReflectionHelpers.getField(screen.findViewById(R.id.refreshLayout), "mListener");
		pull.onRefresh();
		Thread.sleep(4500); // the refresh ends after 4 s
		// The new AC joins only after the first refresh is over, so only the second refresh can
		// find it.
		BLLet.Controller.deviceAPConfig("HomeWifi", "wifi-pass", 3, null);
		String mac = newAcMac();
		pull.onRefresh();

		ListView list = screen.findViewById(R.id.devCfg_listview);
		AppDriver.waitUntil(() -> row(list, mac) >= 0);
	}

	/** The name step for a configured AC, after a scan of model's code (as ConfigureNetworkActivity hands it on). */
	private static Activity rename(BLDNADevice ac, String model) {
		// Model and serial get the same value, so assertAdded can compare both to one string.
		BLSettings.deviceModelNumber = model;
		BLSettings.deviceSN = model;
		AirApplication.mBldnaDevice = ac;
		AirApplication.mDid = ac.getDid();
		return AppDriver.open(new Intent(app(), DeviceRenameActivity.class));
	}

	/** Lets time pass (the add flow waits up to a minute for the AC) until an alert other than before shows. */
	private static AlertDialog nextAlert(AlertDialog before) {
		AppDriver.waitUntil(() -> {
			// The clock moves on only once the app's tasks and threads are done, as a minute does on a phone.
			if (!AppDriver.appCodeRunning()) {
				// idleFor moves the virtual clock a minute at a time, only once no app thread is
				// still busy.
				shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
			}
			AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
			// Identity comparison: an alert counts only if it is a different object from before
			// and still showing.
			return alert != null && alert != before && alert.isShowing();
		});
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	/** The MAC of the AC born last, from the SDK stand-in's log (as read from the AC's label). */
	private static String newAcMac() {
		// Stays empty when no "new AC" line was logged; the loop keeps overwriting, so the latest
		// AC wins.
		String mac = "";
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("BLLet")) {
			if (item.msg.startsWith("new AC ")) {
				mac = item.msg.substring(item.msg.length() - 12);
			}
		}
		// The lookahead (?!$) keeps a colon off the end, so "A1B2C3D4E5F6" becomes
		// "A1:B2:C3:D4:E5:F6".
		return mac.replaceAll("(..)(?!$)", "$1:");
	}

	/**
	 * Index of the first row whose MAC matches, or -1. Items are cast to BLDNADevice, so the
	 * adapter must hold those.
	 */
	private static int row(ListView list, String mac) {
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			if (((BLDNADevice) list.getAdapter().getItem(i)).getMac().equals(mac)) {
				return i;
			}
		}
		return -1;
	}

	/** The one AC of the home: listed under its name, model and serial on it, its hardware record on the service. */
	private static void assertAdded(Activity screen, String name, String model) {
		assertTrue(screen instanceof DeviceListActivity);
		AppDriver.waitUntil(() -> AppDriver.texts(screen).contains(name));
		List<BLFamilyDeviceInfo> devices = BLFamilyManager.getInstance().getmFamilyAllInfo().getDeviceInfos();
		// Exactly one device, so the flow added the AC once and did not add a second copy.
		assertEquals(1, devices.size());
		String did = devices.get(0).getDid();
		BLStdControlParam get = new BLStdControlParam();
		get.setAct("get");
		BLStdControlResult state = BLLet.Controller.dnaControl(did, null, get);
		assertEquals(model, BLCommonUtils.getParamVal(state, "modelnumber"));
		assertEquals(model, BLCommonUtils.getParamVal(state, "sn"));
		JSONObject body = new JSONObject();
		body.put("did", did);
		// The same hardware-info request the app makes, sent here with the home's did to read back
		// what the flow stored.
		JSONObject record = JSON.parseObject(BLHttpPostAccessor.execute(BLApiUrls.Ixretra.GET_DEV_HW_INFO(),
				new BaseHeadParam(), body.toJSONString(), String.class));
		assertEquals(0, record.getIntValue("status"));
		assertEquals(model, record.getString("modelnumber"));
		assertEquals(model, record.getString("devsn"));
		assertEquals(devices.get(0).getMac(), record.getString("devmac"));
	}

	/** Waits for the screen to start another (after background work) and follows it. */
	private static Activity next(Activity screen) {
		// peek does not take the intent off the queue, so follow still finds and opens the screen.
		AppDriver.waitUntil(() -> shadowOf(app()).peekNextStartedActivity() != null);
		return AppDriver.follow(screen);
	}

	private static Application app() {
		return RuntimeEnvironment.getApplication();
	}

	/** The phone on a Wi-Fi network (at mhz), location on and allowed, camera allowed. */
	private static void phone(String ssid, int mhz) {
		shadowOf(app()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.ACCESS_FINE_LOCATION);
		shadowOf((LocationManager) app().getSystemService(Context.LOCATION_SERVICE)).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		// A connected Wi-Fi network as the active one, alongside the connection info below that
		// carries the SSID and frequency.
		shadowOf((ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
				NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		WifiInfo info = ShadowWifiInfo.newInstance();
		shadowOf(info).setSSID(ssid);
		shadowOf(info).setFrequency(mhz);
		shadowOf((WifiManager) app().getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(info);
	}

	/** Holds a QR code with text before the scanner's camera (an NV21 preview frame) and follows what opens. */
	private static Activity scan(Activity capture, String text) {
		Camera camera = ReflectionHelpers.getField(capture, "camera");
		Camera.Size size = camera.getParameters().getPreviewSize();
		// NV21 holds a full-size Y plane followed by chroma at a quarter of the size, so w*h*3/2
		// bytes; 640x480 gives 460800.
		byte[] frame = new byte[size.width * size.height * 3 / 2];
		// 128 is zero chroma, so the chroma bytes, which the loop below never writes, keep the
		// frame grey.
		Arrays.fill(frame, (byte) 128);
		try {
			// A square code as tall as the frame, centred across it; for 640x480, left = (640 -
			// 480) / 2 = 80.
			BitMatrix code = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, size.height, size.height);
			int left = (size.width - code.getWidth()) / 2;
			for (int y = 0; y < size.height; y++) {
				for (int x = 0; x < size.width; x++) {
					boolean dark = x >= left && x < left + code.getWidth() && code.get(x - left, y);
					// Only the Y plane, the first w*h bytes, is written: 0 for dark modules, 255
					// for everything else.
					frame[y * size.width + x] = (byte) (dark ? 0 : 255);
				}
			}
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
		// The count is taken before the frame goes in, so only a toast from this scan ends the
		// wait.
		int toasts = ShadowToast.shownToastCount();
		shadowOf(camera).invokePreviewCallback(frame);
		AppDriver.waitUntil(() -> capture.isFinishing() || ShadowToast.shownToastCount() > toasts);
		return AppDriver.follow(capture);
	}
}
