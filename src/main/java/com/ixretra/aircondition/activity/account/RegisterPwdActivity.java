/*
 * Collects the verification code and password for the account and region passed in by the previous
 * screen, then registers the account through the BLLet account API. GetVerifyCodeTask requests a
 * code, and on success startDelayTimer runs a once-a-second countdown that feeds refreshDelayView
 * on the UI thread. The resend link stays hidden until the countdown ends. The register button
 * validates the input locally before RegisterTask sends it. On success, RegisterTask stores the
 * returned session in AirApplication and offers a return to LoginActivity.
 */
package com.ixretra.aircondition.activity.account;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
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

public class RegisterPwdActivity extends TitleActivity {
    private EditText codeEditText, passwordEditText;
    private Button registerButton;
    private TextView obtainTextView, errHintTextView, codeTextView, pwdTextView, codeMsgTextView;
    /**
     * Length of the resend cooldown in one-second timer ticks; mDelayTime counts down from it and
     * goes below zero when the cooldown is over.
     */
    private final int MAX_DELAY_TIME = 60;
    private int mDelayTime = MAX_DELAY_TIME;

    /**
     * Overwritten in onCreate by the intent extra, which may be null; both tasks test it with
     * TextUtils.isEmpty, so null and "" both mean no country code is sent.
     */
    private String mCountryCode = "";

    /**
     * Holds the running countdown timer so a new countdown or onDestroy can cancel it; a cancelled
     * Timer cannot be reused, so startDelayTimer always creates a new one.
     */
    Timer mTimer;

    private ImageButton eyeButton;

    private String account = "", country = "";

