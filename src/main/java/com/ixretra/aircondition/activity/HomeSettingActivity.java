/*
 * Manages the user's families and hosts a small test panel for time conversion and AES. Families
 * come from BLFamilyManager's cached list into blFamilyAllInfos, which is the list mFamilyAdapter
 * shows in a pull-to-refresh swipe-menu list. The refresh button fetches them from the cloud with
 * RefreshTask, and tapping a row confirms and runs DelFamilyTask. Both tasks run on
 * AirApplication.FULL_TASK_EXECUTOR and edit blFamilyAllInfos on the UI thread before notifying
 * the adapter. Each onResume reloads the cached list and generates a fresh secretKey, which the
 * encrypt and decrypt buttons then share.
 */
package com.ixretra.aircondition.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import cn.com.broadlink.base.BLBaseResult;
import cn.com.broadlink.sdk.BLLet;
import cn.com.broadlink.sdk.param.family.BLFamilyAllInfo;
import cn.com.broadlink.sdk.param.family.BLFamilyRoomInfo;
import cn.com.broadlink.sdk.result.family.BLAllFamilyInfoResult;
import cn.com.broadlink.sdk.result.family.BLFamilyIdListGetResult;
import cn.com.broadlink.sdk.result.family.BLFamilyInfoResult;

import com.ixretra.aircondition.AirApplication;
import com.ixretra.aircondition.R;
import com.ixretra.aircondition.adapter.FamilyAdapter;
import com.ixretra.aircondition.common.ACCommonUtils;
import com.ixretra.aircondition.common.AesUtils;
import com.ixretra.aircondition.common.BLCommonUtils;
import com.ixretra.aircondition.common.app.BLFamilyManager;
import com.ixretra.aircondition.view.BLAlert;
import com.ixretra.aircondition.view.BLProgressDialog;
import com.ixretra.aircondition.view.OnSingleClickListener;

