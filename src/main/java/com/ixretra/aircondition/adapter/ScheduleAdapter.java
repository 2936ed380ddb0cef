package com.ixretra.aircondition.adapter;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.annotation.NonNull;

import cn.com.broadlink.sdk.BLLet;
import cn.com.broadlink.sdk.data.controller.BLStdData;
import cn.com.broadlink.sdk.param.controller.BLStdControlParam;
import cn.com.broadlink.sdk.result.controller.BLStdControlResult;

import com.ixretra.aircondition.AirApplication;
import com.ixretra.aircondition.R;
import com.ixretra.aircondition.activity.SchedulerListActivity;
import com.ixretra.aircondition.common.ACCommonUtils;
import com.ixretra.aircondition.common.BLCommonUtils;
import com.ixretra.aircondition.common.app.BLNetworkErrorMsgUtils;
import com.ixretra.aircondition.data.DeviceStatusInfo;
import com.ixretra.aircondition.data.ScheduleInfo;
import com.ixretra.aircondition.view.BLProgressDialog;
import com.ixretra.aircondition.view.OnSingleClickListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * The schedules of one day, in local time: time, mode, fan and temperature. The delete button
 * removes the record from the AC's ac_timingtime and posts SCHEDULE_DELETE once the AC answers.
 */
public class ScheduleAdapter extends ArrayAdapter<ScheduleInfo> {
    private final Handler handler;

    public ScheduleAdapter(Context context, List<ScheduleInfo> list, String dayPosition, Handler handler) {
        super(context, 0, 0, list);
        this.handler = handler;
    }

    @NonNull
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_timer, parent, false);
            holder.timeText = (TextView) convertView.findViewById(R.id.time_tv);
            holder.detailText = (TextView) convertView.findViewById(R.id.detail_tv);
            holder.deleteView = convertView.findViewById(R.id.delete_iv);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final ScheduleInfo info = getItem(position);
        holder.timeText.setText(info.getHour() + ":" + info.getMinute());
        holder.detailText.setText(ACCommonUtils.getAcModeName(Integer.parseInt(info.getMode()), getContext())
                + " · " + ACCommonUtils.getAcMarkName(Integer.parseInt(info.getMark()), getContext())
                + " · " + Integer.parseInt(info.getTemp()) + (info.getTempUnit().equals("02") ? "°F" : "°C"));
        holder.deleteView.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                new DnaSetTask(getContext(), AirApplication.mDid, handler, SchedulerListActivity.SCHEDULE_DELETE)
                        .executeOnExecutor(AirApplication.FULL_TASK_EXECUTOR, "ac_timingtime", withoutRecord(info));
            }
        });
        return convertView;
    }

    /**
     * The AC's ac_timingtime without this record (matched in server time), the count rewritten.
     */
    private static String withoutRecord(ScheduleInfo info) {
        String record = ACCommonUtils.getServerTime(info.getDay() + info.getHour() + info.getMinute())
                + info.getSchInfo().substring(6);
        String[] fields = AirApplication.mDeviceStatusInfo.getAc_timingtime().split("\\|");
        StringBuilder records = new StringBuilder();
        int count = 0;
        boolean removed = false;
        for (int i = 2; i < fields.length; i++) {
            if (!removed && fields[i].equals(record)) {
                removed = true;
            } else {
                records.append('|').append(fields[i]);
                count++;
            }
        }
        return fields[0] + "|" + String.format(Locale.ENGLISH, "%02d", count) + records;
    }

    private class ViewHolder {
        TextView timeText;
        TextView detailText;
        View deleteView;
    }

    /**
     * Writes one text param on the AC (dnaControl "set"), keeps the reply as
     * AirApplication.mDeviceStatusInfo and posts {@code what} to the handler. TimerAdapter uses it too.
     */
    static class DnaSetTask extends AsyncTask<String, Void, BLStdControlResult> {
        private final Context context;
        private final String did;
        private final Handler handler;
        private final int what;
        private BLProgressDialog mBlProgressDialog;

        DnaSetTask(Context context, String did, Handler handler, int what) {
            this.context = context;
            this.did = did;
            this.handler = handler;
            this.what = what;
        }

        @Override
        protected void onPreExecute() {
            mBlProgressDialog = BLProgressDialog.createDialog(context);
            mBlProgressDialog.show();
        }

        @Override
        protected BLStdControlResult doInBackground(String... params) {
            BLStdData.Value value = new BLStdData.Value<String>();
            value.setVal(params[1]);
            value.setIdx(1);
            List<BLStdData.Value> values = new ArrayList<BLStdData.Value>();
            values.add(value);
            BLStdControlParam param = new BLStdControlParam();
            param.setAct("set");
            param.getParams().add(params[0]);
            param.getVals().add(values);
            return BLLet.Controller.dnaControl(did, null, param);
        }

        @Override
        protected void onPostExecute(BLStdControlResult result) {
            mBlProgressDialog.dismiss();
            if (result != null && result.getStatus() == 0) {
                AirApplication.mDeviceStatusInfo = new DeviceStatusInfo(result);
                handler.sendEmptyMessage(what);
            } else if (result == null) {
                BLCommonUtils.toastShow(context, R.string.str_common_error);
            } else {
                BLCommonUtils.toastShow(context, BLNetworkErrorMsgUtils.codeMessage(context, result.getStatus()));
            }
        }
    }
}
