/*
 * Shows TimerInfo items as item_timer rows with the time and an on/off label, and deletes a timer
 * by sending the AC a full replacement of its timer parameter. The replacement is built from this
 * adapter's items minus the tapped one and sent to the device did through DnaControlSetTask. Only
 * a successful reply posts TIMER_DELETE to the handler, and the adapter's own list is not changed
 * here.
 */
package com.ixretra.aircondition.adapter;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.ixretra.aircondition.AirApplication;
import com.ixretra.aircondition.R;
import com.ixretra.aircondition.activity.DeviceControlActivity;
import com.ixretra.aircondition.activity.DeviceTimerListActivity;
import com.ixretra.aircondition.data.TimerInfo;
import com.ixretra.aircondition.view.OnSingleClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * The AC's timers: time and whether it turns the AC on or off. The delete button writes the
 * timer param without this entry and posts TIMER_DELETE once the AC answers.
 */
public class TimerAdapter extends ArrayAdapter<TimerInfo> {
    /**
     * This is the device the timer parameter is written to, passed in rather than read from
     * AirApplication.mDid.
     */
    private final String did;
    private final Handler handler;

    public TimerAdapter(Context context, List<TimerInfo> list, String did, Handler handler) {
        super(context, 0, 0, list);
        this.did = did;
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
        final TimerInfo info = getItem(position);
        holder.timeText.setText(info.getHour() + ":" + info.getMinute());
        // A power value of "1" shows the on label; any other value shows the off label.
        holder.detailText.setText(info.getPower().equals("1") ? R.string.str_views_timer_on : R.string.str_views_timer_off);
        // The listener is rebound on every call, so a recycled row deletes the timer it currently
        // shows.
        holder.deleteView.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                // The remaining timers, "HHMM|p" each, joined by "|"; none left gives "".
                List<String> timers = new ArrayList<String>();
                for (int i = 0; i < getCount(); i++) {
                    TimerInfo timer = getItem(i);
                    // Timers are matched by identity, not by value, so a second timer with the
                    // same fields is kept. Example: with items 07:30 on and 22:00 off, deleting
                    // 22:00 sends "0730|1".
                    if (timer != info) {
                        timers.add(timer.getHour() + timer.getMinute() + "|" + timer.getPower());
                    }
                }
                new DeviceControlActivity.DnaControlSetTask(getContext(), did) {
                    @Override
                    protected void done(boolean ok) {
                        if (ok) {
                            handler.sendEmptyMessage(DeviceTimerListActivity.TIMER_DELETE);
                        }
                    }
                }.executeOnExecutor(AirApplication.FULL_TASK_EXECUTOR, "timer", TextUtils.join("|", timers));
            }
        });
        return convertView;
    }

    private class ViewHolder {
        TextView timeText;
        TextView detailText;
        View deleteView;
    }
}
