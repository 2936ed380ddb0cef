/*
 * Lets the user name a newly configured air conditioner, then registers it in the background and
 * returns to the device list. A click on next or skip starts a DeviceEditTask. The task sets the
 * model number, serial and upload flag on the device through the BroadLink SDK. It then asks the
 * server for the device's hardware record and updates or adds it, names the shared device and adds
 * it to the family. Each step's outcome becomes a status code, which onPostExecute turns into a
 * toast or, for 0, navigation to the device list. synScheduleTask follows the same pattern,
 * writing a schedule to the device before naming it and adding it to the family.
 */
package com.ixretra.aircondition.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import cn.com.broadlink.base.BLBaseResult;
import cn.com.broadlink.sdk.BLLet;
import cn.com.broadlink.sdk.data.controller.BLDNADevice;
import cn.com.broadlink.sdk.data.controller.BLStdData;
import cn.com.broadlink.sdk.param.controller.BLStdControlParam;
import cn.com.broadlink.sdk.result.controller.BLStdControlResult;
import cn.com.broadlink.sdk.result.family.BLModuleControlResult;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.ixretra.aircondition.AirApplication;
import com.ixretra.aircondition.R;
import com.ixretra.aircondition.common.BLCommonUtils;
import com.ixretra.aircondition.common.BLLog;
import com.ixretra.aircondition.common.app.BLFamilyManager;
import com.ixretra.aircondition.common.app.BLSettings;
import com.ixretra.aircondition.common.app.BlAppDataUploadUtils;
import com.ixretra.aircondition.data.BaseResult;
import com.ixretra.aircondition.data.DeviceStatusInfo;
import com.ixretra.aircondition.data.GetDevInfoResult;
import com.ixretra.aircondition.http.BLHttpPostAccessor;
import com.ixretra.aircondition.http.data.BLApiUrls;
import com.ixretra.aircondition.http.data.BaseHeadParam;
import com.ixretra.aircondition.view.BLProgressDialog;
import com.ixretra.aircondition.view.OnSingleClickListener;

import java.util.ArrayList;

public class DeviceRenameActivity extends TitleActivity {
    private final static String TAG = "DeviceRenameActivity";

