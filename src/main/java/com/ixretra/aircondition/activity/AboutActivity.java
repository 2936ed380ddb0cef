/*
 * Shows the support screen under a white title bar with a back arrow. Tapping the website text
 * opens that text as an http address through an ACTION_VIEW intent, and tapping the phone row
 * opens ServiceTelephoneActivity. onCreate finds the views before it attaches the listeners,
 * because both listeners read the fields that findView fills.
 */
package com.ixretra.aircondition.activity;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixretra.aircondition.R;
import com.ixretra.aircondition.view.OnSingleClickListener;

public class AboutActivity extends TitleActivity {

	private TextView          websiteTextView;
	private TextView          phoneTextView;
	private LinearLayout      phoneLayout;
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        setTitle(R.string.str_support_call, getResources().getColor(R.color.ixretra_blue));
        setTitleBackgroundColor(Color.WHITE);
        setBackIVisible(R.drawable.arrow_left);
        findView();
        setListener();
        initView();
    }

    private void findView() {
    	websiteTextView = findViewById(R.id.website_tv);
    	phoneLayout = findViewById(R.id.phone_layout);
	}


    private void setListener() {
    	websiteTextView.setOnClickListener(new OnSingleClickListener(){

			@Override
			public void doOnClick(View v) {
				Uri uri = Uri.parse("http://" + websiteTextView.getText().toString().trim());
				Intent intent = new Intent(Intent.ACTION_VIEW, uri);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(intent);
			}
		});
    	
    	phoneLayout.setOnClickListener(new OnSingleClickListener(){

			@Override
			public void doOnClick(View v) {
				Intent intent = new Intent();
		        intent.setClass(AboutActivity.this, ServiceTelephoneActivity.class);
			    startActivity(intent);
			}
		});
    	
	}


    private void initView() {
    }

}
