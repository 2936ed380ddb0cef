/*
 * Shows the entry screen shown before sign-in. It has a swipeable pager of three title-and-message
 * cards with a dot indicator, and buttons that open the sign-in screen, the area selection that
 * starts registration, and a support screen. onCreate binds views, then attaches listeners, then
 * fills the pager, in that order because the listeners and the adapter use the looked-up view
 * fields. Each resume checks a shared update flag and clears it before showing an upgrade prompt,
 * so one setting of the flag gives one prompt; picking the first option opens the store page in a
 * new task.
 */
package com.ixretra.aircondition.activity.account;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.ixretra.aircondition.R;
import com.ixretra.aircondition.activity.BaseActivity;
import com.ixretra.aircondition.activity.SupportActivity;
import com.ixretra.aircondition.common.app.BLSettings;
import com.ixretra.aircondition.view.BLAlert;
import com.ixretra.aircondition.view.FlowIndicator;
import com.ixretra.aircondition.view.OnSingleClickListener;
import com.ixretra.aircondition.view.cycleviewpager.RecyclingPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class AccountActivity extends BaseActivity {

	private FlowIndicator mFlowIndicator;

	private Button signinButton;

	private Button registerButton;

	private ViewPager mADViewPager;

	private LinearLayout supportLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_account);

		findView();
		setListener();
		initView();
	}

	@Override
	protected void onResume() {
		super.onResume();

		if (BLSettings.SHOW_UPDATE) {
			BLSettings.SHOW_UPDATE = false;
			BLAlert.OnAlertSelectId mOnAlertSelectId = new BLAlert.OnAlertSelectId() {

				@Override
				public void onClick(int which) {
					// Only choice index 0 acts; any other choice just closes the alert.
					if (which == 0) {
						Uri uri = Uri
								.parse("https://play.google.com/store/apps/details?id=com.ixretra.airconditioner");
						Intent intent = new Intent(Intent.ACTION_VIEW, uri);
						intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						startActivity(intent);
					}
				}
			};
			BLAlert.showCustomeAlert(AccountActivity.this, "",
					getString(R.string.str_upgrade_detect), getString(R.string.str_update_lower),
					getString(R.string.str_common_cancel), mOnAlertSelectId);
		}
	}

	private void findView() {
		mADViewPager = findViewById(R.id.ad_viewpager);
		mFlowIndicator = findViewById(R.id.point_view);
		signinButton = findViewById(R.id.btn_signin);
		registerButton = findViewById(R.id.btn_register);
		supportLayout = findViewById(R.id.support_layout);
	}

	private void setListener() {
		signinButton.setOnClickListener(new OnSingleClickListener() {

			@Override
			public void doOnClick(View v) {
				toActivity(LoginActivity.class);
			}
		});

		registerButton.setOnClickListener(new OnSingleClickListener() {

			@Override
			public void doOnClick(View v) {
				toActivity(AreaSelectActivity.class);
			}
		});

		supportLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(AccountActivity.this, SupportActivity.class);
				intent.putExtra("INTENT_NAME", "INTENT_ACCOUNT");
				startActivity(intent);
			}
		});
	}

	private void initView() {
		// Title and message lists are parallel: index i of each forms page i, so both must be
		// filled together and in the same order.
		List<Integer> titleIdList = new ArrayList<Integer>();
		List<Integer> msgIdList = new ArrayList<Integer>();
		titleIdList.add(R.string.str_stay_connect);
		titleIdList.add(R.string.str_comfort_fingertips);
		titleIdList.add(R.string.str_phone_notifications);

		msgIdList.add(R.string.str_stay_connect_msg);
		msgIdList.add(R.string.str_comfort_fingertips_msg);
		msgIdList.add(R.string.str_phone_notifications_msg);

		TextPagerAdapter mTextAdapter = new TextPagerAdapter(
				AccountActivity.this, titleIdList, msgIdList);
		mADViewPager.setAdapter(mTextAdapter);
		// One dot per title, three here.
		mFlowIndicator.setCount(titleIdList.size());
		mADViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				// The dot follows the page being scrolled, folded by modulo 3: positions 0 to 2
				// are unchanged, and a position past the three pages, such as 4, would still light
				// dot 1.
				mFlowIndicator.setSeletion(position % 3);
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// After the default handling finishes the activity, the whole process ends, so back from
		// this screen leaves the app instead of returning to any earlier screen.
		System.exit(0);
	}

	/**
	 * Pager adapter that builds each page from the parallel title and message resource ids; size
	 * is taken once in the constructor, so later changes to the lists are not seen by the loop
	 * arithmetic.
	 */
	private class TextPagerAdapter extends RecyclingPagerAdapter {

		private List<Integer> titleIdList;
		private List<Integer> msgIdList;

		private int size;
		private Context context;
		private boolean isInfiniteLoop;

		public TextPagerAdapter(Context context, List<Integer> titleIdList,
				List<Integer> msgIdList) {
			this.context = context;
			this.titleIdList = titleIdList;
			this.msgIdList = msgIdList;
			this.size = titleIdList.size();
			isInfiniteLoop = false;
		}

		/**
		 * With looping on, reports Integer.MAX_VALUE pages so swiping never reaches an end;
		 * otherwise the real item count.
		 */
		@Override
		public int getCount() {
			// Infinite loop
			return isInfiniteLoop ? Integer.MAX_VALUE : titleIdList.size();
		}

		/**
		 * Maps a pager position to an index in the item lists.
		 */
		private int getPosition(int position) {
			// Example: with looping on and size 3, pager position 7 maps to 7 % 3 = 1, the second
			// item; without looping the position is used as is and must be below size.
			return isInfiniteLoop ? position % size : position;
		}

		@Override
		public View getView(int position, View view, ViewGroup container) {
			int pos = position;
			ViewHolder holder;

			// A recycled page view already carries its ViewHolder as its tag, so findViewById runs
			// only when a fresh view is inflated.
			if (view == null) {
				holder = new ViewHolder();
				view = LayoutInflater.from(context).inflate(
						R.layout.text_list_item, null);
				holder.titleTextView = view
						.findViewById(R.id.title_tv);
				holder.msgTextView = view.findViewById(R.id.msg_tv);
				view.setTag(holder);
			} else {
				holder = (ViewHolder) view.getTag();
			}

			// Passing an Integer to setText resolves it as a string resource id.
			holder.titleTextView.setText(titleIdList.get(getPosition(pos)));
			holder.msgTextView.setText(msgIdList.get(getPosition(pos)));
			return view;
		}

		private class ViewHolder {
			TextView titleTextView;
			TextView msgTextView;
		}

		/**
		 * @return the isInfiniteLoop
		 */
		public boolean isInfiniteLoop() {
			return isInfiniteLoop;
		}

		/**
		 * @param isInfiniteLoop
		 *            the isInfiniteLoop to set
		 */
		public void setInfiniteLoop(boolean isInfiniteLoop) {
			this.isInfiniteLoop = isInfiniteLoop;
		}
	}

	/**
	 * Starts the given activity class with an empty intent; this screen stays on the back stack.
	 */
	private <T> void toActivity(Class<T> c) {
		Intent i = new Intent();
		i.setClass(this, c);
		startActivity(i);
	}
}
