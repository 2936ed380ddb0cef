/*
 * Shows the devices found on the local network and lets the user pick one to bind. Devices come
 * from two sources: a list passed in the launching intent, and a BroadLink probe whose listener
 * pairs each new matching device. Scan results go into the synchronized scanDevList, while the
 * adapter reads mDeviceList. cfgHandler copies the first into the second on the main thread
 * whenever REFRESH_COMPLETE arrives. The probe starts in onResume and stops in onPause.
 */
package com.ixretra.aircondition.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import cn.com.broadlink.sdk.BLLet;
import cn.com.broadlink.sdk.data.controller.BLDNADevice;
import cn.com.broadlink.sdk.interfaces.controller.BLDeviceScanListener;
import cn.com.broadlink.sdk.result.controller.BLPairResult;

import com.ixretra.aircondition.R;
import com.ixretra.aircondition.adapter.DeviceAdapter;
import com.ixretra.aircondition.common.BLLog;
import com.ixretra.aircondition.view.OnSingleClickListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 搜索到的设备界面
 */
public class ConfigureDeviceActivity extends TitleActivity {
    private ListView devCfgListView;

    private static final String TAG = "ConfigureDeviceActivity";

    /**
     * Backing list of mDeviceAdapter. It is only changed in onCreate and in cfgHandler, so the
     * ListView never sees it modified off the main thread.
     */
    private List<BLDNADevice> mDeviceList = new ArrayList<BLDNADevice>();

    private DeviceAdapter mDeviceAdapter;

    private String deviceModelNumber;

    public static final int UPDATE_DEVICE = 1;
    public static final int REFRESH_COMPLETE = 2;
    public static final int START_REFRESH = 3;
    private SwipeRefreshLayout refreshLayout;

