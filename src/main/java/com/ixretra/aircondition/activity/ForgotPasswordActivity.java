/*
 * Resets an account password with a verification code sent to an email or phone account. Tapping
 * the "sent" link runs GetVerifyCodeTask, which asks BLLet.Account.sendRetrieveVCode for a code.
 * On success, startDelayTimer counts down from 60 seconds, and on each tick refreshDelayView hides
 * the link behind a hint until the count drops below zero. The reset button validates the account,
 * password and code locally, then ResetPasswordTask calls BLLet.Account.retrievePassword and, on
 * success, offers a jump to LoginActivity. errHintTextView holds server errors and is cleared as
 * soon as the account text changes.
 */
package com.ixretra.aircondition.activity;

import android.content.Intent;
import android.graphics.Color;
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

import com.ixretra.aircondition.R;
import com.ixretra.aircondition.activity.account.LoginActivity;
import com.ixretra.aircondition.common.BLCommonUtils;
import com.ixretra.aircondition.common.app.BLConstants;
import com.ixretra.aircondition.http.BLHttpErrCode;
import com.ixretra.aircondition.view.BLAlert;
import com.ixretra.aircondition.view.BLProgressDialog;
import com.ixretra.aircondition.view.OnSingleClickListener;

import java.util.Timer;
import java.util.TimerTask;

public class ForgotPasswordActivity extends TitleActivity {

