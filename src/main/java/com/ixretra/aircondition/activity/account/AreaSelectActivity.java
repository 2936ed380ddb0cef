/*
 * Lets the user pick a registration area, Europe or Southeast Asia, from a single-choice list, and
 * routes on confirm. Europe goes to the privacy screen and Southeast Asia to the registration
 * screen, each with the area name as INTENT_COUNTRY. The country from BLCommonUtils.getCountry
 * decides the preselected row and whether tapping a row shows a mismatch warning; a value
 * containing CN or TH counts as a Southeast Asia country. initData must run before initView, since
 * the preselection reads curCountry and the adapter shows countryList.
 */
package com.ixretra.aircondition.activity.account;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import com.ixretra.aircondition.R;
import com.ixretra.aircondition.activity.TitleActivity;
import com.ixretra.aircondition.adapter.CountryAdapter;
import com.ixretra.aircondition.common.BLCommonUtils;
import com.ixretra.aircondition.view.BLAlert;
import com.ixretra.aircondition.view.OnSingleClickListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class AreaSelectActivity extends TitleActivity {

	private Button confirmButton;

	private ListView areaListView;

	private CountryAdapter mCountryAdapter;

	private List<String> countryList = new ArrayList<String>();

	/**
	 * Starts empty so the contains checks work before initData sets it; an empty value counts as
	 * neither CN nor TH, which leads to Europe.
	 */
	private String curCountry = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_area_select);
		setTitle(R.string.str_area_choose,
				getResources().getColor(R.color.ixretra_blue));
		setTitleBackgroundColor(Color.WHITE);
		setBackIVisible(R.drawable.arrow_left);

		findView();
		setListener();
		initData();
		initView();
	}

	private void findView() {
		confirmButton = findViewById(R.id.btn_confirm);
		areaListView = findViewById(R.id.area_listView);
	}

	private void setListener() {
		confirmButton.setOnClickListener(new OnSingleClickListener() {

			@Override
			public void doOnClick(View v) {
				List<String> mSelectCountryList = new ArrayList<String>();
				SparseBooleanArray select = areaListView
						.getCheckedItemPositions();
				// The checked-positions array can also hold rows that were unchecked, stored as
				// false, so only true entries are collected.
				for (int i = 0; i < select.size(); i++) {
					if (select.valueAt(i)) {
						mSelectCountryList.add(
								countryList.get(select.keyAt(i)));
					}
				}
				if (mSelectCountryList.size() > 0) {
					Intent intent = new Intent();
					// In single-choice mode at most one row is checked, so the first collected
					// entry is the user's choice.
					switch (mSelectCountryList.get(0)) {
					case "Europe":
						intent.setClass(AreaSelectActivity.this,
								PrivacyActivity.class);
						intent.putExtra("INTENT_COUNTRY",
								"Europe");
						break;
					case "Southeast Asia":
						intent.setClass(AreaSelectActivity.this,
								RegisterActivity.class);
						intent.putExtra("INTENT_COUNTRY",
								"Southeast Asia");
						break;
					default:
						break;
					}
					startActivity(intent);
				}
			}
		});

		areaListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// Warn when the chosen area does not match the device's country
				switch (countryList.get(position)) {
				case "Europe":
					// Example: with device country TH, tapping Europe shows the warning; with FR,
					// tapping Europe shows nothing.
					if (curCountry.contains("CN") || curCountry.contains("TH")) {
						BLAlert.OnAlertSelectId mOnAlertSelectId = new BLAlert.OnAlertSelectId() {

							@Override
							public void onClick(int which) {
							}
						};
						BLAlert.showCustomeAlert(AreaSelectActivity.this, "",
								getString(R.string.str_area_confirm_msg),
								getString(R.string.str_common_ok), "",
								mOnAlertSelectId);
					}
					break;
				case "Southeast Asia":
					// The reverse case: with FR, tapping Southeast Asia warns, while with CN or TH
					// it stays silent.
					if (!(curCountry.contains("CN") || curCountry
							.contains("TH"))) {
						BLAlert.OnAlertSelectId mOnAlertSelectId = new BLAlert.OnAlertSelectId() {

							@Override
							public void onClick(int which) {
							}
						};
						BLAlert.showCustomeAlert(AreaSelectActivity.this, "",
								getString(R.string.str_area_confirm_msg),
								getString(R.string.str_common_ok), "",
								mOnAlertSelectId);
					}
					break;
				default:
					break;
				}
			}
		});
	}

	private void initView() {
		areaListView.setChoiceMode(AbsListView.CHOICE_MODE_SINGLE);
		mCountryAdapter = new CountryAdapter(AreaSelectActivity.this,
				countryList);
		areaListView.setAdapter(mCountryAdapter);
		if (curCountry.contains("CN") || curCountry.contains("TH")) {
			// Row 1 is Southeast Asia and row 0 is Europe, matching the order initData fills
			// countryList.
			areaListView.setItemChecked(1, true);
		} else {
			areaListView.setItemChecked(0, true);
		}
	}

	private void initData() {
		countryList.add("Europe");
		countryList.add("Southeast Asia");

		Locale mLocale = Locale.getDefault();
		// Only logs the locale's country; decisions use the value from BLCommonUtils.getCountry.
		Log.i("Country", "country:" + mLocale.getCountry());
		curCountry = BLCommonUtils.getCountry();
	}
}
