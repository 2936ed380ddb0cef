/*
 * Guides the user through pairing an air conditioner over its own access point. onCreate reads the
 * model number from the intent and starts RefreshtTask, which fetches nearby access points into
 * apInfoList. The adapter built in initView displays that same list. The next button starts
 * APConfigTask with the stored Wi-Fi name and password, but only while the phone's current Wi-Fi
 * name contains Air_Conditioner; otherwise it shows the check-connection alert. After a successful
 * configuration the user can open the system Wi-Fi picker. AirApplication.sysSetting carries that
 * choice to onResume, which then opens ConfigureDeviceActivity and leaves this screen.
 */
package com.ixretra.aircondition.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.broadlink.sdk.BLLet;
import cn.com.broadlink.sdk.data.controller.BLAPInfo;
import cn.com.broadlink.sdk.data.controller.BLGetAPListResult;
import cn.com.broadlink.sdk.param.controller.BLConfigParam;
import cn.com.broadlink.sdk.result.controller.BLAPConfigResult;

import com.ixretra.aircondition.AirApplication;
import com.ixretra.aircondition.R;
import com.ixretra.aircondition.adapter.APInfoAdapter;
import com.ixretra.aircondition.common.BLCommonUtils;
import com.ixretra.aircondition.common.app.BLConstants;
import com.ixretra.aircondition.view.BLAlert;
import com.ixretra.aircondition.view.BLProgressDialog;
import com.ixretra.aircondition.view.OnSingleClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 设备连接页面
 *
 */
public class DeviceConnectActivity extends TitleActivity {

    /** 设备model **/
    private String deviceModelNumber;
    /** 连接提示文本 **/
    private TextView connectTextView;
    /** 点击显示连接检查提示 **/
    private Button watchVideoButton;
    /** AP设备信息列表 **/
    private ListView apInfoListView;
    /** apInfo列表的适配器 **/
    private APInfoAdapter mApInfoAdapter;
    /** 下一步，开始AP配网 **/
    private Button nextButton;
    /** ap配置超时时间 **/
    private final int AP_TIMEOUT_TIME = 60;
    /** 扫描设备热点的List列表 **/
    private List<BLAPInfo> apInfoList = new ArrayList<BLAPInfo>();
    /** 当前SSID **/
    private String curSSID = "";