    private static final int REFRESH_TIME = 4000;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //初始化布局
        setContentView(R.layout.activity_configure_device);
        setTitle(R.string.str_device_searched_device, getResources().getColor(R.color.ixretra_blue));
        setTitleBackgroundColor(Color.WHITE);
        setBackIVisible(R.drawable.arrow_left);
        // Not used here; it is only passed on to DeviceBoundActivity together with the chosen
        // device.
        deviceModelNumber = getIntent().getStringExtra("INTENT_MODELNUMBER");
        findView();
        setListener();
        // initView must run before initData, because initData calls notifyDataSetChanged on the
        // adapter that initView creates.
        initView();
        initData();
    }

    /**
     * 扫描到的设备
     */
    final List<BLDNADevice> scanDevList = Collections.synchronizedList(new ArrayList<BLDNADevice>());

    @Override
    protected void onResume() {
        super.onResume();
        // Shows the spinner only when nothing is listed yet. The spinner stays on until a
        // REFRESH_COMPLETE message is posted, either by a swipe's timer or by a successful pair.
        if (mDeviceList.size() == 0) {
            cfgHandler.sendEmptyMessage(START_REFRESH);
        }
        // 设备找回
        devProbleListener();

    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pairs with the startProbe in devProbleListener, so probing runs only while the screen is
        // in front.
        BLLet.Controller.stopProbe();
    }

    /**
     * 初始化布局控件
     */
    private void findView() {
        devCfgListView = findViewById(R.id.devCfg_listview);
        refreshLayout = findViewById(R.id.refreshLayout);
    }

    /**
     * 设置Listener
     */
    private void setListener() {
        setLeftButtonOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                back();
            }
        });

        devCfgListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Clears the SDK controller first so that the tapped device is the only one it
                // holds when DeviceBoundActivity opens.
                BLLet.Controller.removeAllDevice();
                BLLet.Controller.addDevice(mDeviceList.get(position));
                Intent mIntent = new Intent();
                mIntent.putExtra("INTENT_DEVICE", mDeviceList.get(position));
                mIntent.putExtra("INTENT_MODELNUMBER", deviceModelNumber);
                mIntent.setClass(ConfigureDeviceActivity.this, DeviceBoundActivity.class);
                startActivity(mIntent);
            }
        });
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Each swipe probes anew. The refresh ends REFRESH_TIME ms (4000) after the swipe.
                // The TimerTask runs off the main thread, so it only stops the probe, posts
                // REFRESH_COMPLETE and ends its timer's thread.
                BLLet.Controller.startProbe(3000);
                final Timer timer = new Timer();
                timer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        BLLet.Controller.stopProbe();
                        cfgHandler.sendEmptyMessage(REFRESH_COMPLETE);
                        timer.cancel();
                    }
                }, REFRESH_TIME);
            }
        });
    }

    private void initData() {

        List<BLDNADevice> devList = new ArrayList<BLDNADevice>();
        devList = getIntent().<BLDNADevice>getParcelableArrayListExtra("DEVICE_CONFIG_LIST");
        // A missing extra leaves both lists empty. Seeding scanDevList as well means a probed
        // device with the same did as one passed in is skipped rather than paired again.
        if (devList != null) {
            mDeviceList.clear();
            mDeviceList.addAll(devList);
            scanDevList.clear();
            scanDevList.addAll(devList);
            mDeviceAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 初始化View，设置Adpter
     */
    private void initView() {
        mDeviceAdapter = new DeviceAdapter(ConfigureDeviceActivity.this, mDeviceList);
        devCfgListView.setAdapter(mDeviceAdapter);

    }

    private static final int SCAN_TIME = 10000;

    /**
     * Built on the main thread, so handleMessage runs there even when the scan listener or a
     * TimerTask sends the message.
     */
    private Handler cfgHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case UPDATE_DEVICE:
                    mDeviceList.clear();
                    mDeviceList.addAll(scanDevList);
                    mDeviceAdapter.notifyDataSetChanged();
                    break;
                // Replaces the whole visible list with a snapshot of scanDevList, then hides the
                // refresh spinner.
                case REFRESH_COMPLETE:
                    mDeviceList.clear();
                    mDeviceList.addAll(scanDevList);
                    mDeviceAdapter.notifyDataSetChanged();
                    refreshLayout.setRefreshing(false);
                    break;
                case START_REFRESH:
                    refreshLayout.setRefreshing(true);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * 丢失设备找回
     */
    private void devProbleListener() {

        // Runs on every resume, so the probe restarts after each onPause stopped it.
        BLLet.Controller.startProbe(3000);

        // Replaces any previous scan listener. Updates for devices whose pid differs from the
        // single fixed value are only logged.
        BLLet.Controller.setOnDeviceScanListener(new BLDeviceScanListener() {
            @Override
            public void onDeviceUpdate(BLDNADevice device, boolean exist) {
                BLLog.d(TAG, "devProbleListener onDeviceUpdate name:" + device.getName()
                        + " | Did:" + device.getDid()
                        + " | devtype: " + device.getType()
                        + " | Newconfig: " + device.isNewconfig());

                // 只处理指定产品类型的设备
                if (device.getPid().equals("0000000000000000000000009b4f0000")) {
                    // Looks for the device by did. For example, a second update for a did already
                    // in the list returns at the next line without pairing.
                    boolean contains = false;
                    for (int i = 0; i < scanDevList.size(); i++) {
                        if (scanDevList.get(i).getDid().equals(device.getDid())) {
                            contains = true;
                            break;
                        }
                    }
                    if (contains) return;
                    // The device is added before pairing, so repeated updates that arrive while
                    // the pair attempts run are treated as duplicates.
                    scanDevList.add(device);

                    // 最多配对5次，全部失败则移除该设备
                    for (int i = 0; i < 5; i++) {
                        // Tries the pair up to five times. On success, the returned id and key are
                        // stored on the device, the SDK gets the device, and REFRESH_COMPLETE
                        // makes the device visible.
                        BLPairResult pair = BLLet.Controller.pair(device);
                        if (pair.succeed()) {
                            device.setId(pair.getId());
                            device.setKey(pair.getKey());
                            BLLog.i(TAG, "pair success id: " + pair.getId() + " i: " + i);
                            BLLet.Controller.addDevice(device);
                            cfgHandler.sendEmptyMessage(REFRESH_COMPLETE);
                            return;
                        }
                        // Failures at i = 0 to 3 loop again. A failure at i = 4, the fifth try,
                        // removes the device so that a later scan update can add it and try
                        // pairing again.
                        if (i >= 4) {
                            scanDevList.remove(device);
                            BLLog.i(TAG, "remove device devList size:" + scanDevList.size());
                            return;
                        }
                    }
                }
            }

        });
    }

}
