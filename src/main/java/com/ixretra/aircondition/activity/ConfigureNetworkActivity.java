/*
 * Collects the Wi-Fi name and password, then sends them to a nearby BroadLink device through the
 * SDK's device-config call, which runs on a worker thread. Before the Wi-Fi name can be read, it
 * checks that location services are on and that fine-location permission is granted. After the
 * config call returns, a scan listener waits for a matching device, pairs it and posts
 * scanRunnable, which picks the next screen or a failure alert; a 60-second delayed post of
 * scanRunnable is the fallback. mHandler moves progress-dialog and alert work onto the main
 * thread, and scanDevList, cfgMark and mBlProgressDialog are shared between the worker thread, the
 * listener and the handler.
 */
package com.ixretra.aircondition.activity;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import cn.com.broadlink.sdk.BLLet;
import cn.com.broadlink.sdk.data.controller.BLDNADevice;
import cn.com.broadlink.sdk.interfaces.controller.BLDeviceScanListener;
import cn.com.broadlink.sdk.param.controller.BLDeviceConfigParam;
import cn.com.broadlink.sdk.result.controller.BLDeviceConfigResult;
import cn.com.broadlink.sdk.result.controller.BLPairResult;

import com.ixretra.aircondition.AirApplication;
import com.ixretra.aircondition.R;
import com.ixretra.aircondition.common.BLCommonUtils;
import com.ixretra.aircondition.common.BLLog;
import com.ixretra.aircondition.common.app.BLConstants;
import com.ixretra.aircondition.view.BLAlert;
import com.ixretra.aircondition.view.BLProgressDialog;
import com.ixretra.aircondition.view.OnSingleClickListener;

import java.util.ArrayList;
import java.util.List;

public class ConfigureNetworkActivity extends TitleActivity {
	private static final String TAG = "ConfigureNetwork";
	/**
	 * Message codes for mHandler; each one selects a single case in handleMessage.
	 */
	private static final int FAIL = 0X00001;
	private static final int FAIL_SCAN = 0X00002;
	private static final int START_CONFIG = 0X00003;
	private static final int LOSS_PERMISSION = 0X00004;
	private static final int ENABLE_LOCATE = 0X00005;
	
