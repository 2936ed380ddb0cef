/*
 * Lists service phone numbers by country and opens the dialer with the tapped number filled in.
 * initView passes the list to TelephoneAdapter before initData fills it.
 */
package com.ixretra.aircondition.activity;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.ixretra.aircondition.R;
import com.ixretra.aircondition.adapter.TelephoneAdapter;
import com.ixretra.aircondition.data.TelephoneInfo;
import com.ixretra.aircondition.view.OnItemSingleClickListener;

import java.util.ArrayList;
import java.util.List;

public class ServiceTelephoneActivity extends TitleActivity {

	private ListView teleListView;

	/**
	 * The fixed country and number entries, in display order.
	 */
	private List<TelephoneInfo> teleInfos = new ArrayList<>();
	private TelephoneAdapter mTelephoneAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_service_telephone);

		setTitle(R.string.str_service_phone,getResources().getColor(R.color.ixretra_blue));
		setTitleBackgroundColor(Color.WHITE);

		setBackIVisible(R.drawable.arrow_left);

		findView();
		setListener();
		// The list goes to the adapter in initView and is filled afterwards by initData.
		initView();
		initData();
	}

	private void findView() {

		teleListView = this.findViewById(R.id.phone_number_listView);

	}

	private void setListener() {
		teleListView.setOnItemClickListener(new OnItemSingleClickListener() {
			@Override
			public void doOnClick(AdapterView<?> parent, final View view,
									final int position, long id) {

				// No header views are added, so the click position indexes teleInfos directly.
				String strPhoneNumber = teleInfos.get(position).getPhoneNumber();
				// ACTION_DIAL only fills in the dialer and does not place the call, so no call
				// permission is needed. The number goes into the tel: URI exactly as stored,
				// spaces and parentheses included.
				Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:"+strPhoneNumber));
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(intent);
			}
		});

	}

	private void initData() {
		// Country names are in local spelling. Two rows share the same name with different numbers
		// and show as separate entries.
		teleInfos.add(new TelephoneInfo("ALBANIA", "+355 555 0101"));
		teleInfos.add(new TelephoneInfo("BELGIQUE/BELGIË/BELGIEN", "+32 555 0102"));
		teleInfos.add(new TelephoneInfo("ČESKÁ REPUBLIKA", "+420 555 0103"));
		teleInfos.add(new TelephoneInfo("DANMARK", "+45 555 0104"));
		teleInfos.add(new TelephoneInfo("DEUTSCHLAND", "+49 555 0105"));
		teleInfos.add(new TelephoneInfo("EESTI", "+372 555 0106"));
		teleInfos.add(new TelephoneInfo("ESPAÑA", "+34 555 0107"));
		teleInfos.add(new TelephoneInfo("FRANCE", "0555 000 108"));
		teleInfos.add(new TelephoneInfo("GREAT BRITAIN", "+44 555 0109"));
		teleInfos.add(new TelephoneInfo("HELLAS", "+30 555 0110"));
		teleInfos.add(new TelephoneInfo("HRVATSKA", "+385 555 0111"));
		teleInfos.add(new TelephoneInfo("IRELAND", "0555000112"));
		teleInfos.add(new TelephoneInfo("ITALIA", "+39 555 0113"));
		teleInfos.add(new TelephoneInfo("LATVIJA", "+371 555 0114"));
		teleInfos.add(new TelephoneInfo("LIETUVA", "+370 555 0115"));
		teleInfos.add(new TelephoneInfo("LUXEMBOURG", "+352 555 0116"));
		teleInfos.add(new TelephoneInfo("MAGYARORSZÁG", "(06-1) 555-0117"));
		teleInfos.add(new TelephoneInfo("MAGYARORSZÁG", "(06-1) 555-0118"));
		teleInfos.add(new TelephoneInfo("NEDERLAND", "+31 555 0119"));
		teleInfos.add(new TelephoneInfo("NORGE", "+47 555 0120"));
		teleInfos.add(new TelephoneInfo("ÖSTERREICH", "+43 555 0121"));
		teleInfos.add(new TelephoneInfo("POLSKA", "+48 555 0122"));
		teleInfos.add(new TelephoneInfo("PORTUGAL", "+351 555 0123"));
		teleInfos.add(new TelephoneInfo("ROMANIA", "+40 555 0124"));
		teleInfos.add(new TelephoneInfo("SCHWEIZ/SUISSE/SVIZZERA", "0555 000 125"));
		teleInfos.add(new TelephoneInfo("SLOVENIJA", "+386 555 0126"));
		teleInfos.add(new TelephoneInfo("SLOVENSKO", "032 5550127"));
		teleInfos.add(new TelephoneInfo("SUOMI", "030 555 0128"));
		teleInfos.add(new TelephoneInfo("SVERIGE", "+46 555 0129"));
		teleInfos.add(new TelephoneInfo("TÜRKIYE", "+90 555 0130"));
		teleInfos.add(new TelephoneInfo("РОССИЯ", "8-800-555-0131"));
		teleInfos.add(new TelephoneInfo("УКРАЇНА", "+380 555 0132"));

	}

	private void initView() {

		mTelephoneAdapter = new TelephoneAdapter(this, teleInfos);
		// The empty footer is added before setAdapter, which older Android versions require.
		teleListView.addFooterView(new View(this));
		teleListView.setAdapter(mTelephoneAdapter);
	}

}
