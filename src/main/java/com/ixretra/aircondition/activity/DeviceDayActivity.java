/*
 * Lets the user pick the weekdays of a timer and returns them to the caller as a text code. The
 * incoming INTENT_DAY code, day numbers joined by |, pre-checks rows in initView. There 0 maps to
 * the Sunday row at position 6 and any other n to row n-1. On confirm, the checked rows are turned
 * into day codes through ACCommonUtils.getAcDay, joined with |, and sent back as INTENT_DAY with
 * RESULT_OK; an empty selection only shows a toast.
 */
package com.ixretra.aircondition.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import com.ixretra.aircondition.R;
import com.ixretra.aircondition.adapter.DaySelectAdapter;
import com.ixretra.aircondition.common.ACCommonUtils;
import com.ixretra.aircondition.common.BLCommonUtils;
import com.ixretra.aircondition.view.OnSingleClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 设备定时器 -- 日期选择
 *
 */
public class DeviceDayActivity extends TitleActivity {

    /** 天选择列表 **/
    private ListView dayListView;
    /** 确定按钮 **/
    private Button confirmButton;
    /** 数据列表 **/
    private List<Integer> dayList;
    /** 列表适配器 **/
    private DaySelectAdapter mTextAdapter;
    /** 设置的定时天数据 **/
    private String dayData;

    /*-----------------------------------override method start-----------------------------------*/
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_day);
        setTitle(R.string.str_device_day_select, Color.BLACK);
        setTitleBackgroundColor(Color.WHITE);
        setBackIVisible(R.drawable.arrow_left);

        dayData = getIntent().getStringExtra("INTENT_DAY");
        findView();
        setListener();
        // initData must run before initView, which builds the adapter from dayList and checks rows
        // by their positions.
        initData();
        initView();
    }
    /*-----------------------------------override method end-----------------------------------*/

    /**
     * 查找控件
     */
    private void findView() {
        dayListView = findViewById(R.id.day_list);
        // 确定
        confirmButton = findViewById(R.id.btn_confirm);
    }

    /**
     * 设置监听
     */
    private void setListener() {
        confirmButton.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                String dayResult = "";

                // SparseBooleanArray keeps its keys in ascending order, so days come out in list
                // order, Monday first, whatever order they were tapped in. Rows that were
                // unchecked can remain as false entries, hence the valueAt test.
                SparseBooleanArray resultPositions = dayListView.getCheckedItemPositions();
                for(int i = 0; i < resultPositions.size(); i++){
                    if(resultPositions.valueAt(i)) {
                        // 判断数据
                        String dayName = getString(dayList.get(resultPositions.keyAt(i)));
                        // The bar goes only between codes: Monday and Friday give the Monday code,
                        // a bar, then the Friday code.
                        if(TextUtils.isEmpty(dayResult)) {
                            dayResult += ACCommonUtils.getAcDay(dayName, DeviceDayActivity.this);
                        }else {
                            dayResult += "|" + ACCommonUtils.getAcDay(dayName, DeviceDayActivity.this);
                        }
                    }
                }
                // Confirming with no row checked shows a toast and keeps the screen open with no
                // result set.
                if(TextUtils.isEmpty(dayResult)) {
                    // 提示
                    BLCommonUtils.toastShow(DeviceDayActivity.this, R.string.str_schedule_day);
                    return;
                }

                Intent confirmIntent = new Intent();
                confirmIntent.putExtra("INTENT_DAY", dayResult);
                setResult(RESULT_OK, confirmIntent);
                back();
            }
        });
    }

    /**
     * 初始化数据
     */
    private void initData() {
        // Order matters, because initView indexes this list with day numbers: Monday sits at
        // position 0 and Sunday at 6.
        dayList = new ArrayList<Integer>();
        dayList.add(R.string.str_schedule_monday);
        dayList.add(R.string.str_schedule_tuesday);
        dayList.add(R.string.str_schedule_wednesday);
        dayList.add(R.string.str_schedule_thursday);
        dayList.add(R.string.str_schedule_friday);
        dayList.add(R.string.str_schedule_saturday);
        dayList.add(R.string.str_schedule_sunday);
    }

    /**
     * 初始化View的相关参数
     */
    private void initView() {
        // 适配器
        mTextAdapter = new DaySelectAdapter(this, dayList);
        dayListView.setAdapter(mTextAdapter);

        //解析选下来的日
        if(!TextUtils.isEmpty(dayData)) {
            String[] tempDays = dayData.split("\\|");
            for(int i = 0; i < tempDays.length; i++) {
                // Each part must be a whole number or parseInt throws; for example "1|3|0" checks
                // Monday at 0, Wednesday at 2 and Sunday at 6.
                int inDay = Integer.parseInt(tempDays[i]);
                if(inDay == 0) {
                    dayListView.setItemChecked(6, true);
                }else {
                    dayListView.setItemChecked(inDay-1, true);
                }
            }
        }
    }
}
