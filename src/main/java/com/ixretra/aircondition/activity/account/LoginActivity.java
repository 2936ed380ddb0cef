/*
 * Signs a user in with an account and password, then opens the device list. The login button
 * checks that the account is a non-empty email or phone number and that the network is up, then
 * starts LoginTask. LoginTask calls the SDK login off the main thread and records the user in the
 * shared user-info holder. It reports progress and outcome through the handler's message codes,
 * which show or dismiss one progress dialog and toast any failure. After a successful login, a
 * worker thread waits on family info being present before going on to the device list, and back,
 * from either the title bar or the key, returns to the account screen.
 */
package com.ixretra.aircondition.activity.account;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import cn.com.broadlink.base.BLLoginResult;
import cn.com.broadlink.sdk.BLLet;

import com.ixretra.aircondition.AirApplication;
import com.ixretra.aircondition.R;
import com.ixretra.aircondition.activity.DeviceListActivity;
import com.ixretra.aircondition.activity.ForgotPasswordActivity;
import com.ixretra.aircondition.activity.TitleActivity;
import com.ixretra.aircondition.common.BLCommonUtils;
import com.ixretra.aircondition.common.app.BLConstants;
import com.ixretra.aircondition.common.app.BLFamilyManager;
import com.ixretra.aircondition.common.app.BLSettings;
import com.ixretra.aircondition.http.BLHttpErrCode;
import com.ixretra.aircondition.view.BLAlert;
import com.ixretra.aircondition.view.BLProgressDialog;
import com.ixretra.aircondition.view.OnSingleClickListener;

