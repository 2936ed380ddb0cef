/*
 * Shows the QR-code step for adding an air conditioner; tapping confirm opens CaptureActivity and
 * then calls back() on this screen.
 */
package com.ixretra.aircondition.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.ixretra.aircondition.R;
import com.ixretra.aircondition.scans.activity.CaptureActivity;
import com.ixretra.aircondition.view.OnSingleClickListener;

public class ConfigureQRCodeActivity extends TitleActivity {
	private Button confirmButton;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_configure_qrcode);
		setTitle(R.string.str_add_aircondition,Color.BLACK); 
		setTitleBackgroundColor(Color.WHITE);
		setBackIVisible(R.drawable.arrow_left);
		
		findView();
		setListener();
		initView();
	}
	
	private void findView(){
		confirmButton = findViewById(R.id.btn_confirm);
	}
	
	private void setListener(){
		confirmButton.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
            	// No extras are put on this intent, so the scanner starts without a model number
            	// or serial.
            	Intent localIntent = new Intent();
    			localIntent.setClass(ConfigureQRCodeActivity.this, CaptureActivity.class);
    			startActivity(localIntent);
    			back();
            }
        });
	}
	
	private void initView(){

	}
	
}
