/*
 * Shows the FAQ web page for the user's language in a WebView and keeps link navigation inside it.
 * initData forms the URL from BLApiUrls.FAQ_URL and the language code taken from the app settings.
 * initView then configures the WebView and loads that URL. A progress dialog covers each page
 * load, and the title bar follows each page's title. Both the title's left button and hardware
 * back step back through web history before leaving the activity.
 */
package com.ixretra.aircondition.activity;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.ixretra.aircondition.AirApplication;
import com.ixretra.aircondition.R;
import com.ixretra.aircondition.common.ACCommonUtils;
import com.ixretra.aircondition.common.BLCommonUtils;
import com.ixretra.aircondition.http.data.BLApiUrls;
import com.ixretra.aircondition.view.BLProgressDialog;
import com.ixretra.aircondition.view.OnSingleClickListener;

public class FAQActivity extends TitleActivity {
	private WebView faqWebView;
	private String faqUrl;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_faq);
		setTitle(R.string.str_support_faq, getResources().getColor(R.color.ixretra_blue));
		setTitleBackgroundColor(Color.WHITE);
		setBackIVisible(R.drawable.arrow_left);
		findView();
		setListener();
		// initData must run before initView, because initView loads faqUrl and would otherwise be
		// handed a null URL.
		initData();
		initView();
	}

	private void findView() {
		faqWebView = findViewById(R.id.faq_webview);
	}

	private void setListener() {
		setLeftButtonOnClickListener(new OnSingleClickListener() {
			@Override
			public void doOnClick(View v) {
				if (faqWebView.canGoBack()) {
					faqWebView.goBack();
				} else {
					back();
				}
			}
		});
	}

	private void initView() {
		faqWebView.getSettings().setJavaScriptEnabled(true);
		// One dialog serves every page load: it is shown in onPageStarted and dismissed in
		// onPageFinished.
		final BLProgressDialog mBlProgressDialog = BLProgressDialog.createDialog(this);
		faqWebView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
				// Returning false lets the WebView itself load every link, so pages open in place
				// instead of in an external browser.
				return false;
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				if (FAQActivity.this != null && mBlProgressDialog != null) {
					mBlProgressDialog.dismiss();
				}
				super.onPageFinished(view, url);

			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
				mBlProgressDialog.show();
			}

			@Override
			public void onLoadResource(WebView view, String url) {
				super.onLoadResource(view, url);
			}
		});

		faqWebView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onReceivedTitle(WebView view, String title) {
				// The title bar shows the loaded page's own title, replacing the str_support_faq
				// title set in onCreate.
				setTitle(title, getResources().getColor(R.color.ixretra_blue));
				super.onReceivedTitle(view, title);
			}
		});
		faqWebView.loadUrl(faqUrl);
	}

	private void initData() {
		String languageCode = ACCommonUtils.getLanguageCode(AirApplication.mBlSettingUnits.getLanguage());
		// The language code is appended directly to BLApiUrls.FAQ_URL.
		faqUrl = BLApiUrls.FAQ_URL + languageCode;

	}

	@Override
	public void onBackPressed() {
		// Web history is unwound first, so back retraces the pages the user opened. The activity
		// closes only from the first page.
		if (faqWebView.canGoBack()) {
			faqWebView.goBack();
		} else {
			super.onBackPressed();
		}

	}

	/**
	 * Exposed to page JavaScript. Such calls arrive on a WebView background thread, so the toast
	 * and the title reset are posted to the UI thread.
	 */
	@JavascriptInterface
	public void startFunction() {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				BLCommonUtils.toastShow(FAQActivity.this, "Click");
				setTitle(R.string.str_support_faq, getResources().getColor(R.color.ixretra_blue));
			}
		});
	}
}
