/*
 * Builds its grids once in initData from the first profile in AirApplication.mDevSuidInfos, binds
 * them to adapters in initView, and draws the state with showStatus. Each button or grid tap
 * becomes a set() call with names each followed by a value. set() runs a DnaControlSetTask, which
 * calls dnaControl with the "set" act off the UI thread and stores a status-0 reply as the new
 * AirApplication.mDeviceStatusInfo. Its done hook then calls showStatus again. Every choice of
 * what to send reads the current state from AirApplication.mDeviceStatusInfo, not from the views.
 */
package com.ixretra.aircondition.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import cn.com.broadlink.sdk.BLLet;
import cn.com.broadlink.sdk.data.controller.BLStdData;
import cn.com.broadlink.sdk.param.controller.BLStdControlParam;
import cn.com.broadlink.sdk.result.controller.BLStdControlResult;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ixretra.aircondition.AirApplication;
import com.ixretra.aircondition.R;
import com.ixretra.aircondition.adapter.MenuAdditionAdapter;
import com.ixretra.aircondition.adapter.MenuFanAdapter;
import com.ixretra.aircondition.adapter.MenuModeAdapter;
import com.ixretra.aircondition.adapter.MenuSwingAdapter;
import com.ixretra.aircondition.common.ACCommonUtils;
import com.ixretra.aircondition.common.BLCommonUtils;
import com.ixretra.aircondition.common.app.BLConstants;
import com.ixretra.aircondition.common.app.BLNetworkErrorMsgUtils;
import com.ixretra.aircondition.common.app.BLSettings;
import com.ixretra.aircondition.common.app.BlAppDataUploadUtils;
import com.ixretra.aircondition.data.DeviceStatusInfo;
import com.ixretra.aircondition.view.BLListAlert;
import com.ixretra.aircondition.view.BLProgressDialog;
import com.ixretra.aircondition.view.OnSingleClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Controls the current AC (AirApplication.mDid, mDeviceStatusInfo, mDevSuidInfos): power,
 * temperature and unit, and the mode, fan, swing and function grids. Every change is a "set" whose
 * reply becomes AirApplication.mDeviceStatusInfo and what the screen shows. Sub-screens come back
 * to it with CLEAR_TOP and no extras, so it builds itself from AirApplication alone.
 */
public class DeviceControlActivity extends TitleActivity {

    /**
     * Request code for DeviceFanActivity; onActivityResult checks for it.
     */
    private static final int REQUEST_FAN = 1;
    /** Fan codes in display order, as DeviceFanActivity lists them. */
    private static final int[] FAN_ORDER = {0, 1, 6, 2, 7, 3, 4, 5};
    /**
     * Function labels in grid order. initData keeps only those the profile offers, and
     * getAcFunction maps each label's text to its param name, so labels and params are tied
     * through the strings.
     */
    private static final int[] ADDITIONS = {R.string.str_addition_economy, R.string.str_addition_sleep,
            R.string.str_addition_light, R.string.str_addition_mute, R.string.str_addition_uv, R.string.str_addition_dry,
            R.string.str_addition_dust, R.string.str_addition_clean, R.string.str_addition_iclean,
            R.string.str_addition_mosquito_kill, R.string.str_addition_health};

