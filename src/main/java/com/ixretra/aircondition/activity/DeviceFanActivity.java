/*
 * Shows the fan speeds the device supports and either applies the chosen one to the device at once
 * or returns it to a timer screen. initData builds fanList from the ac_mark values of the first
 * entry in AirApplication.mDevSuidInfos and reads the mode and speed passed in. initView then
 * checks the matching row and rebuilds the adapter. Without INTENT_SCHEDULE_TAG, a tap is checked
 * against the device's current mode and sent through DnaControlSetTask, which on success stores
 * the new status and returns RESULT_OK. With the tag, the tap is checked against the passed mode
 * and intfsList and then returned as INTENT_FAN.
 */
package com.ixretra.aircondition.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.broadlink.sdk.BLLet;
import cn.com.broadlink.sdk.data.controller.BLStdData;
import cn.com.broadlink.sdk.param.controller.BLStdControlParam;
import cn.com.broadlink.sdk.result.controller.BLStdControlResult;

import com.ixretra.aircondition.AirApplication;
import com.ixretra.aircondition.R;
import com.ixretra.aircondition.adapter.TextAdapter;
import com.ixretra.aircondition.common.ACCommonUtils;
import com.ixretra.aircondition.common.BLCommonUtils;
import com.ixretra.aircondition.common.app.BLNetworkErrorMsgUtils;
import com.ixretra.aircondition.common.app.BLSettings;
import com.ixretra.aircondition.data.BLDevProfileInftsValueInfo;
import com.ixretra.aircondition.data.DeviceStatusInfo;
import com.ixretra.aircondition.view.BLProgressDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 设备风速页面
 *
 */
public class DeviceFanActivity extends TitleActivity {

    /** 风速列表 **/
    private ListView fanListView;
    /** 配置按钮 **/
    private Button configureButton;
    /** TextList的文本列表 **/
    private List<Integer> fanList;
    /** 列表适配器 **/
    private TextAdapter mTextAdapter;
    /** 模式 **/
    private String setMode;
    /** 风速 **/
    private String setFan;
    /** 是否为定时器标签 **/
    private String tag;
    /**
     * Interface names the device supports, filled in initData; the timer path checks them to allow
     * auto or quiet speeds in modes that would otherwise reject them.
     */
    private List<String> intfsList = new ArrayList<String>();
    /**
     * Device id taken from AirApplication.mDid when the screen opens; DnaControlSetTask sends
     * every request to it.
     */
    private String did;