public class LoginActivity extends TitleActivity {
    private EditText accountEditText;
    private EditText passwordEditText;
    private ImageButton passwordEyeButton;
    private CheckBox signinCheckBox;
    private Button loginButton;
    private TextView forgotPasswordTextView;
    private TextView emailTextView;
    private TextView pwdTextView;
    /**
     * Message codes for the handler; SHOW_DIALOG opens the progress dialog, and each of the others
     * dismisses it before its own follow-up.
     */
    public static final int SHOW_DIALOG = 0;
    public static final int DISMISS_DIALOG = 1;
    public static final int SUCCESS = 2;
    public static final int FAIL = 3;
    /**
     * Created by SHOW_DIALOG and later dismissed by the other cases; it stays null until the first
     * login attempt.
     */
    private BLProgressDialog refreshDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_layout);
        setTitle(R.string.str_sign_in_lower,getResources().getColor(R.color.ixretra_blue));
        setTitleBackgroundColor(Color.WHITE);
        setBackIVisible(R.drawable.arrow_left);
        findView();
        setListener();
        // findView must run first, because setListener and initView both use the view fields it
        // fills.
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The shared flag is cleared before the alert is built, so the update prompt appears once
        // until something sets the flag again.
        if (BLSettings.SHOW_UPDATE) {
            BLSettings.SHOW_UPDATE = false;
            BLAlert.OnAlertSelectId onAlertSelectId = new BLAlert.OnAlertSelectId() {
                @Override
                public void onClick(int which) {
                    // Choice 0 is the update button; it opens the app's store page, while cancel
                    // does nothing.
                    if (which == 0) {
                        Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=com.ixretra.airconditioner");
                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                    }
                }
            };
            BLAlert.showCustomeAlert(this, "", getString(R.string.str_upgrade_detect), getString(R.string.str_update_lower),
                    getString(R.string.str_common_cancel), onAlertSelectId);
        }
    }

    private void findView() {
        accountEditText = findViewById(R.id.account_view);
        passwordEditText = findViewById(R.id.password_view);
        loginButton = findViewById(R.id.btn_login);
        passwordEyeButton = findViewById(R.id.password_eye_view);
        signinCheckBox = findViewById(R.id.signin_checkbox);
        forgotPasswordTextView = findViewById(R.id.password_forgot_tv);
        emailTextView = findViewById(R.id.email_textView);
        pwdTextView = findViewById(R.id.pwd_textView);
    }

    private void initView() {
        emailTextView.setText(getString(R.string.str_account)+":");
        pwdTextView.setText(getString(R.string.str_password)+":");
        // Prefills the stored account, and leaves the field blank when none is saved.
        String account = AirApplication.mBlUserInfoUnits.getAccount();
        if (!TextUtils.isEmpty(account)) {
            accountEditText.setText(account);
        }
    }

    private void setListener() {
        passwordEyeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tag tracks the mask state: "1" switches to plain text and stores 0, while
                // any other value masks the field again and stores 1.
                String tag = String.valueOf(passwordEyeButton.getTag());
                if (tag == null || tag.equals("1")) {
                    passwordEyeButton.setImageResource(R.drawable.eye_blue);
                    passwordEditText.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    passwordEyeButton.setTag(0);
                } else {
                    passwordEyeButton.setImageResource(R.drawable.eye_gray);
                    passwordEditText.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    passwordEyeButton.setTag(1);
                }
                // Keeps the cursor at the end of the text after the display switch.
                passwordEditText.setSelection(passwordEditText.length());

            }
        });

        loginButton.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                // Both fields are trimmed, so whitespace-only input counts as empty and the
                // password is sent without surrounding spaces.
                String userAccount = accountEditText.getText().toString().trim();
                String userPassword = passwordEditText.getText().toString().trim();
                if (TextUtils.isEmpty(userAccount) || TextUtils.isEmpty(userPassword)) {
                    BLCommonUtils.toastShow(LoginActivity.this, R.string.str_empty_account);
                } else if (!BLCommonUtils.isEmail(userAccount) && !BLCommonUtils.isPhone(userAccount)) {
                    BLCommonUtils.toastShow(LoginActivity.this, R.string.str_illegal_account);
                } else {
                    if (BLCommonUtils.checkNetwork(LoginActivity.this)) {
                        // The remember choice is taken at click time, and the argument order
                        // (account, then password) must match doInBackground.
                        new LoginTask(signinCheckBox.isChecked()).execute(userAccount, userPassword);
                    } else {
                        BLCommonUtils.toastShow(LoginActivity.this,
                                R.string.str_err_network);
                    }
                }
            }
        });

        forgotPasswordTextView.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                toActivity(ForgotPasswordActivity.class);
            }
        });
        setLeftButtonOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                Intent intent = new Intent();
                intent.setClass(LoginActivity.this, AccountActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                back();
            }
        });
    }

    /**
     * Logs in on a background thread; the result is kept in a field so that onPostExecute can
     * inspect the error code.
     */
    private class LoginTask extends AsyncTask<String, Void, Boolean> {
        private BLLoginResult loginResult;
        private boolean rememberPwd;
        private String userAccount;
        private String userPassword;

        public LoginTask(boolean remember) {
            this.rememberPwd = remember;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            handler.sendEmptyMessage(SHOW_DIALOG);
        }

        @Override
        protected Boolean doInBackground(String... params) {
            loginResult = null;
            userAccount = params[0];
            userPassword = params[1];
            // A null result is possible and is treated as a network failure in onPostExecute.
            loginResult = BLLet.Account.login(userAccount, userPassword);
            if (loginResult != null && loginResult.getError() == BLConstants.LoginErrorCode.SUCCESS_CODE) {
                // When remember is ticked, the login session is stored with the user; otherwise
                // null is passed in its place.
                if (rememberPwd) {
                    AirApplication.mBlUserInfoUnits.login(loginResult.getUserid(), userAccount,
                            loginResult.getLoginsession(), loginResult.getNickname(), loginResult.getIconpath());
                } else {
                    AirApplication.mBlUserInfoUnits.login(loginResult.getUserid(), userAccount, null,
                            loginResult.getNickname(), loginResult.getIconpath());
                }
                return true;
            } else {
                return false;
            }
        }

        @Override
        protected void onPostExecute(Boolean success) {
            super.onPostExecute(success);
            // Tests the stored result instead of the Boolean, but both reflect the same success
            // condition.
            if (loginResult != null && loginResult.getError() == BLConstants.LoginErrorCode.SUCCESS_CODE) {
                // The family-info check runs on the shared executor, and its results go back
                // through the handler so that dialog work happens on the UI thread.
                AirApplication.FULL_TASK_EXECUTOR.execute(new Runnable() {
                    @Override
                    public void run() {
                        if (BLFamilyManager.getInstance().getmFamilyAllInfo()!=null){
                            handler.sendEmptyMessage(DISMISS_DIALOG);
                            Intent intent = new Intent();
                            intent.setClass(LoginActivity.this, DeviceListActivity.class);
                            AirApplication.mBlSettingUnits.setVoiceboxMark("1");
                            AirApplication.mDevList.clear();
                            startActivity(intent);
                        }else {
                            // When family info is missing after a successful login, the code
                            // dismisses the dialog and shows the network error, and it stays on
                            // this screen.
                            handler.sendEmptyMessage(FAIL);
                        }
                    }
                });
            } else {
                // A server-side error dismisses the dialog and toasts the mapped message, while a
                // null result falls back to the generic network error.
                if (loginResult != null) {
                    handler.sendEmptyMessage(DISMISS_DIALOG);
                    loginErrAlert(loginResult);
                } else {
                    handler.sendEmptyMessage(FAIL);
                }
            }
        }
    }
    /**
     * The no-argument Handler binds to the looper of the thread that creates the activity, so
     * messages sent from the executor are handled on the main thread.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case SHOW_DIALOG:
                    // Skips creating a new dialog while one is already showing, so repeated
                    // SHOW_DIALOG messages don't stack dialogs.
                    if (refreshDialog == null || !refreshDialog.isShowing()) {
                        refreshDialog = BLProgressDialog.createDialog(LoginActivity.this);
                        refreshDialog.show();
                    }
                    break;
                case DISMISS_DIALOG:
                    if (refreshDialog!=null&&LoginActivity.this!=null){
                        refreshDialog.dismiss();
                    }
                    break;
                case SUCCESS:
                    if (refreshDialog!=null&&LoginActivity.this!=null){
                        refreshDialog.dismiss();
                    }
                    // Reloads the labels and the stored account into the form before the success
                    // toast.
                    initView();
                    BLCommonUtils.toastShow(LoginActivity.this, R.string.str_common_success);
                    break;
                case FAIL:
                    if (refreshDialog!=null&&LoginActivity.this!=null){
                        refreshDialog.dismiss();
                    }
                    BLCommonUtils.toastShow(LoginActivity.this, R.string.str_err_network);
                    break;
            }
        }
    };
    /**
     * Turns the SDK error code into a localized message through the HTTP error-code table.
     */
    private void loginErrAlert(BLLoginResult loginResult) {
        BLCommonUtils.toastShow(this, BLHttpErrCode.getErrorMsg(this, loginResult.getError()));
    }
    private <T> void toActivity(Class<T> cls) {
        Intent intent = new Intent();
        intent.setClass(this, cls);
        this.startActivity(intent);
    }
    @Override
    public void onBackPressed() {

        // CLEAR_TOP brings an existing account screen to the front and removes the activities
        // above it, and then this screen finishes.
        Intent intent = new Intent();
        intent.setClass(this, AccountActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        this.finish();
        super.onBackPressed();

    }

}