    private Button powerButton, tempDownButton, tempUpButton, unitButton, timerButton, scheduleButton;
    private TextView tempTextView, envTempTextView, fanTextView, swingTextView;
    private GridView modeGridView, fanGridView, swingGridView, additionGridView;
    /**
     * modeList, swingList and additionList hold string resource ids; fanList holds fan codes. All
     * four are filled once in initData.
     */
    private List<Integer> modeList = new ArrayList<Integer>();
    private List<Integer> fanList = new ArrayList<Integer>();
    private List<Integer> swingList = new ArrayList<Integer>();
    private List<Integer> additionList = new ArrayList<Integer>();
    private MenuModeAdapter mModeAdapter;
    private MenuFanAdapter mFanAdapter;
    private MenuSwingAdapter mSwingAdapter;
    private MenuAdditionAdapter mAdditionAdapter;
    /** The error code already shown, so that each one opens the error screen once. */
    private String shownError = "0";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_control);
        // The title is the AC's name as stored in AirApplication.mName.
        setTitle(AirApplication.mName, getResources().getColor(R.color.ixretra_blue));
        setTitleBackgroundColor(Color.WHITE);
        setBackIVisible(R.drawable.arrow_left);
        findView();
        setListener();
        // initData must run before initView, because the adapters are built on its lists and
        // initView ends with showStatus, which needs the adapters.
        initData();
        initView();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // DeviceFanActivity leaves the AC's new state in AirApplication.mDeviceStatusInfo.
        if (requestCode == REQUEST_FAN && resultCode == RESULT_OK) {
            // Any other result code leaves the shown state as it was.
            showStatus();
        }
    }

    private void findView() {
        powerButton = findViewById(R.id.power_btn);
        tempDownButton = findViewById(R.id.temp_down_btn);
        tempUpButton = findViewById(R.id.temp_up_btn);
        unitButton = findViewById(R.id.unit_btn);
        timerButton = findViewById(R.id.btn_timer);
        scheduleButton = findViewById(R.id.btn_schedule);
        tempTextView = findViewById(R.id.temp_tv);
        envTempTextView = findViewById(R.id.envtemp_tv);
        fanTextView = findViewById(R.id.fan_tv);
        swingTextView = findViewById(R.id.swing_tv);
        modeGridView = findViewById(R.id.mode_grid);
        fanGridView = findViewById(R.id.fan_grid);
        swingGridView = findViewById(R.id.swing_grid);
        additionGridView = findViewById(R.id.addition_grid);
    }

    private void setListener() {
        // The "more" menu: item 0 opens the data report, item 1 the model change with the current
        // model number.
        setRightButtonOnClickListener(0, 0, R.drawable.more, new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                BLListAlert.showAlert(DeviceControlActivity.this, null, new String[]{getString(R.string.str_privacy_data_report),
                        getString(R.string.str_change_model)}, new BLListAlert.OnItemClickLister() {
                    @Override
                    public void onClick(int item) {
                        if (item == 0) {
                            Intent intent = new Intent(DeviceControlActivity.this, DataReportActivity.class);
                            intent.putExtra(BLConstants.INTENT_NAME, BLConstants.INTENT_DATA_REPORT);
                            startActivity(intent);
                        } else if (item == 1) {
                            Intent intent = new Intent(DeviceControlActivity.this, DeviceChangeModelActivity.class);
                            intent.putExtra(BLConstants.INTENT_MODELNUMBER, AirApplication.mModelnumber);
                            startActivity(intent);
                        }
                    }
                });
            }
        });
        // Power sends 0 only when the state reads "1"; any other value, including a missing one,
        // turns the AC on.
        powerButton.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                set("ac_pwr", "1".equals(AirApplication.mDeviceStatusInfo.getAc_pwr()) ? 0 : 1);
            }
        });
        tempDownButton.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                // changeTemp checks the unit's limits before anything is sent.
                changeTemp(-1);
            }
        });
        tempUpButton.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                changeTemp(1);
            }
        });
        unitButton.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                // The chosen label is mapped back to a unit code by getAcTempUnit; showStatus and
                // changeTemp read "2" as Fahrenheit.
                final String[] units = {getString(R.string.str_control_celsius), getString(R.string.str_device_fahrenheit)};
                BLListAlert.showAlert(DeviceControlActivity.this, null, units, new BLListAlert.OnItemClickLister() {
                    @Override
                    public void onClick(int item) {
                        DeviceStatusInfo info = AirApplication.mDeviceStatusInfo;
                        String unit = ACCommonUtils.getAcTempUnit(units[item], DeviceControlActivity.this);
                        // Choosing the unit already in effect sends nothing; a change sends the
                        // unit and the converted temperature in one set.
                        if (!unit.equals(info.getTempunit())) {
                            // The set temperature is kept in the unit, so it is converted with it.
                            int temp = Integer.parseInt(info.getTemp());
                            set("tempunit", Integer.parseInt(unit), "temp", unit.equals("2") ? ACCommonUtils.tempC2F(temp) : ACCommonUtils.tempF2C(temp));
                        }
                    }
                });
            }
        });
        fanTextView.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                // The result comes back under REQUEST_FAN.
                startActivityForResult(new Intent(DeviceControlActivity.this, DeviceFanActivity.class), REQUEST_FAN);
            }
        });
        timerButton.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                startActivity(new Intent(DeviceControlActivity.this, DeviceTimerListActivity.class));
            }
        });
        scheduleButton.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                startActivity(new Intent(DeviceControlActivity.this, SchedulerListActivity.class));
            }
        });
        // The tapped label's text is mapped to the AC's mode code by getAcMode.
        modeGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                set("ac_mode", ACCommonUtils.getAcMode(getString(modeList.get(position)), DeviceControlActivity.this));
            }
        });
        fanGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The speeds each mode allows, as in DeviceFanActivity: dry only low, auto only
                // auto, fan anything but turbo.
                int mark = fanList.get(position);
                String mode = AirApplication.mDeviceStatusInfo.getAc_mode();
                // For example, in mode "2", tapping code 0 only shows the toast and nothing is
                // sent to the AC.
                if (mode.equals("2") && mark != 1) {
                    BLCommonUtils.toastShow(DeviceControlActivity.this, R.string.str_mutex_dry_fan);
                } else if (mode.equals("4") && mark != 0) {
                    BLCommonUtils.toastShow(DeviceControlActivity.this, R.string.str_mutex_auto_fan);
                } else if (mode.equals("3") && mark == 4) {
                    BLCommonUtils.toastShow(DeviceControlActivity.this, R.string.str_mutex_turbo);
                } else {
                    set("ac_mark", mark);
                }
            }
        });
        swingGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // swingList holds string ids, so the tapped id tells which control it is.
                int item = swingList.get(position);
                // Vertical and horizontal swing toggle their own flags. The three smart entries
                // all write "smarteyes": 1, 2, or 0 for off.
                if (item == R.string.str_swing_vertical) {
                    set("ac_vdir", toggled("ac_vdir"));
                } else if (item == R.string.str_swing_horizontal) {
                    set("ac_hdir", toggled("ac_hdir"));
                } else {
                    set("smarteyes", item == R.string.str_swing_smart1 ? 1 : item == R.string.str_swing_smart2 ? 2 : 0);
                }
            }
        });
        additionGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The label's text is mapped to the param name it controls.
                String param = ACCommonUtils.getAcFunction(getString(additionList.get(position)), DeviceControlActivity.this);
                // toggled returns 1 only for a flag not at "1", so the product is 1 only when all
                // three are off. If any one is on, a tap sends 0 to all three.
                if (param.equals("DEV_HEALTH")) {
                    // Health is on while any of its three flags is; a tap sets all three.
                    int value = toggled("anionmode") * toggled("ac_coldplasma") * toggled("espmode");
                    set("anionmode", value, "ac_coldplasma", value, "espmode", value);
                } else {
                    set(param, toggled(param));
                }
            }
        });
    }

    /** The grids' items, from what the AC's profile offers. */
    private void initData() {
        // Only the first profile is read; the list must hold at least one entry.
        List<String> intfs = AirApplication.mDevSuidInfos.get(0).getIntfsList();
        // Indexed by the profile's mode code, so code 0 shows cool and code 6 shows the heat label
        // that BLSettings.displayHeat selects.
        int[] modes = {R.string.str_mode_cool, R.string.str_mode_heat, R.string.str_mode_dry, R.string.str_mode_fan,
                R.string.str_mode_auto, R.string.str_mode_economy,
                BLSettings.displayHeat.equals("0") ? R.string.str_mode_eight_heat : R.string.str_mode_ten_heat,
                R.string.str_mode_twelve_heat};
        // modeList follows the order of the codes in the profile.
        for (int mode : profileValues("ac_mode")) {
            modeList.add(modes[mode]);
        }
        List<Integer> marks = profileValues("ac_mark");
        // fanList follows FAN_ORDER, not the profile: profile marks 0, 1, 2, 6 give 0, 1, 6, 2.
        for (int mark : FAN_ORDER) {
            if (marks.contains(mark)) {
                fanList.add(mark);
            }
        }
        if (intfs.contains("ac_vdir")) {
            swingList.add(R.string.str_swing_vertical);
        }
        if (intfs.contains("ac_hdir")) {
            swingList.add(R.string.str_swing_horizontal);
        }
        // One "smarteyes" key yields three grid entries, matched by id in the swing listener.
        if (intfs.contains("smarteyes")) {
            swingList.add(R.string.str_swing_smart1);
            swingList.add(R.string.str_swing_smart2);
            swingList.add(R.string.str_swing_smart_off);
        }
        for (int addition : ADDITIONS) {
            String param = ACCommonUtils.getAcFunction(getString(addition), this);
            // Health has no param of its own, so it is offered when the profile has "anionmode".
            if (intfs.contains(param.equals("DEV_HEALTH") ? "anionmode" : param)) {
                additionList.add(addition);
            }
        }
    }

    private void initView() {
        mModeAdapter = new MenuModeAdapter(this, modeList);
        modeGridView.setAdapter(mModeAdapter);
        mFanAdapter = new MenuFanAdapter(this, fanList);
        fanGridView.setAdapter(mFanAdapter);
        mSwingAdapter = new MenuSwingAdapter(this, swingList);
        swingGridView.setAdapter(mSwingAdapter);
        mAdditionAdapter = new MenuAdditionAdapter(this, additionList);
        additionGridView.setAdapter(mAdditionAdapter);
        // The first draw of the state runs once the adapters are attached.
        showStatus();
    }

    /** Shows AirApplication.mDeviceStatusInfo; a new fault code that getErrorCode names opens the error screen with that name. */
    private void showStatus() {
        DeviceStatusInfo info = AirApplication.mDeviceStatusInfo;
        // Only "1" reads as on; any other value shows off.
        powerButton.setText("1".equals(info.getAc_pwr()) ? R.string.str_control_on : R.string.str_control_off);
        tempTextView.setText(tempText(info.getTemp(), info));
        // The room temperature is shown in the same unit as the set temperature.
        envTempTextView.setText(getString(R.string.str_control_room_temp, tempText(info.getEnvtemp(), info)));
        unitButton.setText("2".equals(info.getTempunit()) ? R.string.str_device_fahrenheit : R.string.str_control_celsius);
        fanTextView.setText(ACCommonUtils.getAcMarkName(info, this));
        swingTextView.setText(ACCommonUtils.getAcSwing(info, this));
        // All four grids redraw after each state change.
        mModeAdapter.notifyDataSetChanged();
        mFanAdapter.notifyDataSetChanged();
        mSwingAdapter.notifyDataSetChanged();
        mAdditionAdapter.notifyDataSetChanged();
        // An empty name means the code is not one getErrorCode names, and such a code never opens
        // the error screen.
        String errorName = ACCommonUtils.getErrorCode(info.getAc_errcode());
        // A code opens the screen once while it stays current. After a different named code is
        // shown, the first code would open the screen again if it returned.
        if (!errorName.isEmpty() && !info.getAc_errcode().equals(shownError)) {
            shownError = info.getAc_errcode();
            Intent intent = new Intent(this, ErrorcodeActivity.class);
            intent.putExtra(BLConstants.INTENT_ERRORCODE, errorName);
            startActivity(intent);
        }
    }

    /** Steps the set temperature within BLSettings' limits of the AC's unit. */
    private void changeTemp(int step) {
        DeviceStatusInfo info = AirApplication.mDeviceStatusInfo;
        // The unit decides which pair of BLSettings limits applies.
        boolean fahrenheit = "2".equals(info.getTempunit());
        // A step that would pass the limit sends nothing, so at the maximum a tap on "up" is
        // ignored.
        int temp = Integer.parseInt(info.getTemp()) + step;
        if (temp >= (fahrenheit ? BLSettings.tempMinF : BLSettings.tempMinC)
                && temp <= (fahrenheit ? BLSettings.tempMaxF : BLSettings.tempMaxC)) {
            set("temp", temp);
        }
    }

    /** The value that switches a flag of the AC's state: 0 when it is "1", else 1. */
    private int toggled(String param) {
        // The state bean is turned into JSON so that a field can be read by param name; the param
        // must match the property name as fastjson writes it.
        JSONObject state = (JSONObject) JSON.toJSON(AirApplication.mDeviceStatusInfo);
        return "1".equals(state.getString(param)) ? 0 : 1;
    }

    /** The allowed values of a control key in the AC's profile (its first element is a type tag). */
    private List<Integer> profileValues(String intf) {
        // Reads the "in" list of the key's first value entry and drops its leading type tag: [tag,
        // 0, 1, 2] becomes [0, 1, 2].
        List<Integer> values = AirApplication.mDevSuidInfos.get(0).getIntfValue(intf).get(0).getIn();
        values.remove(0);
        return values;
    }

    private void set(Object... keyValues) {
        // Bound to the AC in AirApplication.mDid at call time. The screen redraws only on success;
        // the task itself toasts failures.
        new DnaControlSetTask(this, AirApplication.mDid) {
            @Override
            protected void done(boolean ok) {
                if (ok) {
                    showStatus();
                }
            }
        }.executeOnExecutor(AirApplication.FULL_TASK_EXECUTOR, keyValues);
    }

    /** A temperature of the AC with its unit, e.g. "26°C". */
    static String tempText(String temp, DeviceStatusInfo info) {
        // The unit always comes from info, whichever temperature is passed.
        return temp + ("2".equals(info.getTempunit()) ? "°F" : "°C");
    }

    /**
     * dnaControl of one AC (blocking): keyValues are param names each followed by its value; "get"
     * takes none. A "set" is recorded with BlAppDataUploadUtils.
     */
    static BLStdControlResult dnaControl(String did, String act, Object... keyValues) {
        // Each pair adds one param name and a one-value list with idx 1, and params and vals stay
        // parallel by index. ("ac_pwr", 1, "temp", 26) gives params [ac_pwr, temp] and vals [[1],
        // [26]].
        BLStdControlParam param = new BLStdControlParam();
        param.setAct(act);
        for (int i = 0; i < keyValues.length; i += 2) {
            BLStdData.Value value = new BLStdData.Value();
            value.setVal(keyValues[i + 1]);
            value.setIdx(1);
            List<BLStdData.Value> values = new ArrayList<BLStdData.Value>();
            values.add(value);
            param.getParams().add((String) keyValues[i]);
            param.getVals().add(values);
        }
        // This call waits for the AC's reply, which is why DnaControlSetTask makes it in
        // doInBackground.
        BLStdControlResult result = BLLet.Controller.dnaControl(did, null, param);
        // Only "set" calls are recorded, with the sent params as JSON and the reply's status and
        // message.
        if (act.equals(BLConstants.BLControlActConstans.ACT_SET)) {
            BlAppDataUploadUtils.recordDeviceControl(did, null, AirApplication.mPid, JSON.toJSONString(param),
                    result.getStatus(), result.getMsg(), AirApplication.mModelnumber, AirApplication.mSN);
        }
        return result;
    }

    /**
     * Writes params on an AC behind a progress dialog (executed with names each followed by its
     * value). A reply with status 0 becomes AirApplication.mDeviceStatusInfo, another shows its
     * message; then done runs. The timer, schedule and their list screens write through it too.
     */
    public abstract static class DnaControlSetTask extends AsyncTask<Object, Void, BLStdControlResult> {
        /**
         * Used for both the progress dialog and the failure toast.
         */
        private final Context context;
        private final String did;
        private BLProgressDialog mBlProgressDialog;

        public DnaControlSetTask(Context context, String did) {
            this.context = context;
            this.did = did;
        }

        protected abstract void done(boolean ok);

        @Override
        protected void onPreExecute() {
            mBlProgressDialog = BLProgressDialog.createDialog(context);
            mBlProgressDialog.show();
        }

        @Override
        protected BLStdControlResult doInBackground(Object... keyValues) {
            return dnaControl(did, BLConstants.BLControlActConstans.ACT_SET, keyValues);
        }

        @Override
        protected void onPostExecute(BLStdControlResult result) {
            mBlProgressDialog.dismiss();
            // Status 0 is the only success; the reply then replaces the whole stored state.
            boolean ok = result.getStatus() == 0;
            if (ok) {
                // Later toggles, mode checks and redraws read this new object.
                AirApplication.mDeviceStatusInfo = new DeviceStatusInfo(result);
            } else {
                BLCommonUtils.toastShow(context, BLNetworkErrorMsgUtils.codeMessage(context, result.getStatus()));
            }
            // done runs in both cases, after the dialog is gone and the state is updated.
            done(ok);
        }
    }
}