    /*-----------------------------------override method start-----------------------------------*/
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_fan);
        setTitle(R.string.str_device_fan, Color.BLACK);
        setTitleBackgroundColor(Color.WHITE);
        setBackIVisible(R.drawable.arrow_left);
        did = AirApplication.mDid;
        tag = getIntent().getStringExtra("INTENT_SCHEDULE_TAG");
        findView();
        // initData must run before initView, because it fills fanList and setFan, which initView
        // matches against.
        setListener();
        initData();
        initView();
    }
    /*-----------------------------------override method end-----------------------------------*/

    /**
     * 查找控件
     */
    private void findView() {
        fanListView = findViewById(R.id.fan_list);
        // 配置
        configureButton = findViewById(R.id.btn_configure);
    }

    /**
     * 设置监听
     */
    private void setListener() {
        // 列表点击监听器
        fanListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
                // 设备控制，设置风速
                TextView contentTextView = itemView.findViewById(R.id.textcontent_tv);
                // A missing or empty tag means direct device control; any non-empty value switches
                // to the timer path.
                if(TextUtils.isEmpty(tag)) {
                    // 直接控制设备风速
                    String selectMark = contentTextView.getText().toString();
                    // On this path the mode comes from the last known device status, not from the
                    // intent.
                    String accMode = ACCommonUtils.getAcModeName(AirApplication.mDeviceStatusInfo, DeviceFanActivity.this);

                    // Dry mode accepts only low speed, auto mode only auto speed, and fan mode any
                    // speed except turbo; other modes pass without a check here.
                    if(accMode.equals(getString(R.string.str_mode_dry))) {
                        if(!selectMark.equals(getString(R.string.str_fan_low))) {
                            BLCommonUtils.toastShow(DeviceFanActivity.this, R.string.str_mutex_dry_fan);
                            // Rebuilding the view checks the row of the device's current speed
                            // again before leaving.
                            initView();
                            return;
                        }
                    }else if(accMode.equals(getString(R.string.str_mode_auto))) {
                        if(!selectMark.equals(getString(R.string.str_fan_auto))) {
                            BLCommonUtils.toastShow(DeviceFanActivity.this, R.string.str_mutex_auto_fan);
                            initView();
                            return;
                        }
                    }else if(accMode.equals(getString(R.string.str_mode_fan))) {
                        if(selectMark.equals(getString(R.string.str_fan_turbo))) {
                            BLCommonUtils.toastShow(DeviceFanActivity.this, R.string.str_mutex_turbo);
                            initView();
                            return;
                        }
                    }

                    // The row text is turned back into its ac_mark value and passed as a string;
                    // doInBackground parses it to an int.
                    new DnaControlSetTask().executeOnExecutor(AirApplication.FULL_TASK_EXECUTOR, "ac_mark", ACCommonUtils.getAcMark(contentTextView.getText().toString(),
                            DeviceFanActivity.this)+"");
                }else {
                    // 设置定时器风速
                    String selectMark = contentTextView.getText().toString();
                    // On the timer path the mode passed in by the caller decides, and entries in
                    // intfsList can lift the auto-speed limits.
                    if(setMode.equals(getString(R.string.str_mode_auto))) {
                        // 在自动模式下设置风速自动
                        if(selectMark.equals(getString(R.string.str_fan_auto)) && !intfsList.contains("ac_setautomarkinauto")) {
                            BLCommonUtils.toastShow(DeviceFanActivity.this, R.string.str_mutex_auto_fan);
                            return;
                        }
                    }else if(setMode.equals(getString(R.string.str_mode_fan))) {
                        // 在送风模式下设置风速自动
                        if(selectMark.equals(getString(R.string.str_fan_auto)) && !intfsList.contains("ac_setautomarkinfan")) {
                            BLCommonUtils.toastShow(DeviceFanActivity.this, R.string.str_mutex_auto_fan_new);
                            return;
                        }
                    }
                    // 判断安静模式设置
                    if((selectMark.equals(getString(R.string.str_fan_lownoise)) || selectMark.equals(getString(R.string.str_fan_quiet)) || selectMark.equals(getString(R.string.str_fan_silence))) && !intfsList.contains("ac_setquietinallmode")) {
                        // Quiet-type speeds are rejected outside cool and heat modes unless
                        // intfsList contains ac_setquietinallmode.
                        if(!setMode.equals(getString(R.string.str_mode_cool)) && !setMode.equals(getString(R.string.str_mode_heat))) {

                            int lowNoise = -1;
                            // BLSettings.displaySilence chooses the wording of the toast. Any
                            // value other than "0", "1" or "2" leaves lowNoise at -1, so no toast
                            // appears, but the return below still rejects the choice.
                            switch (BLSettings.displaySilence) {
                                case "0":
                                    lowNoise = 0;
                                    break;
                                case "1":
                                    lowNoise = 1;
                                    break;
                                case "2":
                                    lowNoise = 2;
                                    break;
                            }
                            switch (lowNoise) {
                                case 0:
                                    BLCommonUtils.toastShow(DeviceFanActivity.this, R.string.str_mutex_fan_low_noise);
                                    break;
                                case 1:
                                    BLCommonUtils.toastShow(DeviceFanActivity.this, R.string.str_mutex_fan_quiet);
                                    break;
                                case 2:
                                    BLCommonUtils.toastShow(DeviceFanActivity.this, R.string.str_mutex_fan_silence);
                                    break;
                            }

                            return;
                        }
                    }else if(selectMark.equals(getString(R.string.str_fan_turbo))) {
                        // Turbo is checked only when the speed is not a quiet-type one, and it is
                        // allowed only in cool and heat modes.
                        if(!setMode.equals(getString(R.string.str_mode_cool)) && !setMode.equals(getString(R.string.str_mode_heat))) {
                            BLCommonUtils.toastShow(DeviceFanActivity.this, R.string.str_mutex_turbo);
                            return;
                        }
                    }

                    // 确定按钮返回 设置值
                    Intent confirmIntent = new Intent();
                    // The caller receives the displayed speed name, not the numeric ac_mark value.
                    confirmIntent.putExtra("INTENT_FAN", selectMark);
                    setResult(RESULT_OK, confirmIntent);
                    back();
                }
            }

        });
    }

    /**
     * 初始化数据
     */
    private void initData() {
        intfsList.clear();
        // Only the first supported-interface entry is read, so mDevSuidInfos must hold at least
        // one entry before this screen opens, or get(0) throws.
        intfsList.addAll(AirApplication.mDevSuidInfos.get(0).getIntfsList());

        fanList = new ArrayList<Integer>();
        // 判断列表数据
        BLDevProfileInftsValueInfo valueInfo = AirApplication.mDevSuidInfos.get(0).getIntfValue("ac_mark").get(0);
        List<Integer> inIntegers = valueInfo.getIn();
        // remove(int) drops the entry at index 0, not the value 0; the speeds below are picked
        // from the remaining values.
        inIntegers.remove(0); // 去掉第一项

        // 按显示顺序加入设备支持的风速
        if(inIntegers.contains(0)) {
            // Speeds are added in the fixed order 0, 1, 6, 2, 7, 3, 4, 5, and values the device
            // lacks are skipped. For example, remaining values 0, 2, 6 give rows 0, 6, 2.
            fanList.add(0);
        }

        if(inIntegers.contains(1)) {
            fanList.add(1);
        }

        if(inIntegers.contains(6)) {
            fanList.add(6);
        }

        if(inIntegers.contains(2)) {
            fanList.add(2);
        }

        if(inIntegers.contains(7)) {
            fanList.add(7);
        }

        if(inIntegers.contains(3)) {
            fanList.add(3);
        }

        if(inIntegers.contains(4)) {
            fanList.add(4);
        }

        if(inIntegers.contains(5)) {
            fanList.add(5);
        }


        // 解析模式,用于风速判断
        setMode = getIntent().getStringExtra("INTENT_MODE");
        // The setFan value from the intent matters only on the timer path; direct control
        // overwrites it in initView with the device's current speed.
        setFan = getIntent().getStringExtra("INTENT_FAN");

    }

    /**
     * 初始化View的相关参数
     */
    private void initView() {
        // 判断选择项
        int indexInt = 0;
        // Both branches check the first row whose name equals setFan. When no row matches,
        // indexInt stays 0 and no row is checked.
        if(TextUtils.isEmpty(tag)) {
            // 不为定时器项
            setFan = ACCommonUtils.getAcMarkName(AirApplication.mDeviceStatusInfo, this);
            for(int i = 0; i < fanList.size(); i++) {
                String markName = ACCommonUtils.getAcMarkName(fanList.get(i), this);
                if(markName.equals(setFan)) {
                    indexInt = i;
                    fanListView.setItemChecked(indexInt, true);
                    break;
                }
            }

        }else {
            for(int i = 0; i < fanList.size(); i++) {
                String markName = ACCommonUtils.getAcMarkName(fanList.get(i), this);
                if(markName.equals(setFan)) {
                    indexInt = i;
                    fanListView.setItemChecked(indexInt, true);
                    break;
                }
            }
        }

        // 尾部
        View footView = new View(DeviceFanActivity.this);
        // initView can run several times after rejected or failed taps; this guard keeps footers
        // from piling up.
        if (fanListView.getFooterViewsCount() == 0) {
            fanListView.addFooterView(footView);
        }
        // 适配器
        mTextAdapter = new TextAdapter(DeviceFanActivity.this, fanList, "MENU_FAN", indexInt);
        // A new adapter is built on every call and is given indexInt as the selected row.
        fanListView.setAdapter(mTextAdapter);
    }

    /**
     * 设置设备状态信息
     */
    private class DnaControlSetTask extends AsyncTask<String, Void, BLStdControlResult> {

        /**
         * Shown while the request runs and dismissed first thing in onPostExecute, whatever the
         * outcome.
         */
        private BLProgressDialog mBlProgressDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mBlProgressDialog = BLProgressDialog.createDialog(DeviceFanActivity.this);
            mBlProgressDialog.show();
        }

        @Override
        protected BLStdControlResult doInBackground(String... params) {

            String interfaces = params[0]; // 数据接口
            // params[1] must be an integer string, such as the getAcMark result converted to text
            // in the item listener.
            int value = Integer.parseInt(params[1]);

            // 注意单位和值范围
            BLStdData.Value val = new BLStdData.Value();
            val.setVal(value);
            val.setIdx(1);

            List<BLStdData.Value> oneValuesList = new ArrayList<BLStdData.Value>();
            oneValuesList.add(val);

            // 创建DNA请求参数
            BLStdControlParam param = new BLStdControlParam();
            param.setAct("set");
            // The interface name and its value list are added at matching positions: one name
            // paired with one single-value list.
            param.getParams().add(interfaces);  //设置接口名字
            param.getVals().add(oneValuesList);
            //设置设备状态信息
            return BLLet.Controller.dnaControl(did, null, param);
        }

        @Override
        protected void onPostExecute(BLStdControlResult result) {
            super.onPostExecute(result);
            if (null == mBlProgressDialog || null == DeviceFanActivity.this) {
                return;
            }
            mBlProgressDialog.dismiss();
            // Success needs a non-null result with status 0; the else branch restores the view and
            // explains the failure.
            if(result != null && result.getStatus() == 0) {
                // 解析设备状态
                // A successful reply replaces the shared device status, which initView and the
                // mode checks above read for the current mode and speed.
                AirApplication.mDeviceStatusInfo = new DeviceStatusInfo(result);

                // 刷新界面
                initView();

                // The result intent carries no extras; RESULT_OK alone tells the caller that the
                // speed changed.
                Intent fanIntent = new Intent();
                setResult(RESULT_OK,fanIntent);
                back();
            }else {
                // 刷新界面
                initView();
                // 提示
                if(result == null) {
                    BLCommonUtils.toastShow(DeviceFanActivity.this, R.string.str_common_error);
                }else {
                    // Non-zero statuses are turned into a readable message by
                    // BLNetworkErrorMsgUtils.codeMessage before the toast is shown.
                    BLCommonUtils.toastShow(DeviceFanActivity.this, BLNetworkErrorMsgUtils.codeMessage(DeviceFanActivity.this, result.getStatus()));
                }
            }
        }
    }
}
