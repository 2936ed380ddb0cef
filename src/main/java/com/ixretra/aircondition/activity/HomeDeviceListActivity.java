/*
 * Lists the user's own devices for sharing by binding AirApplication.mOwnDevList to a
 * DeviceShareAdapter inside a ListView. onCreate sets up the title bar, then calls findView,
 * setListener, initView and initData in that order. findView must run first because the other
 * steps use the button and list it looks up. The list's height is fixed in code from screen
 * settings rather than taken from the layout.
 */
package com.ixretra.aircondition.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;

import com.ixretra.aircondition.AirApplication;
import com.ixretra.aircondition.R;
import com.ixretra.aircondition.adapter.DeviceShareAdapter;
import com.ixretra.aircondition.common.BLCommonUtils;
import com.ixretra.aircondition.common.app.BLSettings;
import com.ixretra.aircondition.view.OnSingleClickListener;

public class HomeDeviceListActivity extends TitleActivity {

    private Button confirmButton;
    private ListView devShareListView;
    private DeviceShareAdapter mDeviceShareAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_device_list);
        setTitle(R.string.str_device_share, getResources().getColor(R.color.ixretra_blue));
        setTitleBackgroundColor(Color.WHITE);
        setBackIVisible(R.drawable.arrow_left);
        findView();
        setListener();
        initView();
        initData();
    }

    private void findView(){
        confirmButton = findViewById(R.id.btn_share);
        devShareListView=findViewById(R.id.device_share_listView);
    }

    private void setListener(){
        confirmButton.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View view) {

            }
        });
    }

    private void initView() {
        ViewGroup.LayoutParams layoutParams =devShareListView.getLayoutParams();
        // Leaves room for 150 dp of other content plus the status bar; for example, P_HEIGHT 1920,
        // 150 dp at density 3 giving 450 and STATUS_HEIGHT 72 give 1920 - 522 = 1398 px.
        layoutParams.height = BLSettings.P_HEIGHT - (BLCommonUtils.dip2px(HomeDeviceListActivity.this, 150) + BLSettings.STATUS_HEIGHT);
        devShareListView.setLayoutParams(layoutParams);
        // The adapter is handed the shared list itself, so later changes to mOwnDevList appear
        // once the adapter is notified.
        mDeviceShareAdapter=new DeviceShareAdapter(HomeDeviceListActivity.this, AirApplication.mOwnDevList);
        devShareListView.setAdapter(mDeviceShareAdapter);
    }

    private void initData(){}

}
