/*
 * Shows a searchable country list once SearchEngine has finished preparing, with a progress dialog
 * covering the wait. The layout, views and listeners are set only in the prepare callback, so
 * nothing touches them earlier. Picking a country either opens PrivacyActivity in app-settings
 * mode or returns the country to the caller as a result and finishes.
 */
package com.ixretra.aircondition.activity.account;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.ixretra.aircondition.R;
import com.ixretra.aircondition.activity.TitleActivity;
import com.ixretra.aircondition.view.BLProgressDialog;
import com.ixretra.aircondition.view.CountryListView;
import com.ixretra.aircondition.view.CountryUtils;
import com.ixretra.aircondition.view.GroupListView;
import com.ixretra.aircondition.view.OnSingleClickListener;
import com.ixretra.aircondition.view.SearchEngine;

/**
 * 选择国家界面
 *
 */
public class SelectCountryActivity extends TitleActivity {
    private CountryListView countryListView;
    private EditText editText;
    private ImageView mClearButton;
    private String intentName;
    /**
     * Created and shown in onCreate and dismissed in the prepare callback or in onDestroy,
     * whichever runs first.
     */
    private BLProgressDialog mBlProgressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        intentName = getIntent().getStringExtra("INTENT_NAME");
        setTitle(R.string.str_country_choose, getResources().getColor(R.color.ixretra_blue));
        setTitleBackgroundColor(Color.WHITE);
        setBackIVisible(R.drawable.arrow_left);

        mBlProgressDialog = BLProgressDialog.createDialog(this);
        mBlProgressDialog.show();

        // The prepare callback is wrapped in runOnUiThread so that inflating the layout and
        // touching the views happens on the main thread, whatever thread SearchEngine calls back
        // on.
        SearchEngine.prepare(this, new Runnable() {
            @Override
            public void run() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // A screen destroyed meanwhile has dismissed the dialog in onDestroy.
                        if (isDestroyed()) {
                            return;
                        }
                        mBlProgressDialog.dismiss();
                        // Until this point no content view is set, so findViewById and setListener
                        // must not run before preparation completes.
                        setContentView(R.layout.activity_select_country);
                        countryListView = findViewById(R.id.clCountry);
                        editText = findViewById(R.id.et_put_identify);
                        mClearButton = findViewById(R.id.iv_clear);

                        countryListView.init(SelectCountryActivity.this, CountryUtils.getGroupedCountryList(SelectCountryActivity.this));

                        setListener();
                    }
                });
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Also covers the case where the screen is closed while preparation is still running, so
        // the dialog does not outlive the activity.
        mBlProgressDialog.dismiss();
    }

    private void findView() {

    }

    private void initView() {

    }

    private void setListener() {
        countryListView.setOnItemClickListener(new GroupListView.OnItemClickListener() {
            @Override
            public void onItemClick(GroupListView parent, View view, int groupPosition, int childPosition) {
                // Only rows with a non-negative childPosition are treated as a country choice;
                // other positions are ignored.
                if (childPosition >= 0) {
                    String[] country = countryListView.getCountry(groupPosition, childPosition);
                    // In app-settings mode the screen stays open under PrivacyActivity and returns
                    // no result. Otherwise the caller receives elements 0, 1 and 4 of the selected
                    // country array as INTENT_NAME, INTENT_ID and INTENT_COUNTRY_ABBR.
                    if (!TextUtils.isEmpty(intentName) && intentName.equals("INTENT_APPSETTING")) {
                        Intent intent = new Intent();
                        intent.setClass(SelectCountryActivity.this, PrivacyActivity.class);
                        intent.putExtra("INTENT_NAME", "INTENT_APPSETTING");
                        intent.putExtra("INTENT_COUNTRY_ABBR", country[4]);
                        startActivity(intent);
                    } else {
                        Intent intent = new Intent();
                        intent.putExtra("INTENT_NAME", country[0]);
                        intent.putExtra("INTENT_ID", country[1]);
                        intent.putExtra("INTENT_COUNTRY_ABBR", country[4]);
                        setResult(RESULT_OK, intent);
                        finish();
                    }

                }
            }
        });

        editText.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The query is lowercased before the list is filtered, and every change re-runs
                // the search, so clearing the field restores the search with an empty query.
                String input = s.toString().toLowerCase();
                countryListView.onSearch(input);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The clear button is shown only while the field has text.
                if (s.length() != 0) {
                    mClearButton.setVisibility(View.VISIBLE);
                } else {
                    mClearButton.setVisibility(View.GONE);
                }
            }
        });

        mClearButton.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                // Clearing the field fires the TextWatcher, which runs an empty search and hides
                // this button.
                editText.setText(null);
            }
        });
    }
}
