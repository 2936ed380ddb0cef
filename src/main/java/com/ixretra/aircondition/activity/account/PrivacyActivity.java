/*
 * Shows the privacy policy in a WebView and, after the user agrees, moves on to the next sign-up
 * step for their region. onCreate reads the caller's extras, initData picks the policy address
 * from region and language, and initView loads it with a progress dialog that covers each page
 * load. Agree sends Europe to registration and every other region to the terms screen with the
 * account details passed on, while disagree only shows a notice. When opened from app settings,
 * the screen is read-only: both buttons are hidden and a back arrow is shown.
 */
package com.ixretra.aircondition.activity.account;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;

import com.ixretra.aircondition.AirApplication;
import com.ixretra.aircondition.R;
import com.ixretra.aircondition.activity.TitleActivity;
import com.ixretra.aircondition.common.ACCommonUtils;
import com.ixretra.aircondition.common.BLCommonUtils;
import com.ixretra.aircondition.http.data.BLApiUrls;
import com.ixretra.aircondition.view.BLAlert;
import com.ixretra.aircondition.view.BLProgressDialog;
import com.ixretra.aircondition.view.OnSingleClickListener;

public class PrivacyActivity extends TitleActivity {
    private Button agreeButton;
    private Button disagreeButton;
    private WebView privacyWebView;
    private ImageView privacyImageView;
    //隐私政策的地址
    private String privacyUrl;
    //跳转意图的类名
    private String intentName;
    //国家
    private String country;
    //国家简称
    private String countryAbbr;
    //账号
    private String account;
    //国家码
    private String countryCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy);
        // These extra keys must match the ones the caller puts in the intent, and any absent key
        // leaves its field null.
        intentName = getIntent().getStringExtra("INTENT_NAME");
        countryAbbr = getIntent().getStringExtra("INTENT_COUNTRY_ABBR");
        countryCode = getIntent().getStringExtra("INTENT_COUNTRYCODE");
        account = getIntent().getStringExtra("INTENT_ACCOUT");
        country = getIntent().getStringExtra("INTENT_COUNTRY");
        setTitle(R.string.str_privacy_agreement, getResources().getColor(R.color.ixretra_blue));
        setTitleBackgroundColor(Color.WHITE);
        findView();
        setListener();
        // initData must come before initView, because initView loads privacyUrl.
        initData();
        initView();
    }

    private void findView() {
        agreeButton = findViewById(R.id.btn_agree);
        disagreeButton = findViewById(R.id.btn_disagree);
        privacyWebView = findViewById(R.id.privacy_webview);
    }

    private void setListener() {

        agreeButton.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                Intent intent = new Intent();
                // Any value other than "Europe" takes the else branch and is forwarded as
                // "Southeast Asia" along with the account, country code and abbreviation.
                if (country.equals("Europe")) {
                    intent.setClass(PrivacyActivity.this, RegisterActivity.class);
                    intent.putExtra("INTENT_COUNTRY", "Europe");
                } else {

                    intent.setClass(PrivacyActivity.this, AccountTermActivity.class);
                    intent.putExtra("INTENT_COUNTRY", "Southeast Asia");
                    intent.putExtra("INTENT_ACCOUT", account);
                    intent.putExtra("INTENT_COUNTRYCODE", countryCode);
                    intent.putExtra("INTENT_COUNTRY_ABBR", countryAbbr);
                }
                startActivity(intent);
                back();
            }
        });

        disagreeButton.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                // The listener is empty: the alert only informs the user, with a single confirm
                // button and an empty second label.
                BLAlert.OnAlertSelectId selectId = new BLAlert.OnAlertSelectId() {
                    @Override
                    public void onClick(int which) {
                    }
                };
                BLAlert.showCustomeAlert(PrivacyActivity.this, "", getString(R.string.str_privacy_agreement_msg),
                        getString(R.string.str_common_confirm_upper), "", selectId);
            }
        });

    }

    private void initView() {

        WebSettings webSettings = privacyWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        final BLProgressDialog mBlProgressDialog = BLProgressDialog.createDialog(PrivacyActivity.this);

        // Shows the dialog when each page starts and dismisses it when the page finishes, but only
        // while the activity is not finishing.
        privacyWebView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageFinished(WebView webView, String url) {
                if (PrivacyActivity.this!= null&&
                        !PrivacyActivity.this.isFinishing()&&mBlProgressDialog != null) {
                    mBlProgressDialog.dismiss();
                }
                super.onPageFinished(webView, url);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                if (PrivacyActivity.this!= null&&
                        !PrivacyActivity.this.isFinishing()&&mBlProgressDialog != null) {
                    mBlProgressDialog.show();
                }
            }

            @Override
            public void onLoadResource(WebView view, String url) {
                super.onLoadResource(view, url);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                // Returning false lets this WebView load followed links itself instead of passing
                // them to another app.
                return false;
            }
        });
        privacyWebView.loadUrl(privacyUrl);

        // In the settings entry, the page is view-only, with a back arrow in place of the agree
        // and disagree buttons.
        if (!TextUtils.isEmpty(intentName) && intentName.equals("INTENT_APPSETTING")) {
            setBackIVisible(R.drawable.arrow_left);
            agreeButton.setVisibility(View.GONE);
            disagreeButton.setVisibility(View.GONE);
        }
    }

    private void initData() {

        // By default, the policy page is chosen by the app language's code.
        privacyUrl = "https://www.vendor-group.example/privacy/" + ACCommonUtils.getLanguageCode(AirApplication.mBlSettingUnits.getLanguage());

        // For Southeast Asia, the region abbreviation replaces the language page; for example,
        // abbreviation "TH" gives PRIVACY_URL followed by "TH".
        if (!TextUtils.isEmpty(country) && country.equals("Southeast Asia")) {
            privacyUrl = BLApiUrls.PRIVACY_URL + countryAbbr;
        }

        // From settings, a stored phone-number account also gets the region page, while an email
        // account keeps the language-based page.
        if (!TextUtils.isEmpty(intentName) && intentName.equals("INTENT_APPSETTING")) {
            String account = AirApplication.mBlUserInfoUnits.getAccount();
            if (!TextUtils.isEmpty(account) && BLCommonUtils.isPhone(account)) {
                privacyUrl = BLApiUrls.PRIVACY_URL + countryAbbr;
            }
        }
    }
}