	private Button resetPwdButton;
	private EditText accountEditText;
	private EditText codeEditText;
	private EditText pwdEditText;
	private TextView emailTextView, codeTextView, pwdTextView;
	private TextView obtainTextView;
	private TextView errHintTextView;
	private TextView codeMsgTextView;
	private ImageButton pwdEyeImageButton;
	/**
	 * Timer for the resend countdown. A new one is created on each start, and stopDeleyTimer
	 * cancels it.
	 */
	Timer mTimer;
	private final int MAX_DELAY_TIME = 60;
	/**
	 * Seconds left before another code can be requested. The timer thread decrements it and
	 * refreshDelayView reads it on the UI thread.
	 */
	private int mDelayTime = MAX_DELAY_TIME;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_forgotpwd_layout);
		setTitle(R.string.str_forgot_password_title, getResources().getColor(R.color.ixretra_blue));
		setTitleBackgroundColor(Color.WHITE);
		setBackIVisible(R.drawable.arrow_left);

		findView();
		setListener();
		initView();
	}

	private void findView() {
		accountEditText = findViewById(R.id.account_view);
		codeEditText = findViewById(R.id.verification_tv);
		pwdEditText = findViewById(R.id.password_tv);
		obtainTextView = findViewById(R.id.obtain_tv);
		errHintTextView = findViewById(R.id.err_hint_tv);
		pwdEyeImageButton = findViewById(R.id.password_eye_view);
		resetPwdButton = findViewById(R.id.btn_resetpwd);
		emailTextView = findViewById(R.id.email_textView);
		codeTextView = findViewById(R.id.code_textview);
		pwdTextView = findViewById(R.id.pwd_textView);
		codeMsgTextView = findViewById(R.id.codeMsg_tv);
	}

	private void setListener() {
		accountEditText.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Clears any server error shown for an earlier account as soon as the account is
				// edited.
				String errString = errHintTextView.getText().toString();
				if (!TextUtils.isEmpty(errString)) {
					errHintTextView.setText(null);
				}
			}
		});
		pwdEyeImageButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// String.valueOf turns a missing tag into the text "null", so the first tap takes
				// the masking branch. The tags stored afterwards are Integers, which become "1" or
				// "0". Example: "null" masks the field and stores 1, "1" reveals it and stores 0,
				// then "0" masks it again.
				String tag = String.valueOf(pwdEyeImageButton.getTag());
				if (tag != null && !tag.equals("1")) {
					pwdEyeImageButton.setImageResource(R.drawable.eye_gray);
					pwdEditText
							.setTransformationMethod(PasswordTransformationMethod
									.getInstance());
					pwdEyeImageButton.setTag(1);
				} else {
					pwdEyeImageButton.setImageResource(R.drawable.eye_blue);
					pwdEditText
							.setTransformationMethod(HideReturnsTransformationMethod
									.getInstance());
					pwdEyeImageButton.setTag(0);
				}
				pwdEditText.setSelection(pwdEditText.length());
			}
		});
		resetPwdButton.setOnClickListener(new OnSingleClickListener() {
			@Override
			public void doOnClick(View v) {
				String accountString = accountEditText.getText().toString()
						.trim();
				String passwordString = pwdEditText.getText().toString().trim();
				String verifycodeString = codeEditText.getText().toString()
						.trim();

				// The checks stop at the first failure, in this order: empty account; an account
				// that is neither an email nor a phone number; a password shorter than 6
				// characters or one rejected by strContainCNChar; a code that is not exactly 4
				// characters. Only then is the network checked. For example, the password "abc12"
				// fails on its length of 5 before the code is looked at.
				if (TextUtils.isEmpty(accountString)) {
					BLCommonUtils.toastShow(ForgotPasswordActivity.this,
							R.string.str_empty_account_msg);
				} else if (!BLCommonUtils.isEmail(accountString)
						&& !BLCommonUtils.isPhone(accountString)) {
					BLCommonUtils.toastShow(ForgotPasswordActivity.this,
							R.string.str_illegal_account);
				} else if (passwordString.length() < 6
						|| BLCommonUtils.strContainCNChar(passwordString)) {
					BLCommonUtils.toastShow(ForgotPasswordActivity.this,
							R.string.str_empty_password);
				} else if (verifycodeString.length() != 4) {
					BLCommonUtils.toastShow(ForgotPasswordActivity.this,
							R.string.verification_code_error);
				} else {
					if (BLCommonUtils.checkNetwork(ForgotPasswordActivity.this)) {
						// The parameters go in the order account, password, code, which is the
						// order doInBackground reads them.
						new ResetPasswordTask()
								.execute(new String[] { accountString,
										passwordString, verifycodeString });
					} else {
						BLCommonUtils.toastShow(ForgotPasswordActivity.this,
								R.string.str_err_network);
					}
				}
			}
		});
	}

	private void initView() {
		emailTextView.setText(getString(R.string.str_account) + ":");
		codeTextView.setText(getString(R.string.str_verification_code) + ":");
		pwdTextView.setText(getString(R.string.str_password) + ":");
		String message = getString(R.string.str_common_sent);
		SpannableStringBuilder ss = new SpannableStringBuilder(message);
		// The colour span and the clickable span both cover the whole message, so the entire
		// "sent" text acts as the request link.
		ss.setSpan(new ForegroundColorSpan(getResources().getColor(
				R.color.sky_blue)), 0, message.length(),
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		ClickableSpan codeClickableSpan = new obtainClick();
		ss.setSpan(codeClickableSpan, 0, message.length(),
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		// LinkMovementMethod is needed for the ClickableSpan to receive taps.
		obtainTextView.setMovementMethod(LinkMovementMethod.getInstance());
		obtainTextView.setText(ss);
	}

	/**
	 * Requests a verification code for one account in the background while a progress dialog
	 * covers the screen.
	 */
	class GetVerifyCodeTask extends AsyncTask<String, Void, BLBaseResult> {
		BLProgressDialog blProgressDialog;

		String account;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			blProgressDialog = BLProgressDialog
					.createDialog(ForgotPasswordActivity.this, null);
			blProgressDialog.show();
		}

		@Override
		protected BLBaseResult doInBackground(String... params) {
			account = params[0];
			return BLLet.Account.sendRetrieveVCode(account);
		}

		@Override
		protected void onPostExecute(BLBaseResult result) {
			super.onPostExecute(result);
			blProgressDialog.dismiss();
			// Success starts the 60-second countdown and clears any old error. An error code is
			// shown as text in errHintTextView, and a null result is treated as a network failure.
			if (result != null && result.getError() == BLConstants.LoginErrorCode.SUCCESS_CODE) {
				startDelayTimer();
				errHintTextView.setText("");
			} else if (result != null) {
				errHintTextView.setText(BLHttpErrCode.getErrorMsg(
						ForgotPasswordActivity.this, result.getError()));
			} else {
				BLCommonUtils.toastShow(ForgotPasswordActivity.this,
						R.string.str_err_network);
			}
		}
	}

	private class obtainClick extends ClickableSpan {

		/**
		 * Left empty so the default link underline and link colour are not applied; the caller's
		 * ForegroundColorSpan colour shows instead.
		 */
		@Override
		public void updateDrawState(TextPaint paint) {
		}

		@Override
		public void onClick(View view) {
			// Repeats the account and network checks before sending. The hint shown depends on
			// whether the account passes the phone check or is treated as an email.
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					// A transparent highlight stops the tap from leaving a coloured selection on
					// the link.
					obtainTextView.setHighlightColor(getResources().getColor(
							R.color.transparent));
					String accountString = accountEditText.getText().toString()
							.trim();
					if (TextUtils.isEmpty(accountString)) {
						BLCommonUtils.toastShow(ForgotPasswordActivity.this,
								R.string.str_empty_account_msg);
					} else if (!BLCommonUtils.isEmail(accountString)
							&& !BLCommonUtils.isPhone(accountString)) {
						BLCommonUtils.toastShow(ForgotPasswordActivity.this,
								R.string.str_illegal_account);

					} else if (!BLCommonUtils
							.checkNetwork(ForgotPasswordActivity.this)) {
						BLCommonUtils.toastShow(ForgotPasswordActivity.this,
								R.string.str_err_network);
					} else {
						errHintTextView.setText("");
						if (BLCommonUtils.isPhone(accountString)) {
							codeMsgTextView
									.setText(R.string.str_account_resetcode_phone);
						} else {
							codeMsgTextView
									.setText(R.string.str_account_code);
						}
						new GetVerifyCodeTask()
								.execute(new String[] { accountString });
					}
				}
			});
		}
	}

	private void refreshDelayView() {
		// Worked example: the first tick shows "59s" and later ticks count down to "0s", with only
		// the hint visible. At -1 the "sent" text returns, visible and clickable.
		String message = "";
		if (mDelayTime < 0) {
			message += (getString(R.string.str_common_sent));
		} else {
			message += (mDelayTime + "s");
		}
		// The text has no prefix, so the spans cover the indexes from 0 to the message length.
		int startIndex = "".length();
		int endIndex = startIndex + message.length();
		SpannableStringBuilder ss = new SpannableStringBuilder("" + message);
		ss.setSpan(new ForegroundColorSpan(getResources().getColor(
				R.color.blue)), startIndex, endIndex,
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		// The span becomes clickable at zero, but the link stays hidden at zero, so it can only be
		// tapped from -1 on.
		if (mDelayTime <= 0) {
			ClickableSpan codeClickableSpan = new obtainClick();
			ss.setSpan(codeClickableSpan, startIndex, endIndex,
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		obtainTextView.setMovementMethod(LinkMovementMethod.getInstance());
		obtainTextView.setText(ss);
		// While the countdown runs, the resend link is hidden behind the hint text
		if (mDelayTime >= 0) {
			obtainTextView.setVisibility(View.INVISIBLE);
			codeMsgTextView.setVisibility(View.VISIBLE);
		} else {
			obtainTextView.setVisibility(View.VISIBLE);
			codeMsgTextView.setVisibility(View.GONE);
		}
	}

	private void startDelayTimer() {
		// Cancelling any earlier timer first keeps two countdowns from decrementing the same
		// counter.
		stopDeleyTimer();
		mDelayTime = MAX_DELAY_TIME;
		mTimer = new Timer();
		// The first tick runs at once with zero delay, so the display starts at 59 rather than 60
		// and then updates every 1000 ms.
		mTimer.schedule(new TimerTask() {
			@Override
			public void run() {
				mDelayTime--;
				// The timer is cancelled once the counter goes below zero, yet this tick still
				// posts a refresh, so the link reappears.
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
		// No more ticks post refreshes to this activity once it is destroyed.
		stopDeleyTimer();
	}

	/**
	 * Resets the password in the background. onPostExecute decides the outcome from mLoginResult,
	 * not from the Boolean that doInBackground returns.
	 */
	private class ResetPasswordTask extends AsyncTask<String, Void, Boolean> {
		private String userName, userPassword, vCode;
		private BLProgressDialog mBLProgressDialog;
		private BLLoginResult mLoginResult;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			mBLProgressDialog = BLProgressDialog.createDialog(
					ForgotPasswordActivity.this, null);
			mBLProgressDialog.show();
		}

		@Override
		protected Boolean doInBackground(String... params) {
			userName = params[0];
			userPassword = params[1];
			vCode = params[2];
			mLoginResult = BLLet.Account.retrievePassword(userName, vCode,
					userPassword);
			return false;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);
			mBLProgressDialog.dismiss();
			// On success an alert confirms the reset, and its button at index 0 opens
			// LoginActivity and calls back(). A server error is shown as a toast, and a null
			// result is reported as a network failure.
			if (mLoginResult != null && mLoginResult.getError() == BLConstants.LoginErrorCode.SUCCESS_CODE) {
				BLAlert.OnAlertSelectId listener = new BLAlert.OnAlertSelectId() {
					@Override
					public void onClick(int btnIndex) {
						if (btnIndex == 0) {
							Intent intent = new Intent();
							intent.setClass(ForgotPasswordActivity.this,
									LoginActivity.class);
							ForgotPasswordActivity.this.startActivity(intent);
							back();
						}
					}
				};
				BLAlert.showCustomeAlert(
						ForgotPasswordActivity.this,
						"",
						getString(R.string.str_reset_password_success),
						getString(R.string.str_common_confirm),
						"",
						listener);
			} else if (mLoginResult != null) {
				BLCommonUtils.toastShow(ForgotPasswordActivity.this, BLHttpErrCode.getErrorMsg(ForgotPasswordActivity.this,
						mLoginResult.getError()));
			} else {
				BLCommonUtils.toastShow(ForgotPasswordActivity.this,
						R.string.str_err_network);
			}
		}
	}
}