import edu.swu.pulltorefreshswipemenulistview.library.PullToRefreshSwipeMenuListView;
import edu.swu.pulltorefreshswipemenulistview.library.pulltorefresh.interfaces.IXListViewListener;
import edu.swu.pulltorefreshswipemenulistview.library.swipemenu.bean.SwipeMenu;
import edu.swu.pulltorefreshswipemenulistview.library.swipemenu.bean.SwipeMenuItem;
import edu.swu.pulltorefreshswipemenulistview.library.swipemenu.interfaces.OnMenuItemClickListener;
import edu.swu.pulltorefreshswipemenulistview.library.swipemenu.interfaces.OnSwipeListener;
import edu.swu.pulltorefreshswipemenulistview.library.swipemenu.interfaces.SwipeMenuCreator;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class HomeSettingActivity extends TitleActivity {

    private static final String TAG = "HomeSettingActivity";
    private Button refreshButton;
    private Button switchHomeButton;
    private Button tranformTimeButton;
    private PullToRefreshSwipeMenuListView familyListView;
    private EditText phoneTimeText, serverTimeText;
    private Button encryptButton, decryptButton;
    private TextView logTextView;
    private Handler mHandler;
    /**
     * Holds one running log of the key, encryption and decryption results; entries are only ever
     * appended, and the whole buffer is shown again after each step.
     */
    private StringBuffer testLog = new StringBuffer("测试结果: \n");
    /**
     * Replaced on every onResume through initData, so encrypt and decrypt always use the most
     * recently generated key.
     */
    private String secretKey;
    private FamilyAdapter mFamilyAdapter;
    /**
     * This same list object is the adapter's data, so code clears and refills it rather than
     * assigning a new list.
     */
    private List<BLFamilyAllInfo> blFamilyAllInfos = new ArrayList<BLFamilyAllInfo>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_setting);
        // Created on the main thread, so the delayed refresh callbacks below run there and can
        // touch the list view.
        mHandler = new Handler();
        setTitle(R.string.str_home_settings, Color.BLACK);
        setTitleBackgroundColor(Color.WHITE);
        setBackIVisible(R.drawable.arrow_left);
        findView();
        setListener();
        // initView must come before onResume's initData, because initData notifies mFamilyAdapter,
        // which initView creates.
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Loading here rather than in onCreate makes the list reflect changes made in
        // SwitchHomeActivity or AddHomeActivity when the user returns.
        initData();
    }

    private void findView() {
        phoneTimeText = findViewById(R.id.phone_time_tv);
        serverTimeText = findViewById(R.id.server_time_tv);
        logTextView = findViewById(R.id.log_tv);
        tranformTimeButton = findViewById(R.id.btn_tranfer_time);
        refreshButton = findViewById(R.id.btn_refresh_home);
        switchHomeButton = findViewById(R.id.btn_switch_home);
        encryptButton = findViewById(R.id.btn_encrypt);
        decryptButton = findViewById(R.id.btn_decrypt);
        familyListView = findViewById(R.id.family_listView);
    }

    private void setListener() {
        refreshButton.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                // A new task object is made for each click because an AsyncTask instance can run
                // only once.
                new RefreshTask().executeOnExecutor(AirApplication.FULL_TASK_EXECUTOR);
            }
        });

        switchHomeButton.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                Intent intent = new Intent();
                intent.setClass(HomeSettingActivity.this, SwitchHomeActivity.class);
                HomeSettingActivity.this.startActivity(intent);
            }
        });

        setRightButtonOnClickListener(0, 0, R.drawable.add_device_icon, new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                Intent intent = new Intent();
                intent.setClass(HomeSettingActivity.this, AddHomeActivity.class);
                HomeSettingActivity.this.startActivity(intent);
            }
        });

        tranformTimeButton.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                String phoneTime = phoneTimeText.getText().toString().trim();
                String serverTime = serverTimeText.getText().toString().trim();
                // The phone field takes priority: if both fields hold text, only the server time
                // is recomputed from the phone time; if both are empty, nothing happens.
                if (!TextUtils.isEmpty(phoneTime)) {
                    serverTimeText.setText(ACCommonUtils.getServerTime(phoneTime));
                } else if (!TextUtils.isEmpty(serverTime)) {
                    phoneTimeText.setText(ACCommonUtils.getLocalTime(serverTime));
                }
            }
        });

        encryptButton.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                // Encrypts the phone field's text and writes the result into the server field, so
                // the decrypt button can reverse it from there.
                String phoneTime = phoneTimeText.getText().toString().trim();
                testLog.append("AES加密前数据:      " + phoneTime + "\n");
                testLog.append("AES加密前数据长度:  " + phoneTime.length() + "\n");
                logTextView.setText(testLog);
                // The elapsed time, in milliseconds, covers only the AesUtils.encrypt call.
                long startTime = System.currentTimeMillis();
                String encryptData = AesUtils.encrypt(secretKey, phoneTime);
                long endTime = System.currentTimeMillis();
                testLog.append("AES加密耗时:         " + (endTime - startTime) + "\n");
                testLog.append("AES加密后数据:      " + encryptData + "\n");
                serverTimeText.setText(encryptData);
                testLog.append("AES加密后数据长度:  " + encryptData.length() + "\n\n");
                logTextView.setText(testLog);
            }
        });

        decryptButton.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                // Decrypts whatever the server field holds with the current secretKey, then puts
                // the plain text back into the phone field.
                String serverTime = serverTimeText.getText().toString().trim();
                long startTime = System.currentTimeMillis();
                String decryptData = AesUtils.decrypt(secretKey, serverTime);
                long endTime = System.currentTimeMillis();
                testLog.append("AES解密耗时:         " + (endTime - startTime) + "\n");
                testLog.append("AES解密后数据:       " + decryptData + "\n");
                phoneTimeText.setText(decryptData);
                testLog.append("AES解密后数据长度:   " + decryptData.length() + "\n\n");
                logTextView.setText(testLog);
            }
        });

        // Neither callback loads data; each only ends the pull animation after 2000 ms. Real data
        // arrives through the refresh button's RefreshTask, and load-more is switched off in
        // initView.
        familyListView.setXListViewListener(new IXListViewListener() {
            @Override
            public void onRefresh() {
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        SimpleDateFormat format = new SimpleDateFormat("MM-dd HH:mm", Locale.getDefault());
                        onLoad();
                    }
                }, 2000);
            }

            @Override
            public void onLoadMore() {
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        onLoad();
                    }
                }, 2000);
            }
        });

        familyListView.setOnMenuItemClickListener(new OnMenuItemClickListener() {
            @Override
            public void onMenuItemClick(int position, SwipeMenu menu, int index) {
                // index follows the order in which the menu creator adds items: 0 is the grey
                // "Open" item and 1 is the delete icon. Both cases only show a toast.
                final BLFamilyAllInfo mappingInfo =blFamilyAllInfos.get(position);
                switch (index) {
                    case 0:
                        BLCommonUtils.toastShow(HomeSettingActivity.this, "Open");
                        break;

                    case 1:
                        BLCommonUtils.toastShow(HomeSettingActivity.this, "Delete");
                        break;
                }
            }
        });

        familyListView.setOnSwipeListener(new OnSwipeListener() {
            @Override
            public void onSwipeStart(int position) {

            }

            @Override
            public void onSwipeEnd(int position) {

            }
        });
        familyListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // Returning false leaves the long press unconsumed by this listener.
                BLCommonUtils.toastShow(HomeSettingActivity.this, "Long click: " + position);
                return false;
            }
        });

        familyListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {

                // Item positions here are one ahead of blFamilyAllInfos, so one is subtracted.
                // familyPosition goes to DelFamilyTask, which removes that row afterwards. The
                // header and footer rows hold no family.
                if (position < 1 || position > blFamilyAllInfos.size()) {
                    return;
                }
                // For example, tapping list position 1 gives familyPosition 0, the first family in
                // blFamilyAllInfos.
                final int familyPosition=position-1;
                final BLFamilyAllInfo familyAllInfo=blFamilyAllInfos.get(position-1);
                BLAlert.OnAlertSelectId selectId=new BLAlert.OnAlertSelectId() {
                    @Override
                    public void onClick(int which) {
                        // Only choice 0 starts the deletion; any other choice closes the prompt
                        // without changes. The index is passed as the task's parameter so it can
                        // remove that row on success.
                        if(which==0){
                            new DelFamilyTask(familyAllInfo).executeOnExecutor(AirApplication.FULL_TASK_EXECUTOR,familyPosition);
                        }
                    }
                };

                BLAlert.showCustomeAlert(
                        HomeSettingActivity.this,
                        "", "Delete the Family?",getString(R.string.str_common_yes),getString(R.string.str_common_no), selectId);
            }
        });
    }

    private void initView() {

        mFamilyAdapter=new FamilyAdapter(HomeSettingActivity.this,blFamilyAllInfos);
        familyListView.setAdapter(mFamilyAdapter);
        // Pulling down only triggers the timed stop in onRefresh; fresh data comes from
        // RefreshTask.
        familyListView.setPullRefreshEnable(true);
        // 设置是否可以上拉
        familyListView.setPullLoadEnable(false);
        // Builds two 90 dp items for each row's swipe menu, a grey "Open" title and a red delete
        // icon; the order of addMenuItem calls sets the index seen in onMenuItemClick.
        SwipeMenuCreator creator = new SwipeMenuCreator() {

            @Override
            public void create(SwipeMenu menu) {
                // create "open" item
                SwipeMenuItem openItem = new SwipeMenuItem(
                        getApplicationContext());
                // set item background
                openItem.setBackground(new ColorDrawable(Color.rgb(0xC9, 0xC9,
                        0xCE)));
                // set item width
                openItem.setWidth(BLCommonUtils.dip2px(HomeSettingActivity.this, 90));
                // set item title
                openItem.setTitle("Open");
                // set item title fontsize
                openItem.setTitleSize(18);
                // set item title font color
                openItem.setTitleColor(Color.WHITE);
                // add to menu
                menu.addMenuItem(openItem);

                // create "delete" item
                SwipeMenuItem deleteItem = new SwipeMenuItem(
                        getApplicationContext());
                // set item background
                deleteItem.setBackground(new ColorDrawable(Color.rgb(0xF9,
                        0x3F, 0x25)));
                // set item width
                deleteItem.setWidth(BLCommonUtils.dip2px(HomeSettingActivity.this, 90));
                // set a icon
                deleteItem.setIcon(R.drawable.btn_delete);
                // add to menu
                menu.addMenuItem(deleteItem);
            }
        };
        familyListView.setMenuCreator(creator);
    }


    private void initData() {
        // Copies from the manager's in-memory list without a network call; clearing first keeps
        // duplicates out when onResume runs again.
        blFamilyAllInfos.clear();
        blFamilyAllInfos.addAll(BLFamilyManager.getInstance().getmFamilyAllInfoList());
        mFamilyAdapter.notifyDataSetChanged();
        // A new key on each resume is logged with its length, so earlier ciphertext in the server
        // field is then decrypted with a different key.
        secretKey = AesUtils.generateKey();
        testLog.append("AES动态secretKey ---->" + secretKey + "\n长度： " + secretKey.length() + "\n\n");
        logTextView.setText(testLog);
    }


    private void onLoad() {
        // Clears the "last refreshed" label, then ends both the pull-down and load-more
        // animations.
        familyListView.setRefreshTime("");
        familyListView.stopRefresh();
        familyListView.stopLoadMore();
    }


    /**
     * Fetches the family id list from the cloud. If the list is empty it first creates a default
     * family, and then loads full info for all families. The progress dialog is shown before the
     * work and dismissed afterward. On success the result replaces the whole displayed list.
     */
    private class RefreshTask extends
            AsyncTask<String, Void, BLAllFamilyInfoResult> {
        private BLProgressDialog mBlProgressDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mBlProgressDialog = BLProgressDialog
                    .createDialog(HomeSettingActivity.this);
            mBlProgressDialog.show();
        }

        @Override
        protected BLAllFamilyInfoResult doInBackground(String... params) {

            BLFamilyIdListGetResult familyIdResult = BLFamilyManager
                    .getInstance().requestFamilyId();
            // Status 0 means success. Any other status shows the code and message, and null is
            // returned, so onPostExecute also shows a generic error.
            if (familyIdResult.getStatus() == 0) {
                // An empty id list means no family exists yet. A family named "Ixretra Family"
                // is created, and the full info is then requested.
                if (familyIdResult.getIdInfoList().size() == 0) {
                    BLFamilyInfoResult defaultFamily = BLFamilyManager
                            .getInstance().createDefaultFamily(
                                    "Ixretra Family", null);
                    if (defaultFamily.getStatus() == 0) {
                        return BLFamilyManager.getInstance()
                                .requestFamilyInfo();
                    } else {
                        BLCommonUtils.toastShow(
                                HomeSettingActivity.this,
                                defaultFamily.getStatus() + defaultFamily.getMsg());
                        return null;
                    }
                } else {
                    return BLFamilyManager.getInstance().requestFamilyInfo();
                }
            } else {
                BLCommonUtils.toastShow(
                        HomeSettingActivity.this, familyIdResult.getStatus()
                                + ":" + familyIdResult.getMsg());
                return null;

            }
        }

        @Override
        protected void onPostExecute(BLAllFamilyInfoResult result) {

            super.onPostExecute(result);
            // The dialog is dismissed on both paths before the result is checked.
            if (mBlProgressDialog != null && HomeSettingActivity.this != null) {
                mBlProgressDialog.dismiss();
                if (result != null) {
                    blFamilyAllInfos.clear();
                    // The cloud result replaces the list outright, so families deleted elsewhere
                    // disappear here too.
                    blFamilyAllInfos.addAll(result.getAllInfos());
                    mFamilyAdapter.notifyDataSetChanged();
                } else {
                    BLCommonUtils.toastShow(HomeSettingActivity.this, R.string.str_common_error);
                }
            }
        }
    }

    /**
     * Deletes a family by marking each of its rooms with action "del" and submitting them with the
     * family's id and version, then deleting the family itself. The Integer parameter is the list
     * index to drop on success.
     */
    private class DelFamilyTask extends AsyncTask<Integer, Void, BLBaseResult> {
        BLProgressDialog blProgressDialog;
        private BLFamilyAllInfo mFamilyAllInfo;
        /**
         * Written in doInBackground and read in onPostExecute; AsyncTask makes that write visible
         * to the UI thread.
         */
        private int position;

        public DelFamilyTask(BLFamilyAllInfo familyInfo) {
            this.mFamilyAllInfo = familyInfo;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            blProgressDialog = BLProgressDialog.createDialog(HomeSettingActivity.this, null);
            blProgressDialog.show();

        }

        @Override
        protected BLBaseResult doInBackground(Integer... params) {

            position = params[0];
            List<BLFamilyRoomInfo> infoList = mFamilyAllInfo.getRoomInfos();
            // Marks the room objects held by this family in place, so the objects inside
            // blFamilyAllInfos are changed even if the deletion later fails.
            for (int i = 0; i < infoList.size(); i++) {
                infoList.get(i).setAction("del");
            }
            BLBaseResult result = BLLet.Family.manageFamilyRooms(mFamilyAllInfo.getFamilyInfo().getFamilyId(), mFamilyAllInfo.getFamilyInfo().getFamilyVersion(), infoList);
            // The family is deleted only when the room change succeeded; result is then
            // overwritten, so the returned value reflects the last step tried.
            if (result != null && result.getStatus() == 0) {
                result = BLLet.Family.delFamily(mFamilyAllInfo.getFamilyInfo().getFamilyId(), mFamilyAllInfo.getFamilyInfo().getFamilyVersion());
            }
            // After a full success, the family ids and info are fetched again to update
            // BLFamilyManager's cache. These results are not checked and do not change the
            // returned value.
            if (result != null && result.getStatus() == 0 && BLFamilyManager.getInstance().requestFamilyId().getStatus() == 0) {
                BLFamilyManager.getInstance().requestFamilyInfo();
            }
            return result;
        }

        @Override
        protected void onPostExecute(BLBaseResult result) {
            super.onPostExecute(result);
            if (blProgressDialog != null && HomeSettingActivity.this != null) {
                blProgressDialog.dismiss();
                // A null result or a non-zero status from either step leaves the list untouched.
                if (result == null || result.getStatus() != 0) {
                    BLCommonUtils.toastShow(HomeSettingActivity.this, R.string.str_err_network);
                } else {
                    // Removes the row by the index recorded when it was tapped rather than
                    // reloading the list.
                    blFamilyAllInfos.remove(position);
                    mFamilyAdapter.notifyDataSetChanged();
                    BLCommonUtils.toastShow(HomeSettingActivity.this, "success");
                }
            }
        }
    }


}