    /**
     * When the previous screen passes INTENT_TERM as true, a verification code is requested as
     * soon as the screen opens, without a tap on the resend link.
     */
    private boolean termFlag = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_pwd);
        setTitle(R.string.str_create_acount_lower, getResources().getColor(R.color.ixretra_blue));
        setTitleBackgroundColor(Color.WHITE);
        setBackIVisible(R.drawable.arrow_left);

        // initView reads country with equals, so INTENT_COUNTRY must be present before findView
        // and initView run.
        country = getIntent().getStringExtra("INTENT_COUNTRY");

        account = getIntent().getStringExtra("INTENT_ACCOUT");
        mCountryCode = getIntent().getStringExtra("INTENT_COUNTRYCODE");
        findView();
        setListener();
        initView();

        // The immediate code request happens after the views are bound, because
        // GetVerifyCodeTask's result handler writes to errHintTextView and codeMsgTextView.
        termFlag = getIntent().getBooleanExtra("INTENT_TERM", false);
        if (termFlag) {
            mCountryCode = getIntent().getStringExtra("INTENT_COUNTRYCODE");
            account = getIntent().getStringExtra("INTENT_ACCOUT");
            initView();
            new GetVerifyCodeTask().execute(account);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The global flag is cleared before the dialog is built, so one update notice is shown
        // once, not again on every resume.
        if (BLSettings.SHOW_UPDATE) {
            BLSettings.SHOW_UPDATE = false;
            BLAlert.OnAlertSelectId mOnAlertSelectId = new BLAlert.OnAlertSelectId() {

                @Override
                public void onClick(int whichButton) {
                    // Button index 0 is the button labelled str_update_lower; any other choice
                    // just closes the dialog.
                    if (whichButton == 0) {
                        final String packName = "com.ixretra.airconditioner";
                        Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=" + packName);
                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                    }
                }

            };
            BLAlert.showCustomeAlert(RegisterPwdActivity.this, "", getString(R.string.str_upgrade_detect), getString(R.string.str_update_lower), getString(R.string.str_common_cancel), mOnAlertSelectId);
        }
    }

    private void findView() {
        codeEditText = findViewById(R.id.verification_tv);
        passwordEditText = findViewById(R.id.password_tv);
        registerButton = findViewById(R.id.btn_register);
        eyeButton = findViewById(R.id.password_eye_view);
        obtainTextView = findViewById(R.id.obtain_tv);
        errHintTextView = findViewById(R.id.err_hint_tv);
        codeTextView = findViewById(R.id.code_textview);
        pwdTextView = findViewById(R.id.pwd_textView);
        codeMsgTextView = findViewById(R.id.codeMsg_tv);
    }

    private void initView() {
        codeTextView.setText(getString(R.string.str_verification_code) + ":");
        pwdTextView.setText(getString(R.string.str_password) + ":");

        // Only the exact region name "Southeast Asia" gets the phone-oriented code hint; every
        // other region gets the generic hint. RegisterTask uses the same comparison to decide
        // whether to send the country code.
        if (country.equals("Southeast Asia")) {
            codeMsgTextView.setText(R.string.str_account_code_phone);
        } else {
            codeMsgTextView.setText(R.string.str_account_code);
        }

        String str = getString(R.string.str_common_sent);
        SpannableStringBuilder builder = new SpannableStringBuilder(str);
        ForegroundColorSpan blueSpan = new ForegroundColorSpan(getResources().getColor(R.color.sky_blue));
        // The same full-length range carries both the colour span and the click span, so the whole
        // label is coloured and tappable; LinkMovementMethod is what routes taps to the
        // ClickableSpan.
        builder.setSpan(blueSpan, 0, str.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(new obtainClick(), 0, str.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        obtainTextView.setMovementMethod(LinkMovementMethod.getInstance());
        obtainTextView.setText(builder);
    }

    private void setListener() {
        eyeButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // String.valueOf turns a missing tag into "null", so the first tap always takes
                // the hide branch. Tags are then stored as Integer 1 or 0 and compared as the
                // strings "1" and "0": tag 1 means hidden, so the next tap shows the text.
                String tag = String.valueOf(eyeButton.getTag());
                if (tag != null && !tag.equals("1")) {
                    eyeButton.setImageResource(R.drawable.eye_gray);
                    passwordEditText.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    eyeButton.setTag(1);
                } else {
                    eyeButton.setImageResource(R.drawable.eye_blue);
                    passwordEditText.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    eyeButton.setTag(0);
                }
                // Keeps the cursor at the end of the text after the display mode changes.
                passwordEditText.setSelection(passwordEditText.length());

            }
        });

        registerButton.setOnClickListener(new OnSingleClickListener() {

            @Override
            public void doOnClick(View v) {
                String passWord = passwordEditText.getText().toString().trim();
                String verificationCode = codeEditText.getText().toString().trim();
                // Passwords shorter than 6 characters after trimming, or rejected by
                // strContainCNChar, are refused. The code must be exactly 4 characters: "12345" or
                // "123" fails, while "1234" passes to the network check.
                if (passWord.length() < 6 || BLCommonUtils.strContainCNChar(passWord)) {
                    BLCommonUtils.toastShow(RegisterPwdActivity.this, R.string.str_empty_password);
                } else if (verificationCode.length() != 4) {
                    BLCommonUtils.toastShow(RegisterPwdActivity.this, R.string.verification_code_error);
                } else {
                    if (!BLCommonUtils.checkNetwork(RegisterPwdActivity.this)) {
                        BLCommonUtils.toastShow(RegisterPwdActivity.this, R.string.str_err_network);
                    } else {
                        // The argument order account, password, code must match the params indexes
                        // read in RegisterTask.doInBackground.
                        new RegisterTask().execute(account, passWord, verificationCode);
                    }
                }
            }
        });
        codeEditText.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Hides the "code sent" hint as soon as the user edits the code field.
                codeMsgTextView.setVisibility(View.GONE);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * Called once per timer tick on the UI thread. Starting at 60, the first tick runs at once and
     * gives 59. While mDelayTime is 0 or more, the label stays INVISIBLE. At -1, after 61 ticks,
     * the label becomes visible again showing the str_common_sent text, with a click span so it
     * can request a new code.
     */
    private void refreshDelayView() {
        String delayTimeStr;
        if (mDelayTime < 0) {
            delayTimeStr = getString(R.string.str_common_sent);
        } else {
            delayTimeStr = mDelayTime + "s";
        }
        int start = "".length();
        int end = start + delayTimeStr.length();

        SpannableStringBuilder builder = new SpannableStringBuilder("" + delayTimeStr);
        ForegroundColorSpan blueSpan = new ForegroundColorSpan(getResources().getColor(R.color.blue));
        builder.setSpan(blueSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // The click span is attached only once the countdown has reached zero, so taps cannot
        // start a new request while the cooldown is running.
        if (mDelayTime <= 0)
            builder.setSpan(new obtainClick(), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        obtainTextView.setMovementMethod(LinkMovementMethod.getInstance());
        obtainTextView.setText(builder);

        if (mDelayTime >= 0) {
            obtainTextView.setVisibility(View.INVISIBLE);
        } else {
            obtainTextView.setVisibility(View.VISIBLE);
            codeMsgTextView.setVisibility(View.GONE);
        }
    }

    /**
     * Tapping the span clears the previous error hint and requests a new code for the same
     * account. Setting the highlight colour to transparent keeps the tapped text from showing a
     * selection highlight.
     */
    private class obtainClick extends ClickableSpan {

        @Override
        public void onClick(View widget) {
            runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    obtainTextView.setHighlightColor(getResources().getColor(R.color.transparent));
                    errHintTextView.setText("");
                    new GetVerifyCodeTask().execute(account);

                }
            });
        }

        /**
         * Overridden with an empty body so the span does not apply the default link colour and
         * underline; the ForegroundColorSpan alone sets the look.
         */
        @Override
        public void updateDrawState(TextPaint ds) {

        }
    }

    /**
     * Shows a progress dialog, calls the blocking registration API on the background thread, and
     * handles the result on the UI thread. Execute it with exactly three strings: account,
     * password and code.
     */
    private class RegisterTask extends AsyncTask<String, Void, BLLoginResult> {
        private BLProgressDialog blProgressDialog;
        private String userAccount, userPassword, vCode;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            blProgressDialog = BLProgressDialog.createDialog(RegisterPwdActivity.this, null);
            blProgressDialog.show();
        }

        @Override
        protected BLLoginResult doInBackground(String... params) {
            userAccount = params[0];
            userPassword = params[1];
            vCode = params[2];

            BLRegistParam blRegistParam = new BLRegistParam();
            // The account string is used as the nickname and as the phone-or-email field, and sex
            // is always sent as "male".
            blRegistParam.setSex("male");
            blRegistParam.setCode(vCode);
            blRegistParam.setNickname(userAccount);
            blRegistParam.setPhoneOrEmail(userAccount);
            blRegistParam.setPassword(userPassword);
            // The country code is attached only for the "Southeast Asia" region.
            // GetVerifyCodeTask, by contrast, sends it whenever it is non-empty.
            if (!TextUtils.isEmpty(mCountryCode) && country.equals("Southeast Asia")) {
                blRegistParam.setCountrycode(mCountryCode);
            }
            return BLLet.Account.regist(blRegistParam, null);
        }

        @Override
        protected void onPostExecute(BLLoginResult result) {
            super.onPostExecute(result);
            // The dialog is dismissed before any branch runs, so it closes on success, on an error
            // code and on a null result.
            blProgressDialog.dismiss();
            if (result != null && result.getError() == BLConstants.LoginErrorCode.SUCCESS_CODE) {
                // Signs the user in locally with the session returned by registration, before the
                // confirmation dialog is shown.
                AirApplication.mBlUserInfoUnits.login(result.getUserid(), userAccount, result.getLoginsession(), result.getNickname(), result.getIconpath());
                BLAlert.OnAlertSelectId mOnAlertSelectId = new BLAlert.OnAlertSelectId() {

                    @Override
                    public void onClick(int whichButton) {
                        if (whichButton == 0) {
                            Intent intent = new Intent();
                            intent.setClass(RegisterPwdActivity.this, LoginActivity.class);
                            // FLAG_ACTIVITY_CLEAR_TOP removes the screens above an existing
                            // LoginActivity in the task. The device list is cleared so no entries
                            // from a previous session remain, and back() closes this screen as
                            // well.
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            AirApplication.mDevList.clear();
                            startActivity(intent);
                            back();
                        }
                    }

                };
                BLAlert.showCustomeAlert(RegisterPwdActivity.this, "", getString(R.string.str_register_success), getString(R.string.str_common_confirm_upper), "", mOnAlertSelectId);
            } else if (result != null) {
                BLCommonUtils.toastShow(RegisterPwdActivity.this, BLHttpErrCode.getErrorMsg(RegisterPwdActivity.this, result.getError()));
            } else {
                BLCommonUtils.toastShow(RegisterPwdActivity.this, R.string.str_common_fail);
            }
        }
    }

    /**
     * Requests a verification code for the account passed as its only parameter, sending the
     * country code only when mCountryCode is non-empty. Only a success result starts the cooldown;
     * an error code or a null result shows a toast and hides the hint, leaving the resend link
     * available.
     */
    class GetVerifyCodeTask extends AsyncTask<String, Void, BLBaseResult> {
        BLProgressDialog blProgressDialog;
        String userAccount;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            blProgressDialog = BLProgressDialog.createDialog(RegisterPwdActivity.this, null);
            blProgressDialog.show();
        }

        @Override
        protected BLBaseResult doInBackground(String... params) {
            userAccount = params[0];
            BLBaseResult baseResult = null;
            if (!TextUtils.isEmpty(mCountryCode)) {
                baseResult = BLLet.Account.sendRegVCode(userAccount, mCountryCode);
            } else {
                baseResult = BLLet.Account.sendRegVCode(userAccount);
            }
            return baseResult;
        }

        @Override
        protected void onPostExecute(BLBaseResult result) {
            super.onPostExecute(result);
            blProgressDialog.dismiss();
            if (result != null && result.getError() == BLConstants.LoginErrorCode.SUCCESS_CODE) {
                startDelayTimer();
                errHintTextView.setText("");
                codeMsgTextView.setVisibility(View.VISIBLE);
            } else if (result != null) {
                BLCommonUtils.toastShow(RegisterPwdActivity.this, BLHttpErrCode.getErrorMsg(RegisterPwdActivity.this, result.getError()));
                codeMsgTextView.setVisibility(View.GONE);
            } else {
                BLCommonUtils.toastShow(RegisterPwdActivity.this, R.string.str_err_network);
                codeMsgTextView.setVisibility(View.GONE);
            }

        }

    }

    /**
     * Any earlier timer is cancelled first, so repeated successful requests never run two
     * countdowns that both decrement mDelayTime. The counter is reset to the full 60 before the
     * first tick, which runs with no delay.
     */
    private void startDelayTimer() {
        stopDeleyTimer();
        mDelayTime = MAX_DELAY_TIME;
        mTimer = new Timer();
        mTimer.schedule(new TimerTask() {

            @Override
            public void run() {
                // The timer cancels itself once the count goes below zero. The current tick still
                // posts a refresh, and that refresh is the one that shows the resend link again.
                mDelayTime--;
                if (mDelayTime < 0) {
                    stopDeleyTimer();
                }
                runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        refreshDelayView();
                    }
                });
            }
        }, 0, 1000);
    }

    private void stopDeleyTimer() {
        if (mTimer != null) {
            mTimer.cancel();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels the countdown so no further ticks post UI updates after the screen is gone.
        stopDeleyTimer();
    }
}