    /*-----------------------------------override method start-----------------------------------*/
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_connect);
        setTitle(R.string.str_add_aircondition, getResources().getColor(R.color.ixretra_blue));
        setTitleBackgroundColor(Color.WHITE);
        setBackIVisible(R.drawable.arrow_left);

        //获取model信息
        deviceModelNumber = getIntent().getStringExtra("INTENT_MODELNUMBER");
        // findView must run before setListener and initView, which use the views it looks up.
        // initData starts the scan before the adapter exists, but the scan result is posted to the
        // main thread and can only arrive after onCreate returns, so mApInfoAdapter is set by
        // then.
        findView();
        setListener();
        initData();
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The flag is set only in APConfigTask's success alert, when the user picks button 0 and
        // goes to the Wi-Fi picker; coming back from the picker resumes this screen and lands
        // here.
        if(AirApplication.sysSetting) {
            // Clearing the flag before acting keeps a later resume from opening the configure
            // screen a second time.
            AirApplication.sysSetting = false;

            Intent intent = new Intent();
            intent.setClass(this, ConfigureDeviceActivity.class);
            // Hands the model number read in onCreate on to the configure screen.
            intent.putExtra("INTENT_MODELNUMBER", deviceModelNumber);
            DeviceConnectActivity.this.startActivity(intent);

            // Leaves this screen once the configure screen has been started.
            back();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
    /*-----------------------------------override method end-----------------------------------*/

    /**
     * 查找控件
     */
    private void findView() {
        // 连接提示
        connectTextView = findViewById(R.id.connect_tv);
        // 连接检查提示
        watchVideoButton = findViewById(R.id.btn_watch_video);
        // AP 设备信息列表
        apInfoListView = findViewById(R.id.apInfo_listView);
        // 下一步
        nextButton = findViewById(R.id.btn_next);

    }

    /**
     * 设置监听
     */
    private void setListener() {
        watchVideoButton.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                // The listener ignores which button was pressed, so the alert only shows the
                // connection-check text.
                BLAlert.OnAlertSelectId alertListener = new BLAlert.OnAlertSelectId() {

                    @Override
                    public void onClick(int whichButton) {

                    }
                };
                BLAlert.showCustomeAlert(DeviceConnectActivity.this, getString(R.string.str_check_connection),
                        getString(R.string.str_check_connection_msg), getString(R.string.str_try_again), "", alertListener);
            }
        });

        nextButton.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                // The Wi-Fi name and password are read from shared application state at click
                // time, not when the screen opens.
                String ssid = AirApplication.mBlwifiUnits.getSsid();
                String password = AirApplication.mBlwifiUnits.getPassword();
                curSSID = BLCommonUtils.getWIFISSID(DeviceConnectActivity.this);
                // Configuration starts only when the current Wi-Fi name contains Air_Conditioner;
                // any other name, including an empty one, shows the check-connection alert
                // instead.
                if(curSSID.contains("Air_Conditioner")) {
                    // APConfigTask reads these as params[0] name, params[1] password and params[2]
                    // configuration type, which it parses back to an int.
                    new APConfigTask().executeOnExecutor(AirApplication.FULL_TASK_EXECUTOR, ssid, password,"3"+"");
                }else {
                    BLAlert.OnAlertSelectId alertListener = new BLAlert.OnAlertSelectId() {

                        @Override
                        public void onClick(int whichButton) {

                        }
                    };
                    BLAlert.showCustomeAlert(DeviceConnectActivity.this, getString(R.string.str_check_connection),
                            getString(R.string.str_check_connection_msg), getString(R.string.str_try_again), "", alertListener);
                }

            }
        });

    }

    /**
     * 初始化View的相关参数
     */
    private void initView() {
        mApInfoAdapter = new APInfoAdapter(this, apInfoList);
        // The adapter holds apInfoList itself, so RefreshtTask must change that list in place
        // rather than assign a new one.
        apInfoListView.setAdapter(mApInfoAdapter);
    }

    /**
     * 初始化数据
     */
    private void initData() {
        // executeOnExecutor runs the task on AirApplication.FULL_TASK_EXECUTOR instead of
        // AsyncTask's default serial executor.
        new RefreshtTask().executeOnExecutor(AirApplication.FULL_TASK_EXECUTOR);
    }

    /**
     * WiFi 网络连接变化时，接收 通知
     */
    class NetworkChangeReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Any received broadcast opens ConfigureDeviceActivity, without a model number, as
            // long as an active network reports itself available.
            ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
            if(networkInfo != null && networkInfo.isAvailable()){
                Intent intentConfig = new Intent();
                intentConfig.setClass(DeviceConnectActivity.this, ConfigureDeviceActivity.class);
                DeviceConnectActivity.this.startActivity(intentConfig);
            }
        }
    }

    /**
     * 发现模块任务
     */
    private class RefreshtTask extends AsyncTask<String, Void, BLGetAPListResult> {

        /**
         * Created in onPreExecute and dismissed in onPostExecute on both the success and the error
         * path.
         */
        private BLProgressDialog mBlProgressDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mBlProgressDialog = BLProgressDialog.createDialog(DeviceConnectActivity.this);
            mBlProgressDialog.show();
        }

        /**
         * deviceAPList is given AP_TIMEOUT_TIME as its timeout and returns its result directly, so
         * it blocks and has to run here, off the main thread.
         */
        @Override
        protected BLGetAPListResult doInBackground(String... params) {
            // 设备AP列表
            return BLLet.Controller.deviceAPList(AP_TIMEOUT_TIME);
        }

        @Override
        protected void onPostExecute(BLGetAPListResult result) {
            super.onPostExecute(result);
            if (null == mBlProgressDialog || null == DeviceConnectActivity.this) {
                return;
            }
            mBlProgressDialog.dismiss();
            if(result != null) {
                // Clearing before adding makes each scan replace the earlier results rather than
                // append to them.
                apInfoList.clear();
                apInfoList.addAll(result.getList());
                mApInfoAdapter.notifyDataSetChanged();
            }else {
                // A null result only shows a generic error toast; the list keeps whatever it held
                // before.
                BLCommonUtils.toastShow(DeviceConnectActivity.this, R.string.str_common_error);
            }
        }
    }

    /**
     * AP配网任务
     */
    private class APConfigTask extends AsyncTask<String, Void, BLAPConfigResult> {

        private BLProgressDialog mBlProgressDialog;
        /**
         * Kept from doInBackground so that onPostExecute can append the network name to the
         * success message.
         */
        private String ssid = "";

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mBlProgressDialog = BLProgressDialog.createDialog(DeviceConnectActivity.this);
            mBlProgressDialog.show();
        }

        @Override
        protected BLAPConfigResult doInBackground(String... params) {
            ssid = params[0];
            String passwd = params[1];
            // The third argument must be a numeric string or parseInt throws; the next button
            // passes "3".
            int configType = Integer.parseInt(params[2]);

            //配网
            BLConfigParam info = new BLConfigParam();
            //配网设备本地超时时间
            info.put("CONTROLLER_LOCAL_TIMEOUT", "4000");

            // onPostExecute treats a result with status 0 as success and everything else as
            // failure.
            return BLLet.Controller.deviceAPConfig(ssid, passwd, configType, info);
        }

        @Override
        protected void onPostExecute(BLAPConfigResult result) {
            super.onPostExecute(result);
            if (null == mBlProgressDialog || null == DeviceConnectActivity.this) {
                return;
            }
            // Success needs both a non-null result and status 0; a null result or any other status
            // takes the check-connection branch below.
            if(result != null && result.getStatus() == 0) {

                mBlProgressDialog.dismiss();
                //配网成功
                //清空设备列表，防止把此时其他局域网刷出回调方法
                BLLet.Controller.removeAllDevice();

                // Sets the shared BLConstants.DEVICE_CONFIG flag; this screen never reads it
                // itself.
                BLConstants.DEVICE_CONFIG = true;
                BLAlert.OnAlertSelectId alertListener = new BLAlert.OnAlertSelectId() {

                    @Override
                    public void onClick(int whichButton) {

                        // Only button 0 opens the Wi-Fi picker and arms AirApplication.sysSetting;
                        // any other choice just closes the alert.
                        if(whichButton == 0) {
                            AirApplication.sysSetting = true;
                            //打开wifi设置
                            Intent intent = new Intent();
                            // This action string asks the system for its Wi-Fi network picker;
                            // when the user returns, onResume continues the flow.
                            intent.setAction("android.net.wifi.PICK_WIFI_NETWORK"); // 直接进入手机中的wifi网络设置界面
                            DeviceConnectActivity.this.startActivity(intent);
                        }

                    }
                };

                BLAlert.showCustomeAlert(DeviceConnectActivity.this, getString(R.string.str_ap_success), getString(R.string.str_ap_success_msg)+ssid,
                        getString(R.string.str_common_yes), "", alertListener);
            }else {
                // The progress dialog is dismissed on each branch before an alert is shown.
                mBlProgressDialog.dismiss();

                BLAlert.OnAlertSelectId alertListener = new BLAlert.OnAlertSelectId() {

                    @Override
                    public void onClick(int whichButton) {

                    }
                };
                BLAlert.showCustomeAlert(DeviceConnectActivity.this, getString(R.string.str_check_connection),
                        getString(R.string.str_check_connection_msg), getString(R.string.str_try_again), "", alertListener);
            }
        }
    }

}
