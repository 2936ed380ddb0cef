/*
 * Shows the signed-in user's home as a list of ACs and opens the control screen for a tapped one.
 * Each resume runs LoadTask, which may first query the cloud again. It then registers every AC of
 * the home with the SDK and reads its state. On the main thread it swaps both the adapter's rows
 * and the parallel mStatusInfos list, so row i is described by status i. A tap runs
 * OpenDeviceTask, which reads that AC's state and profile, fills the AirApplication fields for the
 * current AC, then starts DeviceControlActivity.
 */
package com.ixretra.aircondition.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.broadlink.sdk.BLLet;
import cn.com.broadlink.sdk.data.controller.BLDNADevice;
import cn.com.broadlink.sdk.param.family.BLFamilyAllInfo;
import cn.com.broadlink.sdk.param.family.BLFamilyDeviceInfo;
import cn.com.broadlink.sdk.result.controller.BLProfileStringResult;
import cn.com.broadlink.sdk.result.controller.BLStdControlResult;

import com.alibaba.fastjson.JSON;
import com.ixretra.aircondition.AirApplication;
import com.ixretra.aircondition.R;
import com.ixretra.aircondition.common.ACCommonUtils;
import com.ixretra.aircondition.common.BLCommonUtils;
import com.ixretra.aircondition.common.app.BLConstants;
import com.ixretra.aircondition.common.app.BLFamilyManager;
import com.ixretra.aircondition.common.app.BLNetworkErrorMsgUtils;
import com.ixretra.aircondition.data.BLDevSuidInfo;
import com.ixretra.aircondition.data.DeviceStatusInfo;
import com.ixretra.aircondition.data.DeviceTempInfo;
import com.ixretra.aircondition.view.BLListAlert;
import com.ixretra.aircondition.view.BLProgressDialog;
import com.ixretra.aircondition.view.OnItemSingleClickListener;
import com.ixretra.aircondition.view.OnSingleClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Home of a signed-in user: the ACs of the home, each with its state read from the AC. Reloads on
 * every resume; INTENT_DEVICE_REFRESH "refresh" queries the home from the cloud again first.
 */
public class DeviceListActivity extends TitleActivity {

    /**
     * The screens the title menu opens, picked by the index of the tapped label. It must keep the
     * same length and order as MENU_NAMES.
     */
    private static final Class<?>[] MENU_SCREENS = {BasicSettingActivity.class, AppSettingActivity.class,
            HomeSettingActivity.class, HomeDeviceListActivity.class, SupportActivity.class};
    /**
     * Menu labels, one per entry of MENU_SCREENS at the same index; e.g. item 2 shows
     * str_home_settings and starts HomeSettingActivity.
     */
    private static final int[] MENU_NAMES = {R.string.str_basic_settings, R.string.str_app_settings,
            R.string.str_home_settings, R.string.str_device_share, R.string.str_about_support};

