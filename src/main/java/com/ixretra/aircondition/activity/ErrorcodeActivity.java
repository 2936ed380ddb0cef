/*
 * Displays an error code passed in by the caller and offers three support contacts: a QR link
 * page, a service telephone page and an email draft. The code arrives as the INTENT_ERRORCODE
 * string extra in onCreate. It is only displayed, prefixed by the str_errorcode text, in initView,
 * and the confirm button simply calls back().
 */
package com.ixretra.aircondition.activity;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.ixretra.aircondition.R;
import com.ixretra.aircondition.view.OnSingleClickListener;

public class ErrorcodeActivity extends TitleActivity {
	private TextView errormsg_tv, qrcodeLinkTextView, phoneTextView,
			emailTextView;
	private Button confirmButton;
	private String errorCode;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_errorcode);
		setTitle(R.string.str_common_error, getResources().getColor(R.color.ixretra_blue));
		setTitleBackgroundColor(Color.WHITE);
		setBackIVisible(R.drawable.arrow_left);
		// This must be read before initView runs, since initView displays it. If the extra is
		// absent the value is null, and string concatenation then shows the text "null".
		errorCode = getIntent().getStringExtra("INTENT_ERRORCODE");
		findView();
		setListener();
		initData();
		initView();
	}

	private void findView() {
		errormsg_tv = findViewById(R.id.errormsg_tv);
		qrcodeLinkTextView = findViewById(R.id.qrcodelink_tv);
		phoneTextView = findViewById(R.id.phone_tv);
		emailTextView = findViewById(R.id.email_tv);
		confirmButton = findViewById(R.id.btn_confirm);
	}

	private void setListener() {
		qrcodeLinkTextView.setOnClickListener(new OnSingleClickListener() {
			@Override
			public void doOnClick(View v) {
				Intent intent = new Intent();
				intent.putExtra("INTENT_TAG", "error");
				intent.setClass(ErrorcodeActivity.this,
						ErrorcodeQRActivity.class);
				ErrorcodeActivity.this.startActivity(intent);
			}
		});
		phoneTextView.setOnClickListener(new OnSingleClickListener() {
			@Override
			public void doOnClick(View v) {
				Intent intent = new Intent();
				intent.setClass(ErrorcodeActivity.this,
						ServiceTelephoneActivity.class);
				ErrorcodeActivity.this.startActivity(intent);
			}
		});
		emailTextView.setOnClickListener(new OnSingleClickListener() {
			@Override
			public void doOnClick(View v) {
				// ACTION_SENDTO with a mailto URI limits the handlers to email apps, which open a
				// draft addressed to the support mailbox.
				Intent intent = new Intent(Intent.ACTION_SENDTO);
				intent.setData(Uri.parse("mailto:help@appliance-support.example"));
				ErrorcodeActivity.this.startActivity(intent);
			}
		});
		confirmButton.setOnClickListener(new OnSingleClickListener() {
			@Override
			public void doOnClick(View v) {
				back();
			}
		});
	}

	private void initView() {
		// The label and the code are joined with nothing between them, so any separator or spacing
		// must already be part of the str_errorcode string.
		errormsg_tv.setText(getString(R.string.str_errorcode) + errorCode);
	}

	private void initData() {
	}
}
