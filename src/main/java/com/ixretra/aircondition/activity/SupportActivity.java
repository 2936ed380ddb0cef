/*
 * Support menu with four rows. FAQ opens FAQActivity, email opens a mail composer, call opens
 * AboutActivity, and review opens this app's store page. The review row is hidden only when the
 * caller passes INTENT_NAME set to INTENT_ACCOUNT.
 */
package com.ixretra.aircondition.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import com.ixretra.aircondition.R;
import com.ixretra.aircondition.http.data.BLApiUrls;
import com.ixretra.aircondition.view.OnSingleClickListener;

public class SupportActivity extends TitleActivity {

    private LinearLayout faqLayout;

    private LinearLayout emailLayout;

    private LinearLayout callLayout;

    private LinearLayout reviewLayout;

    /**
     * Value of the INTENT_NAME extra, which may be null.
     */
    private String flag;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_support);

        setTitle(R.string.str_about_support,getResources().getColor(R.color.ixretra_blue));
        setTitleBackgroundColor(Color.WHITE);

        setBackIVisible(R.drawable.arrow_left);
        flag = getIntent().getStringExtra("INTENT_NAME");

        findView();
        setListener();
        initView();
    }

    private void findView() {

        faqLayout = this.findViewById(R.id.faq_layout);
        emailLayout = this.findViewById(R.id.email_layout);
        callLayout = this.findViewById(R.id.call_layout);
        reviewLayout = this.findViewById(R.id.review_layout);
    }

    private void setListener() {

        faqLayout.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                Intent intent = new Intent();
                intent.setClass(SupportActivity.this, FAQActivity.class);
                startActivity(intent);
            }
        });

        emailLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // ACTION_SENDTO with a mailto URI offers only apps that handle email. With no
                // such app the tap does nothing.
                Intent data = new Intent(Intent.ACTION_SENDTO);
                data.setData(Uri.parse("mailto:support@helpdesk.example"));
                try {
                    startActivity(data);
                } catch (ActivityNotFoundException e) {
                    // no mail app
                }


            }
        });

        callLayout.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {

                Intent intent = new Intent();
                intent.setClass(SupportActivity.this, AboutActivity.class);
                startActivity(intent);
            }
        });

        reviewLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent marketIntent = new Intent(Intent.ACTION_VIEW);
                // The market URI carries this app's package name, and setPackage limits handling
                // to the store app. Checking resolveActivity first means startActivity is only
                // called when something can handle it.
                marketIntent.setData(Uri.parse("market://details?id=" + getPackageName()));
                marketIntent.setPackage("com.android.vending");
                if (marketIntent.resolveActivity(getPackageManager()) != null) {
                    startActivity(marketIntent);
                } else {

                    // Falls back to the web URL from BLApiUrls. If nothing resolves that either,
                    // the tap does nothing.
                    Uri uri = Uri.parse(BLApiUrls.GOOGLEPLAY_URL);
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    intent.setData(uri);
                    if (intent.resolveActivity(getPackageManager()) != null) {
                        startActivity(intent);
                    }
                }
            }
        });
    }

    private void initView() {

        // A missing flag or any other value leaves the review row visible.
        if (!TextUtils.isEmpty(flag) && flag.equals("INTENT_ACCOUNT")) {
            reviewLayout.setVisibility(View.GONE);
        } else {
            reviewLayout.setVisibility(View.VISIBLE);
        }
    }
}
