/*
 * Runs the account sign-up screen. The user types an account, which is an email address when the
 * region extra is "Europe" and a phone number otherwise, and asks for a verification code.
 * GetVerifyCodeTask sends that request off the UI thread and, on success, passes the account, dial
 * code and region to RegisterPwdActivity. Phone accounts may first be routed to PrivacyActivity,
 * depending on AirApplication.registerFlag. The dial code shown beside the field starts from the
 * device locale and can be replaced by a pick from SelectCountryActivity. The file also holds a
 * sign-up task that logs the user in, and a one-second countdown that swaps the "send code" link
 * for a seconds counter.
 */
package com.ixretra.aircondition.activity.account;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.LinkMovementMethod;
import android.text.method.PasswordTransformationMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import cn.com.broadlink.base.BLBaseResult;
import cn.com.broadlink.base.BLLoginResult;
import cn.com.broadlink.sdk.BLLet;
import cn.com.broadlink.sdk.param.account.BLRegistParam;

import com.ixretra.aircondition.AirApplication;
import com.ixretra.aircondition.R;
import com.ixretra.aircondition.activity.DeviceListActivity;
import com.ixretra.aircondition.activity.TitleActivity;
import com.ixretra.aircondition.common.BLCommonUtils;
import com.ixretra.aircondition.common.app.BLConstants;
import com.ixretra.aircondition.common.app.BLSettings;
import com.ixretra.aircondition.http.BLHttpErrCode;
import com.ixretra.aircondition.view.BLAlert;
import com.ixretra.aircondition.view.BLProgressDialog;
import com.ixretra.aircondition.view.OnSingleClickListener;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Several fields are read by more than one path. country, countryAbbr and mCountryCode are used by
 * the UI labels, the intents and GetVerifyCodeTask's background thread; mDelayTime is changed on
 * the Timer thread and read on the UI thread.
 */
public class RegisterActivity extends TitleActivity {

    private TextView acceptTermTextView;
    private EditText accountEditText;
    private EditText codeEditText;
    private EditText passwordEditText;
    private Button registerButton;
    private ImageButton passwordEyeButton;
    private TextView obtainTextView;
    private TextView errHintTextView;
    private TextView countryCodeTextView;
    private String curCountry;
    private String country = "";
    /**
     * Length of the resend countdown in ticks; the timer fires once per second, so this is 60
     * seconds.
     */
    private final int MAX_DELAY_TIME = 60;
    private int mDelayTime = MAX_DELAY_TIME;