    private EditText deviceNameEditText;
    private Button nextButton;
    private Button skipButton;
    /**
     * Copied from BLSettings in onCreate, so they reflect whatever configuration step last wrote
     * there. initData turns null or empty into "", so the device values and the JSON bodies built
     * later carry an empty string rather than null.
     */
    private String deviceModelNumber;
    private String deviceSN;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_rename);
        setTitle(R.string.str_device_edit_name, (getResources().getColor(R.color.ixretra_blue)));
        setTitleBackgroundColor(Color.WHITE);
        setBackIVisible(R.drawable.arrow_left);
        // Read before initData runs, because initData normalises these two fields in place.
        deviceModelNumber = BLSettings.deviceModelNumber;
        deviceSN = BLSettings.deviceSN;
        findView();
        setListener();
        initView();
        initData();
    }

    /**
     * Must run before setListener, which attaches click handlers to the buttons found here.
     */
    private void findView(){
        deviceNameEditText = findViewById(R.id.device_name_tv);
        nextButton = findViewById(R.id.btn_next);
        skipButton = findViewById(R.id.btn_skip);
    }

    private void setListener(){
        nextButton.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                // Trimming means a name of only spaces counts as empty: it shows the error toast
                // and starts no task.
                String deviceName = deviceNameEditText.getText().toString().trim();
                if (TextUtils.isEmpty(deviceName)) {
                    BLCommonUtils.toastShow(DeviceRenameActivity.this, R.string.str_err_empty_device_name);
                } else {
                    // A new task is built per click because an AsyncTask instance can be executed
                    // only once; the name reaches doInBackground as params[0].
                    DeviceEditTask editTask = new DeviceEditTask();
                    editTask.executeOnExecutor(AirApplication.FULL_TASK_EXECUTOR, deviceName);
                }
            }
        });

        skipButton.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                // Fixed default name for skip; the "Ixretra_" prefix keeps it non-empty, so no
                // empty check is needed before starting the task.
                String deviceName = "Ixretra_" + getString(R.string.str_air_conditioner);
                DeviceEditTask editTask = new DeviceEditTask();
                editTask.executeOnExecutor(AirApplication.FULL_TASK_EXECUTOR, deviceName);
            }
        });
    }

    private void initData(){
        // TextUtils.isEmpty is true for both null and "", so after these lines both fields are
        // non-null strings.
        if(TextUtils.isEmpty(deviceModelNumber)) deviceModelNumber ="";
        if(TextUtils.isEmpty(deviceSN)) deviceSN ="";
    }

    private void initView(){
    }

    /** The service's reply read as the given type, or null when it is not JSON. */
    private static <T> T parseReply(String reply, Class<T> type) {
        try {
            // Callers treat a null here the same as a non-zero status, so a malformed reply maps
            // to that step's failure code.
            return JSON.parseObject(reply, type);
        } catch (JSONException e) {
            return null;
        }
    }

    /**
     * Runs on AirApplication.FULL_TASK_EXECUTOR with the chosen name as its only parameter. It
     * returns a BLBaseResult whose status is 0 on success, or 5001, 5003, 5004, 5005 or 5010 to
     * name the step that failed.
     */
    private class DeviceEditTask extends AsyncTask<String, Void, BLBaseResult> {
        private String deviceName;
        private String schData = "";
        private BLProgressDialog mBlProgressDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Created and shown on the UI thread before the background work starts; onPostExecute
            // dismisses it on every path that gets past its first check.
            mBlProgressDialog = BLProgressDialog.createDialog(DeviceRenameActivity.this);
            mBlProgressDialog.show();
        }

        @Override
        protected BLBaseResult doInBackground(String... params) {
            // The field keeps the name, but the later setName calls read params[0] directly; both
            // hold the same string.
            deviceName = params[0];
            BLDNADevice device = AirApplication.mBldnaDevice;
            //set and report Model Number
            String modelNumber = deviceModelNumber;
            BLLog.i(TAG, "startAdd modelNumber: " + deviceModelNumber);
            // Each parameter gets its own one-element value list at index 1. Here the list carries
            // the model number, which initData has made "" if it was missing.
            BLStdData.Value value = new BLStdData.Value<String>();
            value.setVal(modelNumber);
            value.setIdx(1);
            ArrayList<BLStdData.Value> valueList = new ArrayList<BLStdData.Value>();
            valueList.add(value);
            //sn
            String sn = deviceSN;
            BLStdData.Value valuesn = new BLStdData.Value<String>();
            valuesn.setVal(sn);
            valuesn.setIdx(1);
            ArrayList<BLStdData.Value> valueListsn = new ArrayList<BLStdData.Value>();
            valueListsn.add(valuesn);
            //upload enable
            BLStdData.Value enable = new BLStdData.Value<Integer>();
            enable.setVal(1);
            enable.setIdx(1);
            ArrayList<BLStdData.Value> valuesEnable = new ArrayList<BLStdData.Value>();
            valuesEnable.add(enable);

            // The params list and the vals list are parallel: the n-th name pairs with the n-th
            // value list. Here modelnumber is at 0, sn at 1 and upload_enable at 2, so each add to
            // one list must stay next to its add to the other.
            BLStdControlParam param = new BLStdControlParam();
            param.setAct( "set");
            param.getParams().add("modelnumber");
            param.getVals().add(valueList);
            param.getParams().add("sn");
            param.getVals().add(valueListsn);
            param.getParams().add("upload_enable");
            param.getVals().add(valuesEnable);
            // A synchronous SDK call that blocks this background thread until the device answers;
            // the null second argument is passed as-is to dnaControl.
            BLStdControlResult modelResult = BLLet.Controller.dnaControl(device.getDid(), null, param);
            String userControlParamStr = JSON.toJSONString(param);
            // The control is recorded whenever the device answered, including failures, with the
            // device's own status and message alongside the model number and serial.
            if (modelResult != null) {
                BlAppDataUploadUtils.recordDeviceControl(AirApplication.mDid, null, AirApplication.mPid, userControlParamStr, modelResult.getStatus(), modelResult.getMsg(), deviceModelNumber, deviceSN);
            }
            // A missing result or a non-zero status from the device stops the flow with 5001 before
            // any server request. The server only gets hardware info once the device has accepted
            // the model number and serial.
            if (modelResult == null || modelResult.getStatus() != 0) {
                BLBaseResult errorResult = new BLBaseResult();
                errorResult.setStatus(5001);
                return errorResult;
            }
            BLLog.i(TAG, "set modelNumber success modelNumber: "+new DeviceStatusInfo(modelResult).getModelNumber()+" modelNumberResult:"+ JSONObject.toJSONString(modelResult));

            /***      query dev hw info by did        ***/
            JSONObject getDevInfoObject = new JSONObject();
            // The lookup body holds only the device id; an empty or null reply gives 5003 without
            // parsing.
            getDevInfoObject.put("did", device.getDid());
            String getDevInfoResultStr = BLHttpPostAccessor.execute(BLApiUrls.Ixretra.GET_DEV_HW_INFO(), new BaseHeadParam(), getDevInfoObject.toJSONString(), String.class);
            if (TextUtils.isEmpty(getDevInfoResultStr)) {
                BLBaseResult errorResult = new BLBaseResult();
                errorResult.setStatus(5003);
                return errorResult;
            }
            GetDevInfoResult getDevInfoResult = parseReply(getDevInfoResultStr, GetDevInfoResult.class);
            // The lookup status picks the branch. With 0 the server already has a record, which is
            // updated. With -2002 there is none, so one is added. Any other status, or a reply
            // that is not JSON, falls to the final else and returns 5003.
            if (getDevInfoResult != null && getDevInfoResult.getStatus() == 0) {
                /*  Existing device，update    hw info  */
                JSONObject object = new JSONObject();
                object.put("did", device.getDid());
                object.put("devsn", deviceSN);
                object.put("devmac", device.getMac());
                // The update and add bodies are built the same way, with pid always sent as an
                // empty string and the serial and model number as normalised by initData.
                object.put("pid", "");
                object.put("modelnumber", deviceModelNumber);
                String deviceResult = BLHttpPostAccessor.execute(BLApiUrls.Ixretra.UPDATE_DEV_HW_INFO(),
                        new BaseHeadParam(), object.toJSONString(), String.class);
                // An empty reply and a parsed reply with non-zero status both give 5004, so the
                // toast cannot tell them apart.
                if (TextUtils.isEmpty(deviceResult)) {
                    BLBaseResult errorResult = new BLBaseResult();
                    errorResult.setStatus(5004);
                    return errorResult;
                }
                BaseResult hwInfoResult = parseReply(deviceResult, BaseResult.class);
                if (hwInfoResult == null || hwInfoResult.getStatus() != 0) {
                    BLBaseResult errorResult = new BLBaseResult();
                    errorResult.setStatus(5004);
                    return errorResult;
                }
                // The name is set on the shared device object only after the server accepted the
                // hardware info, so a failure in an earlier step leaves the device's name
                // unchanged.
                mApplication.mBldnaDevice.setName(params[0]);
                // Adding to the family is the last step; a null or non-zero result gives 5010, and
                // only this branch logs the failure.
                BLModuleControlResult moduleControlResult = BLFamilyManager.getInstance().addDeviceToFamily(mApplication.mBldnaDevice);
                if (moduleControlResult == null || moduleControlResult.getStatus() != 0) {
                    BLLog.i(TAG, "add to family fail");
                    BLBaseResult errorResult = new BLBaseResult();
                    errorResult.setStatus(5010);
                    return errorResult;
                }
                BLLog.i(TAG, "add to family success");
                BLBaseResult baseResult = new BLBaseResult();
                baseResult.setStatus(0);
                return baseResult;
            } else if(getDevInfoResult != null && getDevInfoResult.getStatus() == -2002) {
                /*  No hw info for this device yet, add it  */
                JSONObject object = new JSONObject();
                object.put("did", device.getDid());
                object.put("devsn", deviceSN);
                object.put("devmac", device.getMac());
                object.put("pid", "");
                object.put("modelnumber", deviceModelNumber);
                String deviceResult = BLHttpPostAccessor.execute(BLApiUrls.Ixretra.ADD_DEV_HW_INFO(),
                        new BaseHeadParam(), object.toJSONString(), String.class);
                // Same checks as the update branch, but both failures here give 5005 so the toast
                // reads "Add Device Info Fail".
                if (TextUtils.isEmpty(deviceResult)) {
                    BLBaseResult errorResult = new BLBaseResult();
                    errorResult.setStatus(5005);
                    return errorResult;
                }
                BaseResult hwInfoResult = parseReply(deviceResult, BaseResult.class);
                if (hwInfoResult == null || hwInfoResult.getStatus() != 0) {
                    BLBaseResult errorResult = new BLBaseResult();
                    errorResult.setStatus(5005);
                    return errorResult;
                }
                // Same closing steps as the update branch: name the device, add it to the family,
                // then 0 or 5010.
                mApplication.mBldnaDevice.setName(params[0]);
                BLModuleControlResult moduleControlResult = BLFamilyManager.getInstance().addDeviceToFamily(mApplication.mBldnaDevice);
                if (moduleControlResult == null || moduleControlResult.getStatus() != 0) {
                    BLBaseResult errorResult = new BLBaseResult();
                    errorResult.setStatus(5010);
                    return errorResult;
                }
                BLBaseResult baseResult = new BLBaseResult();
                baseResult.setStatus(0);
                return baseResult;
            } else {
                // Shares code 5003 with an empty lookup reply, so both show "Query Device Info
                // Fail".
                BLBaseResult errorResult = new BLBaseResult();
                errorResult.setStatus(5003);
                return errorResult;
            }
        }

        @Override
        protected void onPostExecute(BLBaseResult result) {
            super.onPostExecute(result);
            if(mBlProgressDialog == null || DeviceRenameActivity.this == null){
                return;
            }
            // On any failure the dialog is dismissed, a toast is shown and the method returns,
            // leaving this screen open so the user can try again. -4013 gets the network error
            // text. Known codes get a fixed English message, and anything else or a null result
            // gets the generic failure text.
            if (result == null || result.getStatus() != 0) {
                if (result != null && result.getStatus() == -4013) {
                    mBlProgressDialog.dismiss();
                    BLCommonUtils.toastShow(DeviceRenameActivity.this, R.string.str_err_network);
                }else {
                    mBlProgressDialog.dismiss();
                    if(result != null){
						// The codes cover both tasks: 5001 to 5005 and 5010 come from
						// DeviceEditTask, and 5009 and 5010 from synScheduleTask.
						switch (result.getStatus()) {
							case 5001:
								BLCommonUtils.toastShow(DeviceRenameActivity.this, "Set modelNumber Fail");
								break;
							case 5002:
								BLCommonUtils.toastShow(DeviceRenameActivity.this, "Query PID Fail");
								break;
							case 5003:
								BLCommonUtils.toastShow(DeviceRenameActivity.this, "Query Device Info Fail");
								break;
							case 5004:
								BLCommonUtils.toastShow(DeviceRenameActivity.this, "Update Device Info Fail");
								break;
							case 5005:
								BLCommonUtils.toastShow(DeviceRenameActivity.this, "Add Device Info Fail");
								break;
							case 5006:
								BLCommonUtils.toastShow(DeviceRenameActivity.this, "Query Schedule Fail");
								break;
							case 5007:
								BLCommonUtils.toastShow(DeviceRenameActivity.this, "Update Schedule Fail");
								break;
							case 5008:
								BLCommonUtils.toastShow(DeviceRenameActivity.this, "Add Schedule Fail");
								break;
							case 5009:
								BLCommonUtils.toastShow(DeviceRenameActivity.this, "Set Schdule Fail");
								break;
							case 5010:
								BLCommonUtils.toastShow(DeviceRenameActivity.this, "Add Device Fail");
								break;
							default:
								BLCommonUtils.toastShow(DeviceRenameActivity.this, R.string.str_common_fail);
								break;
						}
                    }else{
                        BLCommonUtils.toastShow(DeviceRenameActivity.this, R.string.str_common_fail);
                    }
                }
                return;
            }

            // On success every tracked activity except the device list and this one is finished,
            // which clears the intermediate setup screens from the stack.
            for (Activity activity : AirApplication.mActivityList) {
                if (!(activity instanceof DeviceListActivity) && !(activity instanceof DeviceRenameActivity)) {
                    activity.finish();
                }
            }

            // The dialog is dismissed before navigation so it is not left attached to a window
            // that is closing.
            mBlProgressDialog.dismiss();

            Intent intent = new Intent();
            intent.setClass(DeviceRenameActivity.this, DeviceListActivity.class);
            intent.putExtra("INTENT_DEVICE_REFRESH", "refresh");
            // FLAG_ACTIVITY_CLEAR_TOP reuses a DeviceListActivity already in the task, clearing
            // anything above it, and the "refresh" extra is delivered with the intent.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            back();
        }
    }

    /**
     * Takes the device name as params[0] and schedule data as params[1]; fewer than two parameters
     * would throw on the params[1] read. It returns 0 on success, 5009 if the device rejects the
     * schedule, or 5010 if adding to the family fails.
     */
    private class synScheduleTask extends AsyncTask<String, Void, BLBaseResult> {
        private String deviceName;
        private String schData;
        private BLProgressDialog mBlProgressDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mBlProgressDialog = BLProgressDialog.createDialog(DeviceRenameActivity.this);
            mBlProgressDialog.show();
        }

        @Override
        protected BLBaseResult doInBackground(String... params) {
            deviceName = params[0];
            schData = params[1];
            // With no schedule data the device write is skipped entirely, and the task only names
            // the device and adds it to the family.
            if (TextUtils.isEmpty(schData)) {
                mApplication.mBldnaDevice.setName(params[0]);
                BLModuleControlResult moduleControlResult = BLFamilyManager.getInstance().addDeviceToFamily(mApplication.mBldnaDevice);
                if (moduleControlResult == null || moduleControlResult.getStatus() != 0) {
                    BLBaseResult errorResult = new BLBaseResult();
                    errorResult.setStatus(5010);
                    return errorResult;
                }
                BLBaseResult baseResult = new BLBaseResult();
                baseResult.setStatus(0);
                return baseResult;
            } else {
                // The schedule string goes to the device as the ac_timingtime parameter, in the
                // same one-element, index-1 value list used by DeviceEditTask.
                BLStdData.Value value = new BLStdData.Value<String>();
                value.setVal(schData);
                value.setIdx(1);
                ArrayList<BLStdData.Value> valueList = new ArrayList<BLStdData.Value>();
                valueList.add(value);

                BLStdControlParam param = new BLStdControlParam();
                param.setAct( "set");
                param.getParams().add("ac_timingtime");
                param.getVals().add(valueList);

                BLStdControlResult scheduleResult = BLLet.Controller.dnaControl(mApplication.mBldnaDevice.getDid(), null, param);
                String userControlParamStr = JSON.toJSONString(param);
                // As in DeviceEditTask, the write is recorded whenever the device answered,
                // whatever its status.
                if (scheduleResult != null) {
                    BlAppDataUploadUtils.recordDeviceControl(AirApplication.mDid, null, AirApplication.mPid, userControlParamStr, scheduleResult.getStatus(), scheduleResult.getMsg(), deviceModelNumber, deviceSN);
                }

                // The name is set and the device added only after the device accepted the
                // schedule; a null result or non-zero status gives 5009.
                if (scheduleResult != null && scheduleResult.getStatus() == 0) {
                    mApplication.mBldnaDevice.setName(params[0]);
                    BLModuleControlResult moduleControlResult = BLFamilyManager.getInstance().addDeviceToFamily(mApplication.mBldnaDevice);
                    if (moduleControlResult == null || moduleControlResult.getStatus() != 0) {
                        BLBaseResult errorResult = new BLBaseResult();
                        errorResult.setStatus(5010);
                        return errorResult;
                    }
                    BLBaseResult baseResult = new BLBaseResult();
                    baseResult.setStatus(0);
                    return baseResult;
                } else {
                    BLBaseResult errorResult = new BLBaseResult();
                    errorResult.setStatus(5009);
                    return errorResult;
                }
            }
        }

        @Override
        protected void onPostExecute(BLBaseResult result) {
            super.onPostExecute(result);
            if(mBlProgressDialog == null || DeviceRenameActivity.this == null){
                return;
            }
            // Result handling matches DeviceEditTask, except that the dialog is dismissed here
            // before checking the status.
            mBlProgressDialog.dismiss();
            if (result == null || result.getStatus() != 0) {
                if (result != null && result.getStatus() == -4013) {
                    mBlProgressDialog.dismiss();
                    BLCommonUtils.toastShow(DeviceRenameActivity.this, R.string.str_err_network);
                }else {
                    mBlProgressDialog.dismiss();
                    if(result != null){
						switch (result.getStatus()) {
							case 5001:
								BLCommonUtils.toastShow(DeviceRenameActivity.this, "Set modelNumber Fail");
								break;
							case 5002:
								BLCommonUtils.toastShow(DeviceRenameActivity.this, "Query PID Fail");
								break;
							case 5003:
								BLCommonUtils.toastShow(DeviceRenameActivity.this, "Query Device Info Fail");
								break;
							case 5004:
								BLCommonUtils.toastShow(DeviceRenameActivity.this, "Update Device Info Fail");
								break;
							case 5005:
								BLCommonUtils.toastShow(DeviceRenameActivity.this, "Add Device Info Fail");
								break;
							case 5006:
								BLCommonUtils.toastShow(DeviceRenameActivity.this, "Query Schedule Fail");
								break;
							case 5007:
								BLCommonUtils.toastShow(DeviceRenameActivity.this, "Update Schedule Fail");
								break;
							case 5008:
								BLCommonUtils.toastShow(DeviceRenameActivity.this, "Add Schedule Fail");
								break;
							case 5009:
								BLCommonUtils.toastShow(DeviceRenameActivity.this, "Set Schdule Fail");
								break;
							case 5010:
								BLCommonUtils.toastShow(DeviceRenameActivity.this, "Add Device Fail");
								break;
							default:
								BLCommonUtils.toastShow(DeviceRenameActivity.this, R.string.str_common_fail);
								break;
						}
                    }else{
                        BLCommonUtils.toastShow(DeviceRenameActivity.this, R.string.str_common_fail);
                    }
                }
                return;
            }

            // The success path matches DeviceEditTask: close the setup screens, dismiss the dialog
            // and return to a refreshed device list.
            for (Activity activity : AirApplication.mActivityList) {
                if (!(activity instanceof DeviceListActivity) && !(activity instanceof DeviceRenameActivity)) {
                    activity.finish();
                }
            }

            mBlProgressDialog.dismiss();

            Intent intent = new Intent();
            intent.setClass(DeviceRenameActivity.this, DeviceListActivity.class);
            intent.putExtra("INTENT_DEVICE_REFRESH", "refresh");
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            back();
        }
    }
}
