package com.ixretra.aircondition.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.TimePicker;

import com.ixretra.aircondition.AirApplication;
import com.ixretra.aircondition.R;
import com.ixretra.aircondition.view.OnSingleClickListener;

import java.util.Locale;

/**
 * Adds one on/off timer. The AC keeps two slots in its "timer" param, "HHMM|p|HHMM|p" (p 1 on,
 * 0 off; 0000 an empty slot), which ACCommonUtils.getAcTimer reads. The new timer fills the
 * first free slot (the list opens this screen only while one is free, so INTENT_TIMER_TAG is not read).
 */
public class DeviceTimerActivity extends TitleActivity {
    private TimePicker timePicker;
    private RadioButton onRadioButton;
    private Button confirmButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_timer);
        setTitle(R.string.str_device_timer, getResources().getColor(R.color.ixretra_blue));
        setTitleBackgroundColor(Color.WHITE);
        setBackIVisible(R.drawable.arrow_left);
        findView();
        setListener();
    }

    private void findView() {
        timePicker = findViewById(R.id.timer_picker);
        onRadioButton = findViewById(R.id.timer_on_rb);
        confirmButton = findViewById(R.id.btn_confirm);
    }

    private void setListener() {
        confirmButton.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                new DeviceControlActivity.DnaControlSetTask(DeviceTimerActivity.this, AirApplication.mDid) {
                    @Override
                    protected void done(boolean ok) {
                        if (ok) {
                            // The timer list builds itself only when created, so it is started anew.
                            Intent intent = new Intent(DeviceTimerActivity.this, DeviceTimerListActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(intent);
                            back();
                        }
                    }
                }.executeOnExecutor(AirApplication.FULL_TASK_EXECUTOR, "timer", timerValue());
            }
        });
    }

    /** The AC's timer param with the picked time and power in its slot. */
    private String timerValue() {
        String[] fields = AirApplication.mDeviceStatusInfo.getTimer().split("\\|");
        String[] slots = {"0000|0", "0000|0"};
        if (fields.length >= 2) {
            slots[0] = fields[0] + "|" + fields[1];
        }
        if (fields.length >= 4) {
            slots[1] = fields[2] + "|" + fields[3];
        }
        int slot = slots[0].startsWith("0000") ? 0 : 1;
        slots[slot] = String.format(Locale.ENGLISH, "%02d%02d|%s", timePicker.getCurrentHour(),
                timePicker.getCurrentMinute(), onRadioButton.isChecked() ? "1" : "0");
        return slots[0] + "|" + slots[1];
    }
}