    private ListView deviceListView;
    /**
     * Its getView reads mStatusInfos by position, so its items and that list are replaced together
     * in LoadTask.onPostExecute.
     */
    private DeviceListAdapter mAdapter;
    /** State of each AC of the list, in the same order; null when it did not answer. */
    private List<DeviceStatusInfo> mStatusInfos = new ArrayList<DeviceStatusInfo>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_list);
        setTitle(R.string.str_air_conditioner, getResources().getColor(R.color.ixretra_blue));
        setTitleBackgroundColor(Color.WHITE);
        setBackIVisible(R.drawable.more);
        findView();
        setListener();
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Any other value, or no extra at all, loads from the home data BLFamilyManager already
        // holds.
        boolean refresh = "refresh".equals(getIntent().getStringExtra(BLConstants.INTENT_DEVICE_REFRESH));
        // Removing the extra makes the cloud query happen once: later resumes of the same intent,
        // e.g. back from the control screen, skip it.
        getIntent().removeExtra(BLConstants.INTENT_DEVICE_REFRESH);
        // The flag is the task's only parameter and is read there as refresh[0].
        new LoadTask().executeOnExecutor(AirApplication.FULL_TASK_EXECUTOR, refresh);
    }

    private void findView() {
        deviceListView = findViewById(R.id.device_listview);
    }

    private void setListener() {
        // The title's left button opens the menu of the other screens.
        setLeftButtonOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                // Built per click from MENU_NAMES, so names[i] and MENU_SCREENS[i] share the index
                // the alert hands back.
                String[] names = new String[MENU_NAMES.length];
                for (int i = 0; i < names.length; i++) {
                    names[i] = getString(MENU_NAMES[i]);
                }
                BLListAlert.showAlert(DeviceListActivity.this, null, names, new BLListAlert.OnItemClickLister() {
                    @Override
                    public void onClick(int item) {
                        // item is an index into names, and so also into MENU_SCREENS.
                        startActivity(new Intent(DeviceListActivity.this, MENU_SCREENS[item]));
                    }
                });
            }
        });
        // Right title button: starts setting up a new AC by QR code.
        setRightButtonOnClickListener(0, 0, R.drawable.add_device_icon, new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                startActivity(new Intent(DeviceListActivity.this, ConfigureQRCodeActivity.class));
            }
        });
        // The control screen opens only after the task started here has read the AC successfully.
        deviceListView.setOnItemClickListener(new OnItemSingleClickListener() {
            @Override
            public void doOnClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes the adapter, whose items wrap the BLDNADevice built and
                // registered in LoadTask.
                new OpenDeviceTask(mAdapter.getItem(position).getBldnaDevice())
                        .executeOnExecutor(AirApplication.FULL_TASK_EXECUTOR);
            }
        });
    }

    private void initView() {
        // Its own list, not the static AirApplication.mOwnDevList, which may still hold the previous user's ACs.
        mAdapter = new DeviceListAdapter(this, new ArrayList<DeviceTempInfo>());
        deviceListView.setAdapter(mAdapter);
        // Shown while the adapter is empty: before the first LoadTask finishes, after a load that
        // found no ACs, or when the first load failed.
        deviceListView.setEmptyView(findViewById(R.id.empty_tv));
    }

    /** Back leaves the app rather than returning to the sign-in screen below. */
    @Override
    public void onBackPressed() {
        // moveTaskToBack(true) sends the whole task behind other apps; this activity is not
        // finished.
        moveTaskToBack(true);
    }

    /** Loads the home, applies its settings, adds its ACs to the SDK and reads each one's state. */
    private class LoadTask extends AsyncTask<Boolean, Void, List<DeviceTempInfo>> {
        /**
         * Filled on the background thread next to the device list. It is handed to mStatusInfos
         * only in onPostExecute, so the adapter never reads a list still being built.
         */
        private List<DeviceStatusInfo> statusInfos = new ArrayList<DeviceStatusInfo>();

        @Override
        protected List<DeviceTempInfo> doInBackground(Boolean... refresh) {
            BLFamilyManager manager = BLFamilyManager.getInstance();
            // Only when asked; otherwise the family info already cached in the manager is used.
            if (refresh[0]) {
                manager.refreshFamilyAllInfo();
            }
            BLFamilyAllInfo family = manager.getmFamilyAllInfo();
            // No home held; onPostExecute treats null as a network error and leaves the current
            // list as it is.
            if (family == null) {
                return null;
            }
            // The home's description carries the settings JSON, which the manager reads before any
            // AC is contacted.
            manager.updatePrivacySetting(family.getFamilyInfo().getFamilyDescription());
            List<DeviceTempInfo> devices = new ArrayList<DeviceTempInfo>();
            for (BLFamilyDeviceInfo info : family.getDeviceInfos()) {
                // A fresh device per home entry, carrying its did, pid, name and mac.
                BLDNADevice device = new BLDNADevice();
                device.setDid(info.getDid());
                device.setPid(info.getPid());
                device.setName(info.getName());
                device.setMac(info.getMac());
                // Registration comes before the state read below, which addresses the AC only by
                // did.
                BLLet.Controller.addDevice(device);
                // A blocking read, done for each AC in turn, so the load takes longer as the home
                // has more ACs.
                BLStdControlResult result = DeviceControlActivity.dnaControl(info.getDid(),
                        BLConstants.BLControlActConstans.ACT_GET);
                DeviceTempInfo tempInfo = new DeviceTempInfo();
                tempInfo.setBldnaDevice(device);
                devices.add(tempInfo);
                // Status 0 means the AC answered; any other status stores null, which the row
                // shows as offline. One entry is added per device, keeping both lists the same
                // length and order.
                statusInfos.add(result.getStatus() == 0 ? new DeviceStatusInfo(result) : null);
            }
            return devices;
        }

        @Override
        protected void onPostExecute(List<DeviceTempInfo> devices) {
            if (devices == null) {
                BLCommonUtils.toastShow(DeviceListActivity.this, R.string.str_err_network);
                return;
            }
            // The application-wide list is cleared and refilled, so it holds only the ACs of this
            // load.
            AirApplication.mOwnDevList.clear();
            AirApplication.mOwnDevList.addAll(devices);
            // Set before the adapter changes, since addAll notifies the list view and getView then
            // reads mStatusInfos by position.
            mStatusInfos = statusInfos;
            mAdapter.clear();
            mAdapter.addAll(devices);
        }
    }

    /** Reads the tapped AC's state and profile, makes it the current AC and opens its control screen. */
    private class OpenDeviceTask extends AsyncTask<Void, Void, BLStdControlResult> {
        private BLDNADevice device;
        /**
         * Written in doInBackground and read in onPostExecute, which AsyncTask runs after it on
         * the main thread.
         */
        private BLProfileStringResult profileResult;
        private BLProgressDialog mBlProgressDialog;

        OpenDeviceTask(BLDNADevice device) {
            this.device = device;
        }

        @Override
        protected void onPreExecute() {
            // The dialog covers both blocking reads and is dismissed first thing in onPostExecute.
            mBlProgressDialog = BLProgressDialog.createDialog(DeviceListActivity.this);
            mBlProgressDialog.show();
        }

        @Override
        protected BLStdControlResult doInBackground(Void... params) {
            // Profile first, then state, both on this background thread.
            profileResult = BLLet.Controller.queryProfile(device.getDid());
            return DeviceControlActivity.dnaControl(device.getDid(), BLConstants.BLControlActConstans.ACT_GET);
        }

        @Override
        protected void onPostExecute(BLStdControlResult result) {
            mBlProgressDialog.dismiss();
            // The state read's error wins: e.g. state status -3 with profile status 0 gives -3.
            // The profile's status is checked only when the state read returned 0.
            int status = result.getStatus() != 0 ? result.getStatus() : profileResult.getStatus();
            if (status != 0) {
                BLCommonUtils.toastShow(DeviceListActivity.this, BLNetworkErrorMsgUtils.codeMessage(DeviceListActivity.this, status));
                return;
            }
            // Reached only when both reads returned 0; these application-wide fields make this AC
            // the current one for the screens opened next.
            AirApplication.mBldnaDevice = device;
            AirApplication.mDid = device.getDid();
            AirApplication.mPid = device.getPid();
            AirApplication.mName = device.getName();
            AirApplication.mDeviceStatusInfo = new DeviceStatusInfo(result);
            AirApplication.mModelnumber = AirApplication.mDeviceStatusInfo.getModelNumber();
            // DeviceStatusInfo.getSn() answers "", so the serial is read from the reply itself.
            AirApplication.mSN = String.valueOf(BLCommonUtils.getParamVal(result, "sn"));
            AirApplication.mProfile = profileResult.getProfile();
            // The profile is JSON; its "suids" field is parsed as a list of BLDevSuidInfo.
            AirApplication.mDevSuidInfos = JSON.parseArray(JSON.parseObject(profileResult.getProfile()).getString("suids"), BLDevSuidInfo.class);
            // Started only once every field above is set.
            startActivity(new Intent(DeviceListActivity.this, DeviceControlActivity.class));
        }
    }

    /** One row an AC: its name, and power, set temperature and mode. */
    private class DeviceListAdapter extends ArrayAdapter<DeviceTempInfo> {
        DeviceListAdapter(Context context, List<DeviceTempInfo> devices) {
            // Resource 0 because getView inflates item_device itself.
            super(context, 0, devices);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Rows are recycled: a view is inflated only when none is passed in, otherwise the old
            // row's texts are overwritten.
            if (convertView == null) {
                convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_device, parent, false);
            }
            // Same position as the adapter item; null means the AC did not answer during LoadTask.
            // The detail joins power (on only when ac_pwr is "1"), the tempText text and the mode
            // name, separated by ", ".
            DeviceStatusInfo info = mStatusInfos.get(position);
            ((TextView) convertView.findViewById(R.id.name_tv)).setText(getItem(position).getBldnaDevice().getName());
            ((TextView) convertView.findViewById(R.id.detail_tv)).setText(info == null ? getString(R.string.str_list_offline)
                    : getString("1".equals(info.getAc_pwr()) ? R.string.str_control_on : R.string.str_control_off) + ", "
                    + DeviceControlActivity.tempText(info.getTemp(), info) + ", " + ACCommonUtils.getAcModeName(info, getContext()));
            return convertView;
        }
    }
}
