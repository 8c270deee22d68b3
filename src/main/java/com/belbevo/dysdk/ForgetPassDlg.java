/*
 * Shows a password-reset dialog for a mobile-number account. The user enters a number, a new
 * password and a verification code, and can ask for a code to be sent. A Handler checks
 * DYSdkHelper's get-code cooldown every 500 ms and shows a seconds countdown on the disabled
 * button until the cooldown ends. Both requests go through DYHttpMgr.get with callbacks. After a
 * successful reset the callback stores the returned credentials in prefs, reports the result
 * through DYSdkHelper.revokeLoginResult and dismisses. While a reset is pending, mLoading blocks
 * clicks, and typing in any field hides the error labels.
 */
package com.belbevo.dysdk;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.belbevo.common.unit.DYUnit;
import com.belbevo.common.unit.DYWidgetUnit;

import java.util.HashMap;

import org.json.JSONObject;

public class ForgetPassDlg extends Dialog
	implements DYUnit.Target, View.OnClickListener, TextWatcher {

	/**
	 * Looks up views by id. It is created in initWidgets and released in dismiss through
	 * DYUnit.removeAllUnits.
	 */
	protected DYWidgetUnit mWidget = null;
	/**
	 * Cooldown poller that reschedules itself. Its queued messages are cleared in dismiss so it
	 * stops touching the button.
	 */
	protected Handler mHandlerCheck = null;
	protected Button mBtnVerify = null;
	/**
	 * Set from the moment a reset request is sent until its response arrives; onClick ignores
	 * clicks while it is true.
	 */
	protected boolean mLoading = false;

	public ForgetPassDlg(Context context, int theme) {
		super(context, theme);

		// The content view must be set before initWidgets, which looks up views inside it.
		this.setContentView(R.layout.dysdk_user_reg_dialog2);
		this.setCancelable(false);
		
		this.initWidgets();
	}

	protected void initWidgets() {

		this.mWidget = DYUnit.addUnit(this, DYWidgetUnit.class);

		this.mWidget.getView(R.id.btn_back).setOnClickListener(this);
		this.mWidget.getView(R.id.btn_reigster_immediately).setOnClickListener(this);
		this.mWidget.getView(R.id.cb_display_passwd).setOnClickListener(this);

		((TextView) this.mWidget.getView(R.id.tv_reg_title)).setText(R.string.dysdk_reset_passwd_title);
		((Button) this.mWidget.getView(R.id.btn_reigster_immediately)).setText(R.string.dysdk_reset_immediately);

		this.mBtnVerify = this.mWidget.getView(R.id.btn_get_verify_code_bg);

		EditText etAccount = this.mWidget.getView(R.id.email_input);
		EditText etPass = this.mWidget.getView(R.id.password_input);
		EditText etVerify = this.mWidget.getView(R.id.verify_code_input);

		// All three fields share this class's onTextChanged, so an edit in any of them hides every
		// error label.
		etAccount.addTextChangedListener(this);
		etPass.addTextChangedListener(this);
		etVerify.addTextChangedListener(this);

		// Polls the verify-code cooldown and updates the button until it can be used again
		this.mHandlerCheck = new Handler() {
			public void handleMessage(Message msg) {
				long left = DYSdkHelper.leftTickForGetVerify();
				if (left > 0) {
					// The click listener is detached as well as the button disabled, so a click
					// cannot reach onClickGetVerify during the cooldown.
					ForgetPassDlg.this.mBtnVerify.setOnClickListener(null);
					ForgetPassDlg.this.mBtnVerify.setBackgroundResource(R.drawable.dysdk_btn_code_02);
					ForgetPassDlg.this.mBtnVerify.setTextColor(
						ForgetPassDlg.this.getContext().getResources().getColor(R.color.dysdk_verify_disable));

					String str = getContext().getResources().getString(R.string.dysdk_get_verify_again);
					// Rounds up to whole seconds: 1500 ms left gives ceil(1.5) = 2, and 1 ms gives
					// 1, so the label never shows 0 while the cooldown is still running.
					str = String.format(str, (int) Math.ceil(left / 1000.0));
					ForgetPassDlg.this.mBtnVerify.setText(str);

					// Checks again in 500 ms. The loop ends once left reaches 0, because the else
					// branch re-enables the button without rescheduling.
					this.sendEmptyMessageDelayed(0, 500);
					ForgetPassDlg.this.mBtnVerify.setEnabled(false);
				}
				else {
					ForgetPassDlg.this.mBtnVerify.setOnClickListener(ForgetPassDlg.this);
					ForgetPassDlg.this.mBtnVerify.setBackgroundResource(R.drawable.dysdk_btn_code_01);
					ForgetPassDlg.this.mBtnVerify.setTextColor(
						ForgetPassDlg.this.getContext().getResources().getColor(R.color.dysdk_verify_enable));

					ForgetPassDlg.this.mBtnVerify.setText(R.string.dysdk_get_verify);
					ForgetPassDlg.this.mBtnVerify.setEnabled(true);
				}
			}
		};
		// The first check runs at once, so a cooldown already running when the dialog opens is
		// shown immediately.
		this.mHandlerCheck.sendEmptyMessage(0);
	}

	public View findView(int resId) {
		return this.findViewById(resId);
	}

	public void dismiss() {
		super.dismiss();
		DYUnit.removeAllUnits(this);
		// Stops the cooldown loop. This also runs when the HTTP callbacks close the dialog.
		this.mHandlerCheck.removeCallbacksAndMessages(null);
	}

	@Override public void onClick(View view) {
		// Every click is dropped while a reset request is pending.
		if (!this.mLoading) {
			int resId = view.getId();
			if (resId == R.id.btn_back) {
				Log.d("BelbeVo", "btn_back");
				// Back returns to the login dialog, opening it before this one closes.
				DYSdkHelper.showLoginDlg(getContext());
				this.dismiss();
			}
			else if (resId == R.id.btn_reigster_immediately) {
				this.onClickReset();
			}
			else if (resId == R.id.btn_get_verify_code_bg) {
				this.onClickGetVerify();
			}
			else if (resId == R.id.cb_display_passwd) {
				this.onCheckDisplayPasswd();
			}
		}
	}

	public void onCheckDisplayPasswd() {

		CheckBox cbCheck = this.mWidget.getView(R.id.cb_display_passwd);
		EditText etPass = this.mWidget.getView(R.id.password_input);

		if (cbCheck.isChecked()) {
			etPass.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
		}
		else {
			etPass.setTransformationMethod(PasswordTransformationMethod.getInstance());
		}
	}

	public void onClickGetVerify() {

		// Nothing happens while the cooldown is running.
		if (DYSdkHelper.leftTickForGetVerify() <= 0) {

			EditText etAccount = this.mWidget.getView(R.id.email_input);
			String tName = etAccount.getEditableText().toString();
			if (!DYSdkHelper.isValidMobile(tName)) {
				this.mWidget.getView(R.id.invalid_username).setVisibility(View.VISIBLE);
			}
			else {

				// The cooldown starts before the request is sent, so it runs whether or not the
				// code is actually delivered.
				DYSdkHelper.saveTickForGetVerify();

				String uri = DYSDK.URI_GEN_VERIFY;
				HashMap<String, String> hmParam = new HashMap<String, String>();
				hmParam.put("telephone", tName);
				DYHttpMgr.get(uri, hmParam, new DYHttpMgr.DYHttpHandler() {
					@Override
					public void handleMessage(Message msg) {

						// A failed response, a non-zero errorCode or an unparsable body all fall
						// through to the failure toast below.
						if (msg.what == DYHttpMgr.ON_RESP_SUCC) {
							String respData = this.getRespData();
							try {
								JSONObject jObj = new JSONObject(respData);
								int errorCode = jObj.optInt("errorCode");
								if (errorCode == 0) {
									Toast.makeText(getContext(), R.string.dysdk_send_verify_code_succ, Toast.LENGTH_SHORT).show();
									return;
								}
							}
							catch (Exception e) {
								e.printStackTrace();
							}
						}
						Toast.makeText(getContext(), R.string.dysdk_send_verify_code_fail, Toast.LENGTH_SHORT).show();
					}
				});
				// Restarts the poller so the button switches to the countdown immediately.
				this.mHandlerCheck.sendEmptyMessage(0);
			}
		}
	}

	public void onClickReset() {

		EditText etAccount = this.mWidget.getView(R.id.email_input);
		EditText etPass = this.mWidget.getView(R.id.password_input);
		EditText etVerify = this.mWidget.getView(R.id.verify_code_input);

		String tName = etAccount.getEditableText().toString();
		// Checks run in order: mobile number, then password, then a non-blank code. Only the first
		// failing check shows its label.
		if (!DYSdkHelper.isValidMobile(tName)) {
			this.mWidget.getView(R.id.invalid_username).setVisibility(View.VISIBLE);
		}
		else {

			String tPass = etPass.getEditableText().toString();
			if (!DYSdkHelper.isValidPasswd(tPass)) {
				this.mWidget.getView(R.id.invalid_passwd).setVisibility(View.VISIBLE);
			}
			else {

				String tVerify = etVerify.getEditableText().toString();
				// Trimming means a code made only of spaces is rejected.
				if (tVerify.trim().length() <= 0) {

					this.mWidget.getView(R.id.invalid_verify_code).setVisibility(View.VISIBLE);
				}
				else {

					// Set just before the request and cleared as the first step of its callback,
					// so any response re-enables clicks.
					this.mLoading = true;
					String uri = DYSDK.URI_RESET;
					HashMap<String, String> hmParam = new HashMap<String, String>();
					hmParam.put("username", tName);
					hmParam.put("password", tPass);
					hmParam.put("code", tVerify);
					DYHttpMgr.get(uri, hmParam, new DYHttpMgr.DYHttpHandler() {
						@Override
						public void handleMessage(Message msg) {

							mLoading = false;
							if (msg.what == DYHttpMgr.ON_RESP_FAIL) {
								Toast.makeText(getContext(), R.string.dysdk_network_error, Toast.LENGTH_SHORT).show();
							}
							else {

								String respData = this.getRespData();
								try {
									JSONObject jObj = new JSONObject(respData);
									int errorCode = jObj.optInt("errorCode");
									String errorMsg = jObj.optString("errorMsg");
									// Shows the server's errorMsg and keeps the dialog open so the
									// user can retry.
									if (errorCode != 0) {
										Toast.makeText(getContext(), errorMsg, Toast.LENGTH_SHORT).show();
										return;
									}
									else {

										JSONObject jData = jObj.optJSONObject("data");
										if (jData != null) {

											String token = jData.optString("token");
											String name = jData.optString("name");
											String password = jData.optString("password");
											String openId = jData.optString("openId");

											// Saves the server-returned name and password as the
											// current non-guest credentials before the result is
											// reported.
											DYSdkHelper.getPrefs().edit().putString(DYSDK.TEMP_NAME, name).commit();
											DYSdkHelper.getPrefs().edit().putString(DYSDK.TEMP_PASS, password).commit();
											DYSdkHelper.getPrefs().edit().putBoolean(DYSDK.TEMP_IS_GUEST, false).commit();

											DYSdkLoginResult ret = new DYSdkLoginResult(openId, token, "");
											DYSdkHelper.revokeLoginResult(true, ret);

											Toast.makeText(getContext(), R.string.dysdk_reset_ok, Toast.LENGTH_SHORT).show();

											ForgetPassDlg.this.dismiss();

											return;
										}
									}
								}
								catch (Exception e) {
									e.printStackTrace();
								}

								// Reached when errorCode is 0 but "data" is missing, or when the
								// body fails to parse. Failure is reported and the dialog closes.
								DYSdkHelper.revokeLoginResult(false, null);

								ForgetPassDlg.this.dismiss();
							}
						}
					});
				}
			}
		}
	}

	@Override public void onBackPressed() {
		super.onBackPressed();
		// The dialog is not cancelable, so super does not close it. The back key instead follows
		// the back button's path, which does nothing while a reset is pending.
		this.onClick(this.mWidget.getView(R.id.btn_back));
	}

	public void afterTextChanged(Editable editable) {

	}

	public void beforeTextChanged(CharSequence charSeq, int start, int count, int after) {

	}

	/**
	 * Hides all three labels whichever field changed.
	 */
	public void onTextChanged(CharSequence charSeq, int start, int before, int count) {
		this.mWidget.getView(R.id.invalid_username).setVisibility(View.INVISIBLE);
		this.mWidget.getView(R.id.invalid_passwd).setVisibility(View.INVISIBLE);
		this.mWidget.getView(R.id.invalid_verify_code).setVisibility(View.INVISIBLE);
	}
}
