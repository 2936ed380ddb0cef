/*
 * Shows the terms and conditions page in a web view during registration and lets the user agree or
 * decline. The country abbreviation, country code and account come from the launching intent and,
 * on agreement, are forwarded to the password step along with a fixed Southeast Asia area and a
 * term-accepted flag. Declining only shows a message and leaves the user on this screen. While a
 * page loads, a progress dialog is shown, and each loaded resource triggers injected script that
 * hides parts of the page.
 */
package com.ixretra.aircondition.activity.account;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;

import com.ixretra.aircondition.AirApplication;
import com.ixretra.aircondition.R;
import com.ixretra.aircondition.activity.TitleActivity;
import com.ixretra.aircondition.http.data.BLApiUrls;
import com.ixretra.aircondition.view.BLAlert;
import com.ixretra.aircondition.view.BLProgressDialog;
import com.ixretra.aircondition.view.OnSingleClickListener;

public class AccountTermActivity extends TitleActivity {

	private Button agreeButton;

	private Button disagreeButton;

	private WebView privacyWebView;

	private String termUrl;

	private String countryAbbr;
	private String countryCode;
	private String account;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_account_term);
		setTitle(R.string.str_term_condition,
				getResources().getColor(R.color.ixretra_blue));
		setTitleBackgroundColor(Color.WHITE);
		setBackIVisible(R.drawable.arrow_left);

		countryAbbr = getIntent().getStringExtra("INTENT_COUNTRY_ABBR");
		countryCode = getIntent().getStringExtra("INTENT_COUNTRYCODE");
		// The key is spelled INTENT_ACCOUT, and the same spelling is used when forwarding it
		// below.
		account = getIntent().getStringExtra("INTENT_ACCOUT");

		findView();
		setListener();
		initData();
		initView();
	}

	private void findView() {
		privacyWebView = findViewById(R.id.privacy_webview);
		agreeButton = findViewById(R.id.btn_agree);
		disagreeButton = findViewById(R.id.btn_disagree);
	}

	private void setListener() {
		agreeButton.setOnClickListener(new OnSingleClickListener() {

			@Override
			public void doOnClick(View v) {
				// Sets the application-wide registration flag to 1 before the password screen
				// starts.
				AirApplication.registerFlag = 1;
				Intent i = new Intent();
				i.setClass(AccountTermActivity.this, RegisterPwdActivity.class);
				i.putExtra("INTENT_TERM", true);
				i.putExtra("INTENT_ACCOUT", account);
				i.putExtra("INTENT_COUNTRYCODE", countryCode);
				i.putExtra("INTENT_COUNTRY_ABBR", countryAbbr);
				i.putExtra("INTENT_COUNTRY", "Southeast Asia");
				startActivity(i);
				back();
			}
		});

		disagreeButton.setOnClickListener(new OnSingleClickListener() {

			@Override
			public void doOnClick(View v) {
				// The callback does nothing: the alert only informs, and the user stays on the
				// terms page.
				BLAlert.OnAlertSelectId mOnAlertSelectId = new BLAlert.OnAlertSelectId() {

					@Override
					public void onClick(int which) {
					}
				};
				BLAlert.showCustomeAlert(
						AccountTermActivity.this,
						"",
						getString(R.string.str_account_accpet),
						getString(R.string.str_common_confirm_upper),
						"",
						mOnAlertSelectId);
			}
		});
	}

	private void initData() {
		termUrl = BLApiUrls.TERM_CONDITION_URL;
	}

	private void initView() {
		WebSettings mWebSettings = privacyWebView.getSettings();
		mWebSettings.setJavaScriptEnabled(true);
		// One dialog is created up front and reused for every page load the web view starts.
		final BLProgressDialog mBlProgressDialog = BLProgressDialog.createDialog(this);
		privacyWebView.setWebViewClient(new WebViewClient() {

			@Override
			public void onPageFinished(WebView view, String url) {
				// The isFinishing check keeps the dialog from being touched once the activity is
				// closing and its window may be gone.
				if (AccountTermActivity.this != null && mBlProgressDialog != null && !AccountTermActivity.this.isFinishing()) {
					mBlProgressDialog.dismiss();
				}
				super.onPageFinished(view, url);
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);

				// Same guard as on finish, so no dialog is shown for a closing activity.
				if (AccountTermActivity.this != null && mBlProgressDialog != null && !AccountTermActivity.this.isFinishing()) {
					mBlProgressDialog.show();
				}
			}

			@Override
			public void onLoadResource(WebView view, String url) {
				// Hide the share ticker and the cookie message of the page
				String js = "javascript:function getClass(parent,sClass) { var aEle=parent.getElementsByTagName('div'); var aResult=[]; var i=0; for(i<0;i<aEle.length;i++) { if(aEle[i].className==sClass) { aResult.push(aEle[i]); } }; return aResult; } ";
				// This runs on every resource load, so the helper is redefined and the hiding
				// retried again and again while the page is still building its elements.
				privacyWebView.loadUrl(js);
				js = "javascript:function hide(){getClass(document,'share_ticker_small')[0].style.display='none';document.getElementById('cookie-message').style.display='none';}hide();";
				privacyWebView.loadUrl(js);
				super.onLoadResource(view, url);

			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView view,
					WebResourceRequest request) {
				// Returning false lets the web view load followed links itself instead of handing
				// them to another app.
				return false;
			}

		});
		// The client is set before this call, so the first load already reaches onPageStarted and
		// shows the dialog.
		privacyWebView.loadUrl(termUrl);
	}
}
