/*
 * Both buttons start the same AccountTask on AirApplication.FULL_TASK_EXECUTOR, and the task picks
 * its SDK call from how many strings it is given. The account comes from
 * AirApplication.mBlUserInfoUnits in initView and is shown read-only, so it is never typed on this
 * screen. Each run shows a progress dialog until the result arrives. The result then picks a
 * toast, and a successful password change also closes the screen through back(). Clicks can only
 * arrive after onCreate returns, so by then initView has always set mAccount.
 */
package com.ixretra.aircondition.activity;

import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import cn.com.broadlink.base.BLBaseResult;
import cn.com.broadlink.sdk.BLLet;

import com.ixretra.aircondition.AirApplication;
import com.ixretra.aircondition.R;
import com.ixretra.aircondition.common.BLCommonUtils;
import com.ixretra.aircondition.common.app.BLConstants;
import com.ixretra.aircondition.http.BLHttpErrCode;
import com.ixretra.aircondition.view.BLProgressDialog;
import com.ixretra.aircondition.view.OnSingleClickListener;

/**
 * Changes the signed-in user's password: a code is sent to the stored account, then the code and
 * the new password are submitted, with the checks and messages of ForgotPasswordActivity.
 */
public class ResetPwdActivity extends TitleActivity {

    private TextView accountTextView;
    private EditText codeEditText;
    private EditText pwdEditText;
    private Button sendCodeButton;
    private Button resetPwdButton;
    /**
     * Set once in initView. It is the first argument of both SDK calls and also decides which
     * "code sent" message appears.
     */
    private String mAccount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reset_pwd);
        setTitle(R.string.lbl_change_password, getResources().getColor(R.color.ixretra_blue));
        setTitleBackgroundColor(Color.WHITE);
        setBackIVisible(R.drawable.arrow_left);
        findView();
        setListener();
        initView();
    }

    private void findView() {
        accountTextView = findViewById(R.id.account_tv);
        codeEditText = findViewById(R.id.verification_tv);
        pwdEditText = findViewById(R.id.password_tv);
        sendCodeButton = findViewById(R.id.btn_send_code);
        resetPwdButton = findViewById(R.id.btn_resetpwd);
    }

    private void setListener() {
        sendCodeButton.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                if (BLCommonUtils.checkNetwork(ResetPwdActivity.this)) {
                    // A single parameter makes AccountTask send the verification code instead of
                    // changing the password.
                    new AccountTask().executeOnExecutor(AirApplication.FULL_TASK_EXECUTOR, mAccount);
                } else {
                    BLCommonUtils.toastShow(ResetPwdActivity.this, R.string.str_err_network);
                }
            }
        });
        resetPwdButton.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                // Both inputs are trimmed before the checks. For example, "abc12" (5 characters)
                // shows str_empty_password even though it is not empty, and a code "123" fails the
                // 4-character check.
                String passwordString = pwdEditText.getText().toString().trim();
                String verifycodeString = codeEditText.getText().toString().trim();
                // Same checks and order as ForgotPasswordActivity; the network is checked last.
                if (passwordString.length() < 6 || BLCommonUtils.strContainCNChar(passwordString)) {
                    BLCommonUtils.toastShow(ResetPwdActivity.this, R.string.str_empty_password);
                } else if (verifycodeString.length() != 4) {
                    BLCommonUtils.toastShow(ResetPwdActivity.this, R.string.verification_code_error);
                } else if (BLCommonUtils.checkNetwork(ResetPwdActivity.this)) {
                    // The order account, code, password matches retrievePassword(params[0],
                    // params[1], params[2]) in doInBackground.
                    new AccountTask().executeOnExecutor(AirApplication.FULL_TASK_EXECUTOR,
                            mAccount, verifycodeString, passwordString);
                } else {
                    BLCommonUtils.toastShow(ResetPwdActivity.this, R.string.str_err_network);
                }
            }
        });
    }

    private void initView() {
        mAccount = AirApplication.mBlUserInfoUnits.getAccount();
        accountTextView.setText(mAccount);
    }

    /**
     * One parameter (account): sends the code. Three (account, code, new password): changes the
     * password and closes the screen on success.
     */
    private class AccountTask extends AsyncTask<String, Void, BLBaseResult> {
        /**
         * Each task instance creates its own dialog in onPreExecute and dismisses it in
         * onPostExecute, so overlapping runs do not share one dialog.
         */
        private BLProgressDialog mBLProgressDialog;
        /**
         * Written on the worker thread in doInBackground and read in onPostExecute; AsyncTask runs
         * these in that order.
         */
        private boolean sendCode;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mBLProgressDialog = BLProgressDialog.createDialog(ResetPwdActivity.this, null);
            mBLProgressDialog.show();
        }

        @Override
        protected BLBaseResult doInBackground(String... params) {
            // Any count other than one goes to retrievePassword, which reads three entries.
            sendCode = params.length == 1;
            if (sendCode) {
                return BLLet.Account.sendRetrieveVCode(params[0]);
            }
            return BLLet.Account.retrievePassword(params[0], params[1], params[2]);
        }

        @Override
        protected void onPostExecute(BLBaseResult result) {
            super.onPostExecute(result);
            mBLProgressDialog.dismiss();
            // Only SUCCESS_CODE counts as success. A null result falls through to the network
            // message at the end.
            if (result != null && result.getError() == BLConstants.LoginErrorCode.SUCCESS_CODE) {
                if (sendCode) {
                    // The phone-specific text is shown when BLCommonUtils.isPhone accepts
                    // mAccount; otherwise the general code-sent text is shown.
                    BLCommonUtils.toastShow(ResetPwdActivity.this, BLCommonUtils.isPhone(mAccount)
                            ? R.string.str_account_resetcode_phone : R.string.str_account_code);
                } else {
                    BLCommonUtils.toastShow(ResetPwdActivity.this, R.string.str_reset_password_success);
                    // TitleActivity.back() calls finish(), so the user lands on the previous
                    // screen after the toast.
                    back();
                }
            } else if (result != null) {
                // Any other error code is turned into readable text by BLHttpErrCode.getErrorMsg.
                BLCommonUtils.toastShow(ResetPwdActivity.this, BLHttpErrCode.getErrorMsg(ResetPwdActivity.this, result.getError()));
            } else {
                BLCommonUtils.toastShow(ResetPwdActivity.this, R.string.str_err_network);
            }
        }
    }
}
