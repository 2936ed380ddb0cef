/*
 * Lists the model numbers available in one cloud product category and, once the user confirms a
 * pick, writes the chosen one to the current device. GetModelNumber posts a category query with
 * the user's session headers and flattens each product's QR codes into deviceModelInfos, the list
 * the adapter displays. It runs on every onResume and on each pull-to-refresh, and modelHandler
 * switches the refresh spinner on and off. Tapping an entry opens a confirm dialog. Confirming
 * runs SetModelNumberTask, which first resolves the code to a product pid through the cloud. Only
 * if a pid comes back does it send a "modelnumber" set command through dnaControl, record the
 * attempt, and on success return to the device list.
 */
package com.ixretra.aircondition.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import cn.com.broadlink.base.BLBaseResult;
import cn.com.broadlink.sdk.BLLet;
import cn.com.broadlink.sdk.data.controller.BLStdData;
import cn.com.broadlink.sdk.param.controller.BLStdControlParam;
import cn.com.broadlink.sdk.result.controller.BLStdControlResult;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ixretra.aircondition.AirApplication;
import com.ixretra.aircondition.R;
import com.ixretra.aircondition.adapter.DeviceChangeModelAdapter;
import com.ixretra.aircondition.common.BLCommonUtils;
import com.ixretra.aircondition.common.app.BlAppDataUploadUtils;
import com.ixretra.aircondition.data.DeviceModelInfo;
import com.ixretra.aircondition.data.ProducetListResult;
import com.ixretra.aircondition.data.ProductDetailResult;
import com.ixretra.aircondition.data.ProductListInfo;
import com.ixretra.aircondition.http.BLHttpPostAccessor;
import com.ixretra.aircondition.http.data.BLApiUrls;
import com.ixretra.aircondition.view.BLAlert;
import com.ixretra.aircondition.view.BLProgressDialog;
import com.ixretra.aircondition.view.OnItemSingleClickListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DeviceChangeModelActivity extends TitleActivity {

    private ListView deviceModelListView;
    private DeviceChangeModelAdapter mModelAdapter;
    /**
     * The same list instance is handed to the adapter in initView, so it has to be changed in
     * place (clear and add) rather than reassigned; otherwise the adapter would keep showing the
     * old list.
     */
    private List<DeviceModelInfo> deviceModelInfos = new ArrayList<>();
    private String modelNumber;

    private SwipeRefreshLayout refreshLayout;
    private final static int REFRESH_TIME = 4 * 1000;
    public final static int START_REFRESH = 3;
    public static final int UPDATE = 1;
    public static final int REFRESH_COMPLETE = 2;
    /**
     * Funnels the spinner and adapter updates onto the thread that created the activity, the main
     * thread. START_REFRESH shows the spinner, REFRESH_COMPLETE hides it, and UPDATE redraws the
     * list.
     */
    private Handler modelHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case UPDATE:
                    mModelAdapter.notifyDataSetChanged();
                    break;

                case REFRESH_COMPLETE:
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
    private static final String TAG = "DeviceChangeModelActivi";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_change_model);
        setTitle(R.string.str_change_model, getResources().getColor(R.color.ixretra_blue));
        setTitleBackgroundColor(Color.WHITE);
        setBackIVisible(R.drawable.arrow_left);

        modelNumber = getIntent().getStringExtra("INTENT_MODELNUMBER");
        findView();
        setListener();
        initView();
        initData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The spinner is switched on by hand here because, unlike a swipe, a load started in code
        // does not show it; GetModelNumber hides it again on every outcome.
        modelHandler.sendEmptyMessage(START_REFRESH);
        // The list is reloaded each time the screen comes to the front, not only when it is first
        // created.
        new GetModelNumber().executeOnExecutor(AirApplication.FULL_TASK_EXECUTOR);
    }

    private void findView() {
        deviceModelListView = findViewById(R.id.device_model_listView);
        refreshLayout = findViewById(R.id.refreshLayout);
    }

    private void setListener() {
        deviceModelListView.setOnItemClickListener(new OnItemSingleClickListener() {
            @Override
            public void doOnClick(AdapterView<?> parent, final View view, final int position, long id) {
                BLAlert.OnAlertSelectId calback = new BLAlert.OnAlertSelectId() {

                    @Override
                    public void onClick(int whichButton) {
                        // Index 0 is handled as the first button passed to showCustomeAlert, the
                        // confirm label; index 1, cancel, does nothing.
                        switch (whichButton) {
                            case 0:
                                // Entries are built from product QR codes in GetModelNumber, so
                                // the value sent here is what SetModelNumberTask looks up as a QR
                                // code.
                                String cloud_modelNumber = deviceModelInfos.get(position).getModelNumber();
                                new SetModelNumberTask().executeOnExecutor(AirApplication.FULL_TASK_EXECUTOR,cloud_modelNumber);
                                break;
                            case 1:
                                break;
                        }
                    }
                };
                BLAlert.showCustomeAlert(DeviceChangeModelActivity.this, "", getString(R.string.str_change_model_msg), getString(R.string.str_common_confirm), getString(R.string.str_common_cancel), calback);
            }

        });
        // A swipe shows the spinner on its own; the reload then hides it through REFRESH_COMPLETE.
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                new GetModelNumber().executeOnExecutor(AirApplication.FULL_TASK_EXECUTOR);
            }
        });
    }

    private void initView() {
        mModelAdapter = new DeviceChangeModelAdapter(this, deviceModelInfos);
        deviceModelListView.setAdapter(mModelAdapter);

    }

    private void initData() {

    }

    /**
     * Takes no input; the whole request is built from the shared user info and a fixed category.
     */
    private class GetModelNumber extends AsyncTask<String, Void, ProducetListResult> {
        private String devCtrl;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected ProducetListResult doInBackground(String... params) {

                String url = BLApiUrls.Ixretra.GET_CATEGORY_LIST();
                Map<String, String> header = new HashMap<String, String>();
                // The user id and login session are read from the shared AirApplication user info
                // at call time, so a user session must already exist when the screen resumes.
                header.put("userid", AirApplication.mBlUserInfoUnits.getUserid());
                header.put("loginsession", AirApplication.mBlUserInfoUnits.getLoginsession());
                header.put("system", "android");
                header.put("licenseid", "YOUR_LICENSE_ID");
                header.put("language", "zh-cn");
                JSONObject jsonObject = new JSONObject();
                // A fixed category id, so the list always covers that one category.
                jsonObject.put("categoryid", "d7c8e29fea35ee8e6997ae4db77ac22e");

                String strBackUp = BLHttpPostAccessor.execute(url, header, jsonObject.toJSONString(), String.class);
                // The response is fetched as raw text and then mapped to ProducetListResult; a
                // null result is handled in onPostExecute as a network error.
                return JSON.parseObject(strBackUp, ProducetListResult.class);
        }

        @Override
        protected void onPostExecute(ProducetListResult result) {
            super.onPostExecute(result);
            // There are three outcomes: status 0 with a product list rebuilds the entries, status
            // 0 without a list gives a general failure toast, and anything else gives a network
            // error toast. Each one sends REFRESH_COMPLETE, so the spinner stops.
            if (result != null && result.getStatus() == 0) {
                if (result.getProductlist() != null) {
                    // The entries are cleared only after a usable response arrives, so a failed
                    // reload leaves the previous list on screen.
                    deviceModelInfos.clear();
                    List<ProductListInfo> productList = new ArrayList<>();
                    productList.addAll(result.getProductlist());
                    // Each QR code of a product becomes one selectable model entry
                    for (int i = 0; i < productList.size(); i++) {
                        List<String> modelNumberList = new ArrayList<>();
                        modelNumberList.clear();
                        modelNumberList.addAll(productList.get(i).getQrcodes());
                        for (int j = 0; j < modelNumberList.size(); j++) {
                            DeviceModelInfo modelInfo = new DeviceModelInfo(modelNumberList.get(j), modelNumberList.get(j), productList.get(i).getShortcuticon());
                            deviceModelInfos.add(modelInfo);
                        }

                    }
                    // onPostExecute already runs on the main thread, so the adapter is notified
                    // directly instead of through the UPDATE message.
                    mModelAdapter.notifyDataSetChanged();
                    modelHandler.sendEmptyMessage(REFRESH_COMPLETE);

                } else {
                    modelHandler.sendEmptyMessage(REFRESH_COMPLETE);
                    BLCommonUtils.toastShow(DeviceChangeModelActivity.this, R.string.str_common_fail);
                }
            } else {
                modelHandler.sendEmptyMessage(REFRESH_COMPLETE);
                BLCommonUtils.toastShow(DeviceChangeModelActivity.this, R.string.str_err_network);
            }
        }

    }

    /**
     * Does two network steps in the background: a cloud lookup from QR code to product, then the
     * device control command, which is sent only if the lookup passes.
     */
    private class SetModelNumberTask extends AsyncTask<String, Void, BLBaseResult> {
        private BLProgressDialog mBlProgressDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mBlProgressDialog = BLProgressDialog.createDialog(DeviceChangeModelActivity.this);
            mBlProgressDialog.show();
        }

        @Override
        protected BLBaseResult doInBackground(String... param) {
            String QRCode = param[0];
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("qrcode", QRCode);

            // This lookup is sent with no headers. Error 0 and a non-empty pid are both required
            // before the device is touched.
            ProductDetailResult productDetailResult = JSON.parseObject(BLHttpPostAccessor.execute(BLApiUrls.Ixretra.GET_DEV_PID_QRCODE(), null, jsonObject.toJSONString(), String.class), ProductDetailResult.class);

            BLBaseResult result = null;
            if (productDetailResult != null && productDetailResult.getError() == 0) {
                // The pid only acts as a gate here; it is never sent to the device.
                String product_Pid = productDetailResult.getProductinfo().getPid();
                if (!TextUtils.isEmpty(product_Pid)) {

                    String did = AirApplication.mBldnaDevice.getDid();
                    // The same string as QRCode, so the QR code itself is what gets written as the
                    // device's model number.
                    String modelNumber = param[0];
                    BLStdData.Value value = new BLStdData.Value();
                    value.setVal(modelNumber);
                    value.setIdx(1);
                    ArrayList<BLStdData.Value> valueList = new ArrayList<BLStdData.Value>();
                    valueList.add(value);

                    BLStdControlParam params = new BLStdControlParam();
                    params.setAct("set");
                    params.getParams().add("modelnumber");
                    // Follows the one-key, one-value-list shape of a set command: params
                    // ["modelnumber"] paired with vals [[code at idx 1]].
                    params.getVals().add(valueList);

                    BLStdControlResult controlResult = BLLet.Controller.dnaControl(did, null, params);

                    String controlParam = JSON.toJSONString(params);
                    // Recorded whatever the control status, using the cached pid, model number and
                    // SN rather than the newly set code. A missing result has nothing to record.
                    if (controlResult != null) {
                        // The attempt is recorded whatever its status, with the cached pid, model
                        // number and SN that AirApplication holds.
                        BlAppDataUploadUtils.recordDeviceControl(AirApplication.mDid, null,AirApplication.mPid, controlParam, controlResult.getStatus(), controlResult.getMsg(), AirApplication.mModelnumber, AirApplication.mSN);
                    }
                    result = controlResult;

                }
            } else {
                // A failed lookup returns null, and onPostExecute treats that as a failure; an
                // empty pid also leaves result null.
                return result;
            }

            return result;
        }

        @Override
        protected void onPostExecute(BLBaseResult result) {
            super.onPostExecute(result);
            if (mBlProgressDialog == null || DeviceChangeModelActivity.this == null) {
                return;
            }
            mBlProgressDialog.dismiss();
            // Status 0 from the control call counts as success; CLEAR_TOP brings an existing
            // DeviceListActivity to the top and closes the screens above it.
            if (result != null && result.getStatus() == 0) {
                Intent intent = new Intent();
                intent.setClass(DeviceChangeModelActivity.this, DeviceListActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            } else {
                // A failed lookup, an empty pid and a failed control call all end in this same
                // generic toast, with the dialog already dismissed.
                BLCommonUtils.toastShow(DeviceChangeModelActivity.this, R.string.str_common_fail);
            }
        }

    }
}