	private EditText wifiNameText;
	private EditText passwordEditText;
	private ImageButton passwordEyeButton;
	private Button configureButton;
	private String deviceModelNumber;
	private String deviceSN;
	private BLProgressDialog mBlProgressDialog;
	private String ssid;
	private String pwd;
	/**
	 * deviceConfig gets 60 as its timeout, and startProbe gets 60*50 = 3000.
	 */
	private final int CONFIG_TIMEOUT_TIME = 60;
	private List<BLDNADevice> mDeviceList = new ArrayList<BLDNADevice>();
	/**
	 * Filled only by the pairing listener in StartConfigNew and read by scanRunnable; it is
	 * cleared before each attempt so devices from an earlier try do not count.
	 */
	final ArrayList<BLDNADevice> scanDevList = new ArrayList<BLDNADevice>();
	/**
	 * True once location is enabled and permission is held or not needed below API 23; onResume
	 * only refills the SSID in that case.
	 */
	private boolean locationPermission = false;
	/**
	 * Delay in milliseconds before scanRunnable runs if no pairing posts it sooner.
	 */
	private final static int SCAN_TIME = 60000;
	/**
	 * Set while a location alert is open and cleared when the user goes to settings, so that
	 * onResume and onRequestPermissionsResult do not stack a second alert.
	 */
	private boolean dialogShow = false;
	/**
	 * True when deviceConfig returned status 0; when no device is found, this picks FAIL_SCAN over
	 * FAIL.
	 */
	private boolean cfgMark = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_configure_network);
		setTitle(R.string.str_add_aircondition,getResources().getColor(R.color.ixretra_blue)); 
		setTitleBackgroundColor(Color.WHITE);
		setBackIVisible(R.drawable.arrow_left);
		
		// Either extra may be absent; initData turns null or empty values into "".
		deviceModelNumber = getIntent().getStringExtra("INTENT_MODELNUMBER");
		deviceSN = getIntent().getStringExtra("INTENT_SN");
		
		findView();
		setListener();
		initData();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// The probe runs only while this screen is resumed; onPause stops it.
		BLLet.Controller.startProbe(CONFIG_TIMEOUT_TIME*50);
		
		// If permission is already known, only the SSID is refreshed; otherwise the check runs
		// again, unless an alert from an earlier check is still showing.
		if (locationPermission) {
			initView();
		} else if (!dialogShow) {
			CheckLocation();
		}
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		BLLet.Controller.stopProbe();
	}

	private void findView(){
		wifiNameText = findViewById(R.id.wifi_name_tv);
		passwordEditText = findViewById(R.id.password_tv);
		passwordEyeButton = findViewById(R.id.password_eye_view);
		configureButton = findViewById(R.id.btn_configure);
	}
	
	private void initData(){
		if (TextUtils.isEmpty(deviceModelNumber)) {
			deviceModelNumber = "";
		}
		if (TextUtils.isEmpty(deviceSN)) {
			deviceSN = "";
		}
	}
	
	private void setListener(){
		setLeftButtonOnClickListener(new OnSingleClickListener() {
			@Override
			public void doOnClick(View view) {
				// Swaps in a listener that only logs, so the pairing listener from StartConfigNew
				// stops adding devices; the config is then cancelled before leaving.
				BLLet.Controller.setOnDeviceScanListener(new BLDeviceScanListener() {

					@Override
					public void onDeviceUpdate(BLDNADevice dev, boolean hasNewDevice) {
						BLLog.i(TAG, "scan onDeviceUpdate name:" + dev.getName() + " | Did:" + dev.getDid() + " | devtype: " + dev.getType() + " | Newconfig: " + dev.isNewconfig());
					}
				});
				BLLet.Controller.deviceConfigCancel();
				back();
			}
		});
		
		passwordEyeButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// setTag(1) stores an Integer, which String.valueOf turns into "1"; an unset tag
				// becomes "null". Any value other than "1" leads to masking the password and
				// setting the tag to 1, and "1" leads to showing it and setting the tag to 0.
				String tag = String.valueOf(passwordEyeButton.getTag());
				if (tag != null &&  ! tag.equals("1")) {
					passwordEyeButton.setImageResource(R.drawable.eye_gray);
					passwordEditText.setTransformationMethod(PasswordTransformationMethod.getInstance());
					passwordEyeButton.setTag(1);
				}else {
					passwordEyeButton.setImageResource(R.drawable.eye_blue);
					passwordEditText.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
					passwordEyeButton.setTag(0);
				}
				
				// Puts the cursor back at the end of the text after the transformation changes.
				passwordEditText.setSelection(passwordEditText.length());
			}
		});
		
		
		configureButton.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
            	// Both values are trimmed, so leading or trailing spaces in the password are not
            	// sent.
            	ssid = wifiNameText.getText().toString().trim();
        		pwd = passwordEditText.getText().toString().trim();
            	if (TextUtils.isEmpty(ssid)) {
    				BLCommonUtils.toastShow(ConfigureNetworkActivity.this,R.string.str_empty_ssid);
    			}else if(BLCommonUtils.isWifiConnect(ConfigureNetworkActivity.this)){
    				// The typed SSID must match the network the phone is on right now; otherwise a
    				// toast is shown and nothing starts.
    				if (! BLCommonUtils.getWIFISSID(ConfigureNetworkActivity.this).equals(ssid)) {
        				BLCommonUtils.toastShow(ConfigureNetworkActivity.this, getString(R.string.str_config_wifi_disconnnect,ssid));
        				return;
        			}
    				
    				// The progress dialog is created later on the main thread when this message is
    				// handled, and the worker thread checks it before it acts on the config
    				// result.
    				mHandler.sendEmptyMessage(START_CONFIG);
        			AirApplication.mBlwifiUnits.saveWiFiInfo(ssid, pwd);
        			
        			scanDevList.clear();
        			StartConfigNew();
    			}else{
    				BLCommonUtils.toastShow(ConfigureNetworkActivity.this, getString(R.string.str_config_wifi_disconnnect,ssid));
    			}
            }
        });
	}
	
	private void initView(){
		if (BLCommonUtils.isWifiConnect(ConfigureNetworkActivity.this)) {
			 wifiNameText.setText(BLCommonUtils.getWIFISSID(this));
		}else{
			BLCommonUtils.toastShow(this, R.string.str_config_wifi_not_connect);
		}
	}
	
	/**
	 * Location off leads to the ENABLE_LOCATE alert. On API 23 and up without the permission,
	 * request code 1 is sent and the answer arrives in onRequestPermissionsResult. In every other
	 * case the permission flag is set and the SSID is filled.
	 */
	private void CheckLocation(){
		//验证定位权限
		if(BLCommonUtils.isLocationEnabled(ConfigureNetworkActivity.this)){
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
	            if (ContextCompat.checkSelfPermission(ConfigureNetworkActivity.this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {// 没有权限，申请权限。
	            	locationPermission = false;
	                ActivityCompat.requestPermissions(ConfigureNetworkActivity.this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION},1);// 申请权限
	            }else{
	            	locationPermission = true;
	            	initView();
	            }
	        }else{
	        	locationPermission = true;
	        	initView();
	        }
		}else{
			mHandler.sendEmptyMessage(ENABLE_LOCATE);
		}
	}
	
	
	/**
	 * Built without a Looper argument while the activity is constructed, so it runs on that
	 * thread's looper. FAIL and FAIL_SCAN show their alerts only if the progress dialog is still
	 * showing, so a dialog the user cancelled suppresses them.
	 */
	private Handler mHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			
			case FAIL:
				if(mBlProgressDialog != null && ConfigureNetworkActivity.this != null){
		            if (mBlProgressDialog.isShowing()) {
		            	mBlProgressDialog.dismiss();
		            	BLAlert.OnAlertSelectId listener = new BLAlert.OnAlertSelectId() {
							
							@Override
							public void onClick(int index) {
								// Button 0 opens the access-point config screen with the model
								// number; any other button shows a reset hint whose listener does
								// nothing.
								if (index == 0) {
									
									Intent localIntent = new Intent();
									localIntent.setClass(ConfigureNetworkActivity.this, ConfigureAPActivity.class);
									localIntent.putExtra("INTENT_MODELNUMBER", deviceModelNumber);
	    							startActivity(localIntent);
								}else{
									BLAlert.OnAlertSelectId listener = new BLAlert.OnAlertSelectId() {
										
										@Override
										public void onClick(int index) {
											
										}
									};
									BLAlert.showAlert(ConfigureNetworkActivity.this, getString(R.string.str_config_reset_title), getString(R.string.str_config_reset_msg), getString(R.string.str_common_confirm), "", listener);
								}
							}

						};
						BLAlert.showAlert(ConfigureNetworkActivity.this, getString(R.string.str_err_configure_network_title), getString(R.string.str_err_configure_network), getString(R.string.str_config_accesspoint), getString(R.string.str_common_retry), listener);
		            }
				}
				break;
			
			case FAIL_SCAN:
				if(mBlProgressDialog != null && ConfigureNetworkActivity.this != null){
		            if (mBlProgressDialog.isShowing()) {
		            	mBlProgressDialog.dismiss();
		            	BLAlert.OnAlertSelectId listener = new BLAlert.OnAlertSelectId() {
							
							@Override
							public void onClick(int index) {
								
							}
						};
						BLAlert.showAlert(ConfigureNetworkActivity.this, getString(R.string.str_err_configure_network_title), getString(R.string.str_config_reset_msg), getString(R.string.str_common_retry), "", listener);
		            }
				}
				break;

			case START_CONFIG:
				// Each attempt gets a new dialog; cancelling it cancels the config and stops
				// probing.
				mBlProgressDialog = BLProgressDialog.createDialog(ConfigureNetworkActivity.this);
				mBlProgressDialog.show();
				mBlProgressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
					
					@Override
					public void onCancel(DialogInterface dialog) {
						BLLet.Controller.deviceConfigCancel();
						BLLet.Controller.stopProbe();
					}
				});
				break;
				
			case LOSS_PERMISSION:
				// Button 0 opens this app's settings page and clears dialogShow, so onResume
				// checks again on return; button 1 clears the stack down to the device list and
				// leaves.
				dialogShow = true;
				BLAlert.OnAlertSelectId listener = new BLAlert.OnAlertSelectId() {
					
					@Override
					public void onClick(int index) {
						if (index == 0) {
							Intent intent = new Intent();
							intent.setAction(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
							Uri uri = Uri.fromParts("package", getPackageName(), null);
							intent.setData(uri);
							startActivity(intent);
							dialogShow = false;
						}else if(index == 1){
							Intent intent = new Intent();
							intent.setClass(ConfigureNetworkActivity.this, DeviceListActivity.class);
							intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							startActivity(intent);
							back();
						}
					}
				};
				BLAlert.showCustomeAlert(ConfigureNetworkActivity.this, "", getString(R.string.str_location_error), getString(R.string.str_common_confirm), getString(R.string.str_common_cancel), listener);
				break;
				
			// Same flow as LOSS_PERMISSION, except that button 0 opens the system location
			// settings.
			case ENABLE_LOCATE:
				dialogShow = true;
				BLAlert.OnAlertSelectId listener2 = new BLAlert.OnAlertSelectId() {
					
					@Override
					public void onClick(int index) {
						if (index == 0) {
							startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
							dialogShow = false;
						}else if(index == 1){
							Intent intent = new Intent();
							intent.setClass(ConfigureNetworkActivity.this, DeviceListActivity.class);
							intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							startActivity(intent);
							back();
						}
					}
				};
				BLAlert.showCustomeAlert(ConfigureNetworkActivity.this, "", getString(R.string.str_location_enable), getString(R.string.str_common_confirm), getString(R.string.str_common_cancel), listener2);
				break;
			}
			
		}
	};
	
	// Runs when a configured device was found or the scan time ran out
	private Runnable scanRunnable = new Runnable() {
		
		@Override
		public void run() {
			// Puts back a listener that only logs, so scan updates after this point no longer
			// trigger pairing.
			BLLet.Controller.setOnDeviceScanListener(new BLDeviceScanListener() {

				@Override
				public void onDeviceUpdate(BLDNADevice dev, boolean hasNewDevice) {
					BLLog.i(TAG, "scan onDeviceUpdate name:" + dev.getName() + " | Did:" + dev.getDid() + " | devtype: " + dev.getType() + " | Newconfig: " + dev.isNewconfig());
				}
			});
			
			// More than one device opens ConfigureDeviceActivity for a result. Exactly one device
			// is stored in AirApplication before the rename screen opens. With none, FAIL_SCAN is
			// used if config returned status 0, otherwise FAIL. For example, a pair that succeeds
			// on its second try posts this at once with one device, which leads to the rename
			// screen.
			if (scanDevList.size() > 1) {
				if (mBlProgressDialog == null || ConfigureNetworkActivity.this == null) {
					return;
				}
				mBlProgressDialog.dismiss();
				
				Intent localIntent = new Intent();
				localIntent.setClass(ConfigureNetworkActivity.this, ConfigureDeviceActivity.class);
				localIntent.putExtra("INTENT_MODELNUMBER", deviceModelNumber);
				localIntent.putExtra("INTENT_SN", deviceSN);
				localIntent.putParcelableArrayListExtra("DEVICE_CONFIG_LIST", scanDevList);
				startActivityForResult(localIntent, 0);
			}else if (scanDevList.size() == 1) {
				if (mBlProgressDialog == null || ConfigureNetworkActivity.this == null) {
					return;
				}
				if (mBlProgressDialog.isShowing()) {
					mBlProgressDialog.dismiss();
				}
				
				AirApplication.mDid = scanDevList.get(0).getDid();
				AirApplication.mBldnaDevice = scanDevList.get(0);
				Intent localIntent = new Intent();
				localIntent.setClass(ConfigureNetworkActivity.this, DeviceRenameActivity.class);
				localIntent.putExtra("INTENT_MODELNUMBER", deviceModelNumber);
				localIntent.putExtra("INTENT_SN", deviceSN);
				startActivity(localIntent);
			}else if (cfgMark) {
				mHandler.sendEmptyMessage(FAIL_SCAN);
			}else {
				mHandler.sendEmptyMessage(FAIL);
			}
		}
	};
	
	private void StartConfigNew(){
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				BLConstants.DEVICE_CONFIG = true;
				BLDeviceConfigParam param = new BLDeviceConfigParam();
				param.setSsid(ssid);
				param.setPassword(pwd);
				param.setVersion(3);
				// Blocks the calling thread until the SDK returns or the timeout ends, which is
				// why this runs on its own thread.
				BLDeviceConfigResult result = BLLet.Controller.deviceConfig(param, CONFIG_TIMEOUT_TIME);
				String cfg_did = "";
				if (mBlProgressDialog != null && ConfigureNetworkActivity.this != null) {
					
					// Only status 0 counts as success; its did is kept so the scan can match the
					// device.
					if (result != null && result.getStatus() == 0) {
						cfgMark = true;
						cfg_did = result.getDid();
						BLLog.i(TAG, "config status: " + result.getStatus() +" msg: " + result.getMsg() + " did: " + result.getDid());
					}else{
						cfgMark = false;
						BLLog.i(TAG, "config status: " + (result == null ? "no result" : result.getStatus() + " msg: " + result.getMsg()));
					}
					
					// Cancels the config and removes every SDK device before the new listener and
					// probe start.
					BLLet.Controller.deviceConfigCancel();
					
					BLLet.Controller.removeAllDevice();
					
					// An effectively final copy, needed so the anonymous listener can capture it.
					String finalCfgDid = cfg_did;
					// The fallback: if no pairing posts scanRunnable first, it runs after 60000 ms
					// and reports whatever scanDevList holds.
					mHandler.postDelayed(scanRunnable, SCAN_TIME);
					
					BLLet.Controller.setOnDeviceScanListener(new BLDeviceScanListener() {

						@Override
						public void onDeviceUpdate(BLDNADevice dev, boolean hasNewDevice) {
							BLLog.i(TAG, "StartConfigNew onDeviceUpdate name:" + dev.getName() + " | Did:" + dev.getDid() + " | devtype: " + dev.getType() + " | Newconfig: " + dev.isNewconfig() +" | ip: "+ dev.getLanaddr());
					
							// Accepts a device only if its pid matches, its did equals the config
							// result or it reports newconfig, and scanDevList is still empty, so
							// at most one device is held at a time.
							if (dev.getPid().equals("0000000000000000000000009b4f0000") && (dev.getDid().equals(finalCfgDid) || dev.isNewconfig()) && scanDevList.size() == 0) {
								// the configured device, or a newly configured one, was found: pair it
								scanDevList.add(dev);
	
								
								// Up to five pair attempts. On success the id and key are stored,
								// the device is added to the SDK, and the delayed runnable is
								// replaced by an immediate post. After the fifth failure (i == 4)
								// the device is removed, so a later update can try again.
								for (int i = 0; i < 5; i++) {
									BLPairResult presult= BLLet.Controller.pair(dev);
									if(presult.succeed()){
										dev.setId(presult.getId());
										dev.setKey(presult.getKey());
										BLLog.i(TAG, "pair success id: " + presult.getId() + " i: " + i);
										BLLet.Controller.addDevice(dev);
										
										mHandler.removeCallbacks(scanRunnable);
										mHandler.post(scanRunnable);
										break;
									}
									if (i >= 4) {
										scanDevList.remove(dev);
										BLLog.i(TAG, "remove device devList size:" + scanDevList.size());
										break;
									}
								}
								
							}
							
						}
					});
					// Restarts probing with the same 60*50 value as onResume, after the pairing
					// listener is in place.
					BLLet.Controller.startProbe(CONFIG_TIMEOUT_TIME*50);
							
				}
			}
		}).start();
		
	}
	
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
	     switch (requestCode){
	     case 1:
		    	 // Request code 1 matches CheckLocation. An empty grantResults, as with an
		    	 // interrupted request, is handled like a denial.
		    	 if (grantResults.length > 0  && grantResults[0] == PackageManager.PERMISSION_GRANTED) {// "权限被授予"
	                locationPermission = true;
	                initView();
	            } else {// "权限被拒绝"
	            	locationPermission = false;
	                if (!dialogShow) {
	                	mHandler.sendEmptyMessage(LOSS_PERMISSION);
					}
	            }
	         break;
	      }
	}
	
	@Override
    public void onBackPressed() {
		// Same teardown as the title-bar back button: the listener only logs and the config is
		// cancelled before the normal back handling.
		BLLet.Controller.setOnDeviceScanListener(new BLDeviceScanListener() {

			@Override
			public void onDeviceUpdate(BLDNADevice dev, boolean hasNewDevice) {
				BLLog.i(TAG, "scan onDeviceUpdate name:" + dev.getName() + " | Did:" + dev.getDid() + " | devtype: " + dev.getType() + " | Newconfig: " + dev.isNewconfig() + " | ip: " + dev.getLanaddr());
			}
		});
		BLLet.Controller.deviceConfigCancel();
		super.onBackPressed();
    }
}
