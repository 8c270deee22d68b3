/*
 * Shows a login dialog with account login by mobile number and password, guest login, and links to
 * registration and password reset. The fields are prefilled from DYSDK.CACHE_NAME and CACHE_PASS,
 * and a validated account login writes those caches back before its request. Guest login reuses
 * guest credentials stored in prefs and hands over to the auto-login dialog. With no stored
 * credentials it quick-registers through the server and stores the new ones. A successful login
 * writes the TEMP_NAME, TEMP_PASS and TEMP_IS_GUEST prefs and reports through
 * DYSdkHelper.revokeLoginResult. mLoading is set on each accepted click to block repeated clicks.
 */
package com.belbevo.dysdk;

import android.app.Dialog;
import android.content.Context;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.belbevo.common.unit.DYUnit;
import com.belbevo.common.unit.DYWidgetUnit;

import java.util.HashMap;

import org.json.JSONObject;

public class LoginInputDlg extends Dialog
	implements View.OnClickListener, DYUnit.Target, TextWatcher {

	protected DYWidgetUnit mWidget = null;
	/**
	 * Set on every accepted click. Paths that keep the dialog open clear it again on a validation
	 * failure or when the response arrives.
	 */
	protected boolean mLoading = false;

	public LoginInputDlg(Context context, int theme) {
		super(context, theme);
		this.setContentView(R.layout.dysdk_login_input_dialog2);
		this.setCancelable(false);
		this.initWidgets();
	}

	protected void initWidgets() {

		this.mWidget = DYUnit.addUnit(this, DYWidgetUnit.class);

		this.mWidget.getView(R.id.btn_account_login).setOnClickListener(this);
		this.mWidget.getView(R.id.btn_guest_login).setOnClickListener(this);
		this.mWidget.getView(R.id.tv_others_register).setOnClickListener(this);
		this.mWidget.getView(R.id.tv_forgot_passwd).setOnClickListener(this);

		EditText etAccount = this.mWidget.getView(R.id.account_input);
		EditText etPasswd = this.mWidget.getView(R.id.password_input);

		// Registered before the password-clearing watcher. Editing the account therefore hides the
		// error labels and then empties the password.
		etAccount.addTextChangedListener(this);
		// Editing the account clears the password field
		etAccount.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				((EditText) mWidget.getView(R.id.password_input)).setText("");
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
			@Override
			public void afterTextChanged(Editable s) {}
		});

		etPasswd.addTextChangedListener(this);

		// The account is set first because its watcher clears the password. Setting the password
		// afterwards keeps the cached value.
		etAccount.setText(DYSDK.CACHE_NAME);
		etPasswd.setText(DYSDK.CACHE_PASS);

		((TextView) this.mWidget.getView(R.id.tv_channel_name)).setText(DYSDK.CHANNEL_NAME);
	}

	public void dismiss() {
		super.dismiss();
		DYUnit.removeAllUnits(this);
	}

	@Override
	public void onClick(View view) {

		// While a request is pending, every click is ignored.
		if (this.mLoading) {
		}
		else {

			// Set before dispatch. Branches that stay open reset it themselves; the others dismiss
			// the dialog.
			this.mLoading = true;

			int resId = view.getId();
			if (resId == R.id.btn_account_login) {
				this.onClickAccountLogin();
			}
			else if (resId == R.id.btn_guest_login) {
				this.onClickGuestLogin();
			}
			else if (resId == R.id.tv_others_register) {
				DYSdkHelper.showRigisterDlg(getContext());
				this.dismiss();
			}
			else if (resId == R.id.tv_forgot_passwd) {
				DYSdkHelper.showResetDlg(getContext());
				this.dismiss();
			}
		}
	}

	public void onClickGuestLogin() {

		// A missing key reads as "", which the length check below treats as no saved guest.
		String tName = DYSdkHelper.getPrefs().getString(DYSDK.TEMP_GUEST_NAME, "");
		String tPass = DYSdkHelper.getPrefs().getString(DYSDK.TEMP_GUEST_PASS, "");

		// Both the name and the password must be non-empty to reuse the stored guest.
		if ((tName.length() > 0) && (tPass.length() > 0)) {

			// Copies the guest credentials into the active TEMP keys before opening the auto-login
			// dialog.
			DYSdkHelper.getPrefs().edit().putString(DYSDK.TEMP_NAME, tName).commit();
			DYSdkHelper.getPrefs().edit().putString(DYSDK.TEMP_PASS, tPass).commit();
			DYSdkHelper.getPrefs().edit().putBoolean(DYSDK.TEMP_IS_GUEST, true).commit();

			DYSdkHelper.showAutoLoginDlg(this.getContext());

			this.mLoading = false;
			this.dismiss();
		}
		else {

			// With no stored guest, requests a quick registration with an empty parameter map.
			String uri = DYSDK.URI_QUICK_REGISTER;
			HashMap<String, String> hmParam = new HashMap<String, String>();
			DYHttpMgr.get(uri, hmParam, new DYHttpMgr.DYHttpHandler() {
				@Override
				public void handleMessage(Message msg) {

					super.handleMessage(msg);

					if (msg.what == DYHttpMgr.ON_RESP_FAIL) {
						mLoading = false;
						Toast.makeText(getContext(), R.string.dysdk_network_error, Toast.LENGTH_SHORT).show();
					}
					else {

						String respData = this.getRespData();
						try {
							JSONObject jObj = new JSONObject(respData);
							int errorCode = jObj.optInt("errorCode");
							String errorMsg = jObj.optString("errorMsg");
							if (errorCode != 0) {
								mLoading = false;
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

									DYSdkHelper.getPrefs().edit().putString(DYSDK.TEMP_NAME, name).commit();
									DYSdkHelper.getPrefs().edit().putString(DYSDK.TEMP_PASS, password).commit();
									DYSdkHelper.getPrefs().edit().putBoolean(DYSDK.TEMP_IS_GUEST, true).commit();

									// Also saved under the guest keys, so the next guest click
									// takes the stored-credentials branch instead of registering
									// again.
									DYSdkHelper.getPrefs().edit().putString(DYSDK.TEMP_GUEST_NAME, name).commit();
									DYSdkHelper.getPrefs().edit().putString(DYSDK.TEMP_GUEST_PASS, password).commit();

									DYSdkLoginResult ret = new DYSdkLoginResult(openId, token, "");
									DYSdkHelper.revokeLoginResult(true, ret);

									Toast.makeText(getContext(), R.string.dysdk_guest_login_ok, Toast.LENGTH_SHORT).show();

									LoginInputDlg.this.dismiss();

									return;
								}
							}
						}
						catch (Exception e) {
							e.printStackTrace();
						}

						// Reached when errorCode is 0 but "data" is missing, or when parsing
						// throws. Failure is reported and the dialog closes.
						DYSdkHelper.revokeLoginResult(false, null);

						LoginInputDlg.this.dismiss();
					}
				}
			});
		}
	}

	public void onClickAccountLogin() {

		EditText etAccount = this.mWidget.getView(R.id.account_input);
		EditText etPass = this.mWidget.getView(R.id.password_input);

		String tName = etAccount.getEditableText().toString();
		// A validation failure shows its label and clears mLoading so the user can retry.
		if (!DYSdkHelper.isValidMobile(tName)) {
			this.mWidget.getView(R.id.invalid_username).setVisibility(View.VISIBLE);
			this.mLoading = false;
		}
		else {

			String tPass = etPass.getEditableText().toString();
			if (!DYSdkHelper.isValidPasswd(tPass)) {
				this.mWidget.getView(R.id.invalid_password).setVisibility(View.VISIBLE);
				this.mLoading = false;
			}
			else {

				// The caches are written before the request, so the dialog prefills these values
				// next time even if the login fails.
				DYSDK.CACHE_NAME = tName;
				DYSDK.CACHE_PASS = tPass;

				String uri = DYSDK.URI_LOGIN;
				HashMap<String, String> hmParam = new HashMap<String, String>();
				hmParam.put("username", tName);
				hmParam.put("password", tPass);
				DYHttpMgr.get(uri, hmParam, new DYHttpMgr.DYHttpHandler() {
					@Override
					public void handleMessage(Message msg) {
						// Cleared first, so every response outcome re-enables clicks.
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

										DYSdkHelper.getPrefs().edit().putString(DYSDK.TEMP_NAME, name).commit();
										DYSdkHelper.getPrefs().edit().putString(DYSDK.TEMP_PASS, password).commit();
										DYSdkHelper.getPrefs().edit().putBoolean(DYSDK.TEMP_IS_GUEST, false).commit();

										DYSdkLoginResult ret = new DYSdkLoginResult(openId, token, "");
										DYSdkHelper.revokeLoginResult(true, ret);

										Toast.makeText(getContext(), R.string.dysdk_login_ok, Toast.LENGTH_SHORT).show();

										LoginInputDlg.this.dismiss();

										return;
									}
								}
							}
							catch (Exception e) {
								e.printStackTrace();
							}

							DYSdkHelper.revokeLoginResult(false, null);

							LoginInputDlg.this.dismiss();
						}
					}
				});
			}
		}
	}

	@Override
	public void onBackPressed() {
		// The dialog is not cancelable, so this does not close it.
		super.onBackPressed();
	}

	public View findView(int resId) {
		return this.findViewById(resId);
	}

	public void afterTextChanged(Editable editable) {

	}

	public void beforeTextChanged(CharSequence charSeq, int start, int count, int after) {

	}

	/**
	 * Hides both error labels on any edit to either field.
	 */
	public void onTextChanged(CharSequence charSeq, int start, int before, int count) {
		this.mWidget.getView(R.id.invalid_username).setVisibility(View.INVISIBLE);
		this.mWidget.getView(R.id.invalid_password).setVisibility(View.INVISIBLE);
	}
}
