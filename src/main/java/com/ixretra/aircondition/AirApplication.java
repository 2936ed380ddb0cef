/*
 * Sets up the process once at start. onCreate installs the crash handler and a default font,
 * creates the shared settings helpers and a cached thread pool, starts the device SDK and the
 * family manager, records screen metrics, prepares storage, loads cached product info and starts
 * the picker. Most app state lives in public static fields that other screens read and write. It
 * also downloads an app update on a background task, shows progress in a notification, checks that
 * the package is signed like the running app, and then opens the installer.
 */
package com.ixretra.aircondition;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.content.res.Resources;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;
import android.widget.RemoteViews;

import cn.com.broadlink.sdk.BLLet;
import cn.com.broadlink.sdk.data.controller.BLDNADevice;
import cn.com.broadlink.sdk.param.controller.BLConfigParam;
import cn.com.broadlink.sdk.param.family.BLFamilyMemberInfo;
import cn.com.broadlink.sdkplugin.BLPicker;

import com.alibaba.fastjson.JSON;
import com.ixretra.aircondition.activity.DeviceListActivity;
import com.ixretra.aircondition.common.CrashCatchHandler;
import com.ixretra.aircondition.common.app.BLConstants;
import com.ixretra.aircondition.common.app.BLFamilyManager;
import com.ixretra.aircondition.common.app.BLSettingUnits;
import com.ixretra.aircondition.common.app.BLSettings;
import com.ixretra.aircondition.common.app.BLStorageUtils;
import com.ixretra.aircondition.common.app.BLUserInfoUnits;
import com.ixretra.aircondition.common.app.BLWIFIUnits;
import com.ixretra.aircondition.data.AppsettingInfo;
import com.ixretra.aircondition.data.BLDevSuidInfo;
import com.ixretra.aircondition.data.DeviceStatusInfo;
import com.ixretra.aircondition.data.DeviceTempInfo;
import com.ixretra.aircondition.data.FamilySettingInfo;
import com.ixretra.aircondition.data.PrivacySettingInfo;
import com.ixretra.aircondition.data.PrivateDataInfo;
import com.ixretra.aircondition.data.ProductInfo;
import com.ixretra.aircondition.http.data.BLApiUrls;
import com.ixretra.aircondition.json.ApkAccessor;
import com.ixretra.aircondition.json.DownloadAccessor;
import com.ixretra.aircondition.json.DownloadParameter;