    /**
     * These defaults hold only until initData replaces them from the device locale in onCreate.
     */
    private String mCountryCode = "66";
    private boolean termFlag = false;
    private String countryAbbr = "TH";
    Timer mTimer;
    private String account = "";
    private TextView emailTextView;
    private TextView codeTextView;
    private TextView pwdTextView;
    private TextView codeMsgTextView;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_layout);
        setTitle(R.string.str_create_acount_lower, getResources().getColor(R.color.ixretra_blue));
        setTitleBackgroundColor(Color.WHITE);
        setBackIVisible(R.drawable.arrow_left);
        // Region chosen on the previous screen. initView, the register button and
        // GetVerifyCodeTask all compare it with "Europe" or "Southeast Asia", so it decides
        // between email and phone handling.
        country = getIntent().getStringExtra("INTENT_COUNTRY");
        // The order matters: initView reads the views found here and the countryAbbr/mCountryCode
        // values that initData sets.
        findView();
        setListener();
        initData();
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The flag is cleared before the alert is shown, so the prompt appears once each time
        // something sets it, not on every resume.
        if (BLSettings.SHOW_UPDATE) {
            BLSettings.SHOW_UPDATE = false;
            BLAlert.OnAlertSelectId onAlertSelectId = new BLAlert.OnAlertSelectId() {
                @Override
                public void onClick(int index) {
                    // Index 0 is the update button; cancel (index 1) just closes the alert.
                    if (index == 0) {
                        Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=com.ixretra.airconditioner");
                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                        // NEW_TASK lets the store page open as its own task instead of on top of
                        // this screen's stack.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);

                    }

                }
            };
            BLAlert.showCustomeAlert(this, "", getString(R.string.str_upgrade_detect),
                    getString(R.string.str_update_lower), getString(R.string.str_common_cancel),
                    onAlertSelectId);
        }
    }

    private void findView(){

        accountEditText = findViewById(R.id.account_view);
        codeEditText = findViewById(R.id.verification_tv);//验证码
        passwordEditText = findViewById(R.id.password_tv);  //密码
        registerButton = findViewById(R.id.btn_register);
        passwordEyeButton = findViewById(R.id.password_eye_view);
        obtainTextView = findViewById(R.id.obtain_tv);
        errHintTextView = findViewById(R.id.err_hint_tv);
        acceptTermTextView = findViewById(R.id.acceptterms_tv);
        emailTextView = findViewById(R.id.email_textView);
        codeTextView = findViewById(R.id.code_textview);
        pwdTextView = findViewById(R.id.pwd_textView);
        codeMsgTextView = findViewById(R.id.codeMsg_tv);
        countryCodeTextView = findViewById(R.id.countrycode_textView);

    }

    /**
     * The locale check is a substring match. Any country string containing "CN" gets CN/86; every
     * other value falls back to TH/66.
     */
    private void initData() {
        curCountry = BLCommonUtils.getCountry();
        if (curCountry.contains("CN")) {
            countryAbbr = "CN";
            mCountryCode = "86";
        } else {
            countryAbbr = "TH";
            mCountryCode = "66";
        }
    }

    private void initView() {

            // Only these two region values change the labels. Any other string leaves the account
            // label and the dial-code view as the layout defines them.
            switch (country) {
                case "Southeast Asia":
                    emailTextView.setText(getString(R.string.str_phone_number) + ":");
                    countryCodeTextView.setVisibility(View.VISIBLE);
                    // Shown as abbreviation plus dial code, e.g. "TH+66". onActivityResult
                    // rewrites it in the same form after a pick.
                    countryCodeTextView.setText(countryAbbr+"+"+mCountryCode);
                    break;
                case "Europe":
                    emailTextView.setText(getString(R.string.str_email) + ":");
                    countryCodeTextView.setVisibility(View.GONE);
                    break;
            }

        codeTextView.setText(getString(R.string.str_email_verification_code)+":");
        pwdTextView.setText(getString(R.string.str_password)+":");

        accountEditText.setText(account);
        // The "send code" text is one span run covering the whole string: a sky-blue colour plus
        // obtainClick. LinkMovementMethod is required for the ClickableSpan to receive taps.
        String accept = getString(R.string.str_common_sent);
        SpannableStringBuilder builder = new SpannableStringBuilder(accept);
        ForegroundColorSpan span = new ForegroundColorSpan(getResources().getColor(R.color.sky_blue));
        builder.setSpan(span, 0, accept.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        builder.setSpan(new obtainClick(), 0, accept.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        obtainTextView.setMovementMethod(LinkMovementMethod.getInstance());
        obtainTextView.setText(builder);
    }

    private void setListener(){
        accountEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Any server error shown under the form is cleared as soon as the account is
                // edited. The check avoids resetting text that is already empty.
                if (!TextUtils.isEmpty(errHintTextView.getText().toString())) {
                    errHintTextView.setText(null);
                }
            }
        });

        passwordEyeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // setTag stores an Integer, so String.valueOf turns it into "0" or "1" for this
                // comparison. "1" means the password is currently masked, and tapping then reveals
                // it.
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
                // Changing the transformation method resets the cursor, so it is put back at the
                // end of the text.
                passwordEditText.setSelection(passwordEditText.length());
            }
        });

        registerButton.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                // Checks run in a fixed order: empty account, then network, then the email or
                // phone format for the region. Each failure shows a toast and stops.
                String id = accountEditText.getText().toString().trim();

                if (TextUtils.isEmpty(id)) {
                    BLCommonUtils.toastShow(RegisterActivity.this, R.string.str_empty_account_msg);
                    return;
                }

                if (!BLCommonUtils.checkNetwork(RegisterActivity.this)) {
                    BLCommonUtils.toastShow(RegisterActivity.this, R.string.str_err_network);
                    return;
                }

                if (country.equals("Europe")) {
                    if (!BLCommonUtils.isEmail(id)) {
                        BLCommonUtils.toastShow(RegisterActivity.this,R.string.str_illegal_email);
                    } else {
                        new GetVerifyCodeTask().execute(id);
                    }

                } else {
                    if (!BLCommonUtils.isPhone(id)) {
                        BLCommonUtils.toastShow(RegisterActivity.this,R.string.str_illegal_account);
                    } else {
                        // When registerFlag is 1, the code is requested right away. For any other
                        // value, the account, dial code, abbreviation and region go to
                        // PrivacyActivity instead, and no code is sent from here.
                        if (AirApplication.registerFlag == 1) {
                            new GetVerifyCodeTask().execute(id);
                        } else {
                            Intent intent = new Intent();
                            intent.setClass(RegisterActivity.this, PrivacyActivity.class);
                            intent.putExtra("INTENT_ACCOUT", id);
                            intent.putExtra("INTENT_COUNTRYCODE", mCountryCode);
                            intent.putExtra("INTENT_COUNTRY_ABBR", countryAbbr);
                            intent.putExtra("INTENT_COUNTRY", country);
                            startActivity(intent);

                        }
                    }
                }
            }
        });

        countryCodeTextView.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                Intent intent = new Intent();
                intent.setClass(RegisterActivity.this,SelectCountryActivity.class);
                // Request code 1 must match the check in onActivityResult.
                startActivityForResult(intent,1);
            }
        });

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a confirmed pick from the request-code-1 screen is applied. Note that countryAbbr
        // takes the returned value even when the dial code id is empty and is left unchanged.
        if (resultCode == RESULT_OK && requestCode == 1) {
            String id = data.getStringExtra("INTENT_ID");
            data.getStringExtra("INTENT_NAME");
            countryAbbr = data.getStringExtra("INTENT_COUNTRY_ABBR");
            if (!TextUtils.isEmpty(id)) {
                mCountryCode = id;
                countryCodeTextView.setText(countryAbbr+"+"+mCountryCode);
            }
        }

    }

    /**
     * Requests a registration code and, on success, opens RegisterPwdActivity. userAccount holds
     * either an email address or a phone number.
     */
    class GetVerifyCodeTask extends AsyncTask<String, Void, BLBaseResult> {
        BLProgressDialog blProgressDialog;
        String userAccount;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            blProgressDialog = BLProgressDialog.createDialog(RegisterActivity.this, null);
            blProgressDialog.show();
        }

        @Override
        protected BLBaseResult doInBackground(String... params) {
            // The account comes from params[0]. It is kept in a field because onPostExecute needs
            // it for the next screen's intent.
            userAccount = params[0];
            BLBaseResult result = null;
            // country and mCountryCode are read here on the background thread. Their values at
            // this moment decide the email or SMS request and the dial code used.
            if (country.equals("Europe")) {
                //send code via email
                result = BLLet.Account.sendRegVCode(userAccount);
            } else {
                //send code via phone number
                result = BLLet.Account.sendRegVCode(userAccount, mCountryCode);
            }
            return result;
        }

        @Override
        protected void onPostExecute(BLBaseResult result) {
            super.onPostExecute(result);
            blProgressDialog.dismiss();

            // Only a non-null result whose error equals the SUCCESS_CODE constant counts as
            // success. A non-null failure shows the mapped server message inline, and a null
            // result is reported as a network error.
            if (result != null && result.getError() == BLConstants.LoginErrorCode.SUCCESS_CODE) {
                Intent intent = new Intent();
                intent.setClass(RegisterActivity.this, RegisterPwdActivity.class);
                intent.putExtra("INTENT_ACCOUT", userAccount);
                intent.putExtra("INTENT_COUNTRYCODE", mCountryCode);
                intent.putExtra("INTENT_COUNTRY", country);
                startActivity(intent);
            } else {
                if (result != null) {
                    errHintTextView.setText(BLHttpErrCode.getErrorMsg(RegisterActivity.this, result.getError()));
                } else {
                    BLCommonUtils.toastShow(RegisterActivity.this, R.string.str_err_network);
                }
            }
        }
    }

    /**
     * Expects three params in order: account, password, verification code.
     */
    private class RegisterTask extends AsyncTask<String, Void, BLLoginResult> {
        private String userAccount;
        private String userPassword;
        private String vCode;
        private BLProgressDialog blProgressDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            blProgressDialog = BLProgressDialog.createDialog(RegisterActivity.this, null);
            blProgressDialog.show();
        }

        @Override
        protected BLLoginResult doInBackground(String... params) {
            userAccount = params[0];
            userPassword = params[1];
            vCode = params[2];
            BLRegistParam registParam = new BLRegistParam();
            // Sex is fixed to "male", and the account string is used both as the nickname and as
            // the phone-or-email identity.
            registParam.setSex("male");
            registParam.setCode(vCode);
            registParam.setNickname(userAccount);
            registParam.setPhoneOrEmail(userAccount);
            registParam.setPassword(userPassword);
            return BLLet.Account.regist(registParam,null);
        }

        @Override
        protected void onPostExecute(BLLoginResult result) {
            super.onPostExecute(result);
            blProgressDialog.dismiss();

            if (result != null && result.getError() == BLConstants.LoginErrorCode.SUCCESS_CODE) {
                // A successful sign-up also logs the user in, storing the user id, session,
                // nickname and icon path returned by the server.
                AirApplication.mBlUserInfoUnits.login(result.getUserid(),
                        userAccount, result.getLoginsession(), result.getNickname(),result.getIconpath());
                BLAlert.OnAlertSelectId onAlertSelectId = new BLAlert.OnAlertSelectId() {
                    @Override
                    public void onClick(int index) {
                        // The alert has only a confirm button, since the cancel text is empty.
                        // Confirming clears the cached device list, opens the device list screen
                        // and closes this one through back().
                        if (index == 0) {
                            Intent intent = new Intent();
                            intent.setClass(RegisterActivity.this, DeviceListActivity.class);
                            AirApplication.mDevList.clear();
                            startActivity(intent);
                            back();
                        }

                    }
                };
                BLAlert.showCustomeAlert(RegisterActivity.this, "", getString(R.string.str_register_success),
                        getString(R.string.str_common_confirm_upper), "", onAlertSelectId);

            } else {
                if (result != null) {
                    BLCommonUtils.toastShow(RegisterActivity.this, BLHttpErrCode.getErrorMsg(RegisterActivity.this, result.getError()));
                } else {
                    BLCommonUtils.toastShow(RegisterActivity.this, R.string.str_common_fail);
                }
            }
        }
    }

    /**
     * updateDrawState is left empty, so the default link colour and underline of ClickableSpan are
     * not applied. A tap only makes the text view's highlight transparent.
     */
    private class termClick extends ClickableSpan {

        @Override
        public void onClick(View widget) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    acceptTermTextView.setHighlightColor(getResources().getColor(R.color.transparent));
                }
            });
        }

        @Override
        public void updateDrawState(TextPaint ds) {

        }
    }

    private class obtainClick extends ClickableSpan {

        @Override
        public void onClick(View widget) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Makes the tap highlight transparent so the pressed link does not flash a
                    // background colour.
                    obtainTextView.setHighlightColor(getResources().getColor(R.color.transparent));
                    String id = accountEditText.getText().toString().trim();
                    // As on the register button, only "Europe" takes an email address; every other
                    // region takes a phone number, which GetVerifyCodeTask sends the code to by SMS.
                    if (country.equals("Europe") ? (TextUtils.isEmpty(id) || !BLCommonUtils.isEmail(id)) : !BLCommonUtils.isPhone(id)) {
                        BLCommonUtils.toastShow(RegisterActivity.this, country.equals("Europe") ? R.string.str_empty_email : R.string.str_illegal_account);
                        return;
                    }

                    if (!BLCommonUtils.checkNetwork(RegisterActivity.this)) {
                        BLCommonUtils.toastShow(RegisterActivity.this, R.string.str_err_network);
                        return;
                    }

                    // Clears the previous server error before a new request, so an old message is
                    // not shown next to the new result.
                    errHintTextView.setText("");

                    new GetVerifyCodeTask().execute(id);
                }
            });
        }

        /**
         * Empty on purpose relative to ClickableSpan's default: the colour comes from the separate
         * ForegroundColorSpan, and no underline is added.
         */
        @Override
        public void updateDrawState(TextPaint ds) {

        }
    }

    /**
     * Redraws the code link for the current countdown value. With mDelayTime at 0 or above it
     * shows, for example, "59s", and the link view is hidden while codeMsgTextView is shown. Once
     * mDelayTime drops below 0, the "send code" text returns, clickable and visible, and
     * codeMsgTextView is hidden.
     */
    private void refreshDelayView() {
        String minDelayMsg = null;
        if (mDelayTime < 0) {
            minDelayMsg = getString(R.string.str_common_sent);
        } else {
            minDelayMsg = mDelayTime + "s";
        }
        // The prefix is empty, so index is 0 and the colour span covers the whole message.
        String wholeMsg = "" + minDelayMsg;
        int index = "".length();
        int indexLen = wholeMsg.length();

        SpannableStringBuilder builder = new SpannableStringBuilder(wholeMsg);
        ForegroundColorSpan span = new ForegroundColorSpan(getResources().getColor(R.color.blue));
        builder.setSpan(span, index, index + indexLen, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // The click span is added at 0 as well. At exactly 0 the view is still hidden, so the link
        // is tappable only from the -1 redraw onward.
        if (mDelayTime <= 0) {
            builder.setSpan(new obtainClick(), index, index + indexLen, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        obtainTextView.setMovementMethod(LinkMovementMethod.getInstance());
        obtainTextView.setText(builder);
        if(mDelayTime >=0) {
            obtainTextView.setVisibility(View.INVISIBLE);
            codeMsgTextView.setVisibility(View.VISIBLE);
        }else {
            obtainTextView.setVisibility(View.VISIBLE);
            codeMsgTextView.setVisibility(View.GONE);
        }
    }

    private void startDelayTimer() {
        // Any running timer is cancelled first, so two timers cannot count mDelayTime down
        // together.
        stopDeleyTimer();
        mDelayTime = MAX_DELAY_TIME;
        mTimer = new Timer();
        mTimer.schedule(new TimerTask() {

            @Override
            public void run() {
                // This runs on the Timer's own thread. Starting from 60, the first tick fires
                // immediately and shows 59s. The tick that reaches -1 cancels the timer and then
                // still posts a last redraw, which restores the link.
                mDelayTime--;
                if (mDelayTime < 0) stopDeleyTimer();
                // View updates must happen on the UI thread, so the redraw is posted there instead
                // of being run on the Timer thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        refreshDelayView();
                    }
                });
            }
        }, 0, 1000); // 0ms后开始执行任务（第一个参数）每隔1000ms执行一次（第三个参数）
    }

    private void stopDeleyTimer() {
        // Cancelling stops all later ticks. A tick that is already running still finishes its
        // redraw post.
        if (mTimer != null) mTimer.cancel();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the countdown so it does not keep posting redraws to a destroyed activity.
        stopDeleyTimer();
    }
}
