/*
 * Shows ScheduleInfo items as item_timer rows and deletes a schedule by rewriting the whole
 * ac_timingtime parameter on the AC. On a delete tap, withoutRecord reads the cached status in
 * AirApplication.mDeviceStatusInfo and drops the matching record. DnaControlSetTask then sends the
 * result to the device AirApplication.mDid. Only a successful reply posts SCHEDULE_DELETE to the
 * handler, which leaves refreshing the list to the handler's owner.
 */
package com.ixretra.aircondition.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.ixretra.aircondition.AirApplication;
import com.ixretra.aircondition.R;
import com.ixretra.aircondition.activity.DeviceControlActivity;
import com.ixretra.aircondition.activity.SchedulerListActivity;
import com.ixretra.aircondition.common.ACCommonUtils;
import com.ixretra.aircondition.data.ScheduleInfo;
import com.ixretra.aircondition.view.OnSingleClickListener;

import java.util.List;
import java.util.Locale;

/**
 * The schedules of one day, in local time: time, mode, fan and temperature. The delete button
 * removes the record from the AC's ac_timingtime and posts SCHEDULE_DELETE once the AC answers.
 */
public class ScheduleAdapter extends ArrayAdapter<ScheduleInfo> {
    /**
     * This handler receives SCHEDULE_DELETE after a successful delete and is held for the
     * adapter's whole life.
     */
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
            holder.timeText = convertView.findViewById(R.id.time_tv);
            holder.detailText = convertView.findViewById(R.id.detail_tv);
            holder.deleteView = convertView.findViewById(R.id.delete_iv);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final ScheduleInfo info = getItem(position);
        holder.timeText.setText(info.getHour() + ":" + info.getMinute());
        // mode, mark and temp must be numeric strings; a non-numeric one makes parseInt throw
        // NumberFormatException while the row is drawn. Any unit other than "02" is shown as
        // Celsius.
        holder.detailText.setText(ACCommonUtils.getAcModeName(Integer.parseInt(info.getMode()), getContext())
                + " · " + ACCommonUtils.getAcMarkName(Integer.parseInt(info.getMark()), getContext())
                + " · " + Integer.parseInt(info.getTemp()) + (info.getTempUnit().equals("02") ? "°F" : "°C"));
        // A new listener is set on every bind, so a reused row deletes the item it now shows
        // rather than the item it was created for.
        holder.deleteView.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                // The new ac_timingtime is built at tap time from whatever status is cached at
                // that moment.
                new DeviceControlActivity.DnaControlSetTask(getContext(), AirApplication.mDid) {
                    @Override
                    protected void done(boolean ok) {
                        if (ok) {
                            handler.sendEmptyMessage(SchedulerListActivity.SCHEDULE_DELETE);
                        }
                    }
                }.executeOnExecutor(AirApplication.FULL_TASK_EXECUTOR, "ac_timingtime", withoutRecord(info));
            }
        });
        return convertView;
    }

    /**
     * The AC's ac_timingtime without this record (matched in server time), the count rewritten.
     */
    private static String withoutRecord(ScheduleInfo info) {
        // Rebuilds the record in the form the AC stores it: the day+hour+minute key converted by
        // getServerTime, followed by schInfo from its seventh character on.
        String record = ACCommonUtils.getServerTime(info.getDay() + info.getHour() + info.getMinute())
                + info.getSchInfo().substring(6);
        String[] fields = AirApplication.mDeviceStatusInfo.getAc_timingtime().split("\\|");
        StringBuilder records = new StringBuilder();
        int count = 0;
        boolean removed = false;
        // fields[0] is kept and fields[1], the old count, is dropped; records start at index 2.
        // Only the first exact match is removed, so a duplicate record stays. Example:
        // "H|03|a|b|c" without b gives "H|02|a|c".
        for (int i = 2; i < fields.length; i++) {
            if (!removed && fields[i].equals(record)) {
                removed = true;
            } else {
                records.append('|').append(fields[i]);
                count++;
            }
        }
        // The count is recomputed and zero-padded to two digits even when nothing matched, in
        // which case all records are kept.
        return fields[0] + "|" + String.format(Locale.ENGLISH, "%02d", count) + records;
    }

    private class ViewHolder {
        TextView timeText;
        TextView detailText;
        View deleteView;
    }
}