import io.github.inflationx.calligraphy3.CalligraphyConfig;
import io.github.inflationx.calligraphy3.CalligraphyInterceptor;
import io.github.inflationx.viewpump.ViewPump;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class AirApplication extends Application {

	/**
	 * finishAllActivity finishes every activity held here, and finish() then empties the list.
	 */
	public static List<Activity> mActivityList = new ArrayList<Activity>();

	private static final String TAG = "AirApplication";
	/**
	 * Stays null until onCreate creates a cached pool, so it cannot be used before the application
	 * has started.
	 */
	public static ExecutorService FULL_TASK_EXECUTOR = null;
	public static final String License = "YOUR_BROADLINK_LICENSE";
	public static final String ChannelID = "YOUR_CHANNEL_ID";
	public static BLWIFIUnits mBlwifiUnits;
	public static BLUserInfoUnits mBlUserInfoUnits;
	public static BLSettingUnits mBlSettingUnits;
	public static int shareFlag = 0;
	public static int UpdateFlag = 0;
	public static BLDNADevice mBldnaDevice;
	public static String mDid;
	public static String mPid;
	public static String mName;
	public static String mProfile;
	public static String mSN;
	public static String privateDataVersion;

	public static String mModelnumber;
	public static String deviceId;

	public static List<BLFamilyMemberInfo> mMemberInfos = new ArrayList<>();
	public static List<DeviceTempInfo> mDevList = new ArrayList<>();
	public static List<DeviceTempInfo> mOwnDevList = new ArrayList<>();
	/**
	 * initData replaces this with the parsed list when stored product info is non-empty; otherwise
	 * it stays empty.
	 */
	public static List<ProductInfo> mProductInfoList = new ArrayList<>();
	public static List<String> modelNumerList = new ArrayList<>();
	public static AppsettingInfo mAppsettingInfo;
	public static PrivateDataInfo mPrivateDataInfo;
	public static PrivacySettingInfo mPrivacySettingInfo;
	public static FamilySettingInfo mFamilySettingInfo;
	public static DeviceStatusInfo mDeviceStatusInfo;
	public static List<BLDevSuidInfo> mDevSuidInfos;
	public static boolean changeLocale = false;
	public static boolean sysSetting = false;
	public static int registerFlag = 0;//注册标示位

	@Override
	public void onCreate() {
		super.onCreate();
		//Crash收集器
		CrashCatchHandler.getInstance().init(this);
		// Makes the bundled font the default for inflated views, and reads per-view font paths
		// from the fontPath attribute.
		ViewPump.init(ViewPump.builder()
				.addInterceptor(new CalligraphyInterceptor(
						new CalligraphyConfig.Builder()
						.setDefaultFontPath("fonts/IxretraSans_3_Regular.otf")
						.setFontAttrId(R.attr.fontPath)
						.build()))
				.build());
		//进程全局初始化用户信息缓存模块
		mBlUserInfoUnits = new BLUserInfoUnits(this);
		mBlwifiUnits = new BLWIFIUnits(this);
		mBlSettingUnits = new BLSettingUnits(this);
		FULL_TASK_EXECUTOR = Executors.newCachedThreadPool();
		initSDK();
		//家庭管理类
		BLFamilyManager.getInstance().init(getApplicationContext());
		initAppInfo();
		//初始化用户数据
		initData();
		initPicker();
	}
	private UpdateTask mUpdateTask;

	/**
	 * 初始化SDK
	 *
	 */
	private void initSDK() {
		String cacheDir = "";
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			Log.i(TAG, "initSDK: Environment.getExternalStorageState() = " + Environment.getExternalStorageState());
			cacheDir = getExternalCacheDir().toString();
		} else {
			cacheDir = getCacheDir().toString();
		}
		
		BLConfigParam param=new BLConfigParam();
		
		param.put("CONTROLLER_LOCAL_TIMEOUT", "3000");//局域网控制超时时间
		param.put("CONTROLLER_REMOTE_TIMEOUT", "5000");//广域网控制超时时间
		param.put("CONTROLLER_JNI_LOG_LEVEL", "0");//JNI层LOG级别
		
		BLLet.init(this, License, ChannelID,param);
		// Takes the license id from the SDK, so it has to come after BLLet.init.
		BLApiUrls.init(BLLet.getLicenseId());
		BLLet.DebugLog.on();
	}

	public void initPicker() {
		BLPicker.init(this, License, ChannelID);
		BLPicker.startPick();
	}

	private void initAppInfo() {
		queryPhoneWindowInfo();
		appFolderCreate();
	}

	private void initData() {
		// Build.SERIAL is used as this device's id.
		deviceId = Build.SERIAL;

		String productInfo = mBlSettingUnits.getProductInfo();
		// Parses the cached product JSON only when some is stored; a null or empty string keeps
		// the current list.
		if (!TextUtils.isEmpty(productInfo)){
			mProductInfoList = JSON.parseArray(productInfo, ProductInfo.class);
		}
	}


	private void queryPhoneWindowInfo() {
		BLSettings.P_HEIGHT = getResources().getDisplayMetrics().heightPixels;

		BLSettings.P_WIDTH = getResources().getDisplayMetrics().widthPixels;

		// Stores the longer side as height whatever the orientation. For example, a landscape
		// screen 2340 wide and 1080 high gives P_HEIGHT 2340 and P_WIDTH 1080.
		if (BLSettings.P_HEIGHT < BLSettings.P_WIDTH) {
			int temp = BLSettings.P_HEIGHT;
			BLSettings.P_HEIGHT = BLSettings.P_WIDTH;
			BLSettings.P_WIDTH = temp;
		}
		BLSettings.STATUS_HEIGHT = getStatusBarHeight();
		BLSettings.NAVIGATION_HEIGHT = getNavigationBarHeight();
	}

	/**
	 * 创建APP文件夹
	 */
	public void appFolderCreate() {
		BLStorageUtils.init(this);
	}

	private int getNavigationBarHeight() {
		Resources resources = this.getResources();
		// Looks up the platform's navigation bar dimension by name and converts it to pixels for
		// this display.
		int resourceId = resources.getIdentifier("navigation_bar_height", "dimen", "android");
		return resources.getDimensionPixelSize(resourceId);
	}

	private int getStatusBarHeight() {  
        Class<?> c = null;  
  
        Object obj = null;  
  
        Field field = null;  
  
        int x = 0, statusBarHeight = 0;  
  
        try {  
            // Reads the status bar dimension id by reflection from the platform's internal
            // resource class and then converts it to pixels. Any failure along the way leaves the
            // height at 0.
            c = Class.forName("com.android.internal.R$dimen");  
  
            obj = c.newInstance();  
  
            field = c.getField("status_bar_height");  
  
            x = Integer.parseInt(field.get(obj).toString());  
  
            statusBarHeight = getResources().getDimensionPixelSize(x);  
            
        } catch (Exception e1) {  
  
        }  
  
        return statusBarHeight;  
    }

	public void finish(){
		// Shuts the SDK down first, then finishes every tracked activity and clears the list so
		// that finished activities are no longer held.
		BLLet.finish();
		finishAllActivity();
		mActivityList.clear();
	}

	public void finishAllActivity(){
		for(Activity activity : mActivityList){
			activity.finish();
		}
	}

	// 下载APP
	public void updateApk(String downloadUrl) {
		// Only one download runs at a time. A call made while a task is held is ignored, even if
		// it passes a different URL.
		if (mUpdateTask == null) {
			mUpdateTask = new UpdateTask();
			mUpdateTask.execute(downloadUrl);
		}
	}

	public void stopUpdate() {
		if (mUpdateTask != null) {
			// Stops the download and removes the notification. Clearing the field lets updateApk
			// start a new task and makes the old task's onPostExecute return early.
			mUpdateTask.stop();
			mUpdateTask = null;
		}
	}

	private void initSetting() {
	}

	/**
	 * Returns true only when the file is a readable package that has signatures and this app's
	 * package name, and its set of signers equals the installed app's set. The order of signatures
	 * does not matter. If the installed package is not found, the result is false.
	 */
	private boolean hasOwnSignature(File apk) {
		PackageManager pm = getPackageManager();
		try {
			PackageInfo archive = pm.getPackageArchiveInfo(apk.getAbsolutePath(), PackageManager.GET_SIGNATURES);
			if (archive == null || archive.signatures == null || archive.signatures.length == 0
					|| !getPackageName().equals(archive.packageName)) {
				return false;
			}
			PackageInfo installed = pm.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
			if (installed.signatures == null || installed.signatures.length == 0) {
				return false;
			}
			return new HashSet<Signature>(Arrays.asList(installed.signatures))
					.equals(new HashSet<Signature>(Arrays.asList(archive.signatures)));
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	private class UpdateTask extends AsyncTask<String, Integer, File> {

		NotificationManager mNotificationManager;
		private Notification mNotification;
		private ApkAccessor mApkAccessor;

		public Notification getNotification() {
			return mNotification;
		}

		public UpdateTask() {
			mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		}

		@Override
		protected void onPreExecute() {
			// Shows a notification the user cannot clear, with a custom layout and a progress bar
			// at 0 of 100; tapping it opens the device list in a new task.
			mNotification = new Notification(R.mipmap.ic_launcher, getString(R.string.str_upgrade_start), System.currentTimeMillis());
			mNotification.flags = Notification.FLAG_NO_CLEAR;
			mNotification.contentView = new RemoteViews(getPackageName(), R.layout.notification_layout);
			mNotification.contentView.setTextViewText(R.id.notify_text, getString(R.string.str_upgrade_downloading));
			mNotification.contentView.setProgressBar(R.id.notify_pb, 100, 0, false);
			Intent intent = new Intent(AirApplication.this, DeviceListActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			mNotification.contentIntent = PendingIntent.getActivity(AirApplication.this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
			mNotificationManager.notify(BLConstants.NOTIFICATION_ID_UPDATE, mNotification);
		}

		@Override
		protected void onProgressUpdate(Integer... values) {
			mNotification.contentView.setTextViewText(R.id.notify_text, getString(R.string.str_upgrade_downloading));
			// values[0] is the percentage computed in doInBackground.
			mNotification.contentView.setProgressBar(R.id.notify_pb, 100, values[0], false);
			mNotificationManager.notify(BLConstants.NOTIFICATION_ID_UPDATE, mNotification);
		}

		@Override
		protected void onPostExecute(File result) {
			// A task that stopUpdate has let go of leaves the notification and mUpdateTask to
			// the one started after it.
			if (mUpdateTask != this) {
				return;
			}
			mNotificationManager.cancel(BLConstants.NOTIFICATION_ID_UPDATE);
			mUpdateTask = null;
			// A null result means the download failed or the signature check rejected the file, so
			// nothing is installed.
			if (result != null) {
				Intent intent = new Intent(Intent.ACTION_VIEW);
				// Hands the downloaded package to the installer and then ends the process.
				intent.setDataAndType(Uri.fromFile(result), "application/vnd.android.package-archive");
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(intent);
				System.exit(0);
			}
		}

		@Override
		protected File doInBackground(String... params) {
			Boolean download = false;
			File file = null;

			DownloadParameter downloadParameter = new DownloadParameter();
			// The accessor is given both a temporary path and a final path; the signature check
			// below reads the file at the final path.
			downloadParameter.setTempFilePath(BLStorageUtils.TEMP_PATH + File.separator + "update.apk.tmp");
			downloadParameter.setSaveFilePath(BLStorageUtils.TEMP_PATH + File.separator + "update.apk");

			mApkAccessor = new ApkAccessor(AirApplication.this);
			mApkAccessor.setOnProgressListener(new DownloadAccessor.OnProgressListener() {

				@Override
				public void onProgress(long received, long total) {
					// Turns the received and total counts into a percentage. For example, 512
					// received of 2048 gives 25.
					publishProgress((int) (received * 100 / total));
				}
			}, 2000);

			download = mApkAccessor.execute(params[0], downloadParameter);

			// Fills the bar to 100 once the download call returns, whether or not it succeeded.
			publishProgress(100);

			// The Boolean may be null, so it is checked before it is compared with true.
			if (download != null && download == true) {
				file = new File(BLStorageUtils.TEMP_PATH, "update.apk");
				// A package that is not signed like this app is deleted and not returned.
				if (!hasOwnSignature(file)) {
					file.delete();
					file = null;
				}
			}

			return file;
		}

		/**
		 * Asks the accessor to stop if the download has created one, and removes the progress
		 * notification.
		 */
		public void stop() {
			if (mApkAccessor != null) {
				mApkAccessor.stop();
			}
			mNotificationManager.cancel(BLConstants.NOTIFICATION_ID_UPDATE);
		}
	}
}
