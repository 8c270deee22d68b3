package com.belbevo.dysdk;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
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

public class UserRegDlg extends Dialog implements DYUnit.Target,
		View.OnClickListener, TextWatcher {

	/**
	 * Widget helper attached in initWidgets and removed in dismiss; every view lookup in this
	 * class goes through it.
	 */
	protected DYWidgetUnit mWidget = null;
	/**
	 * Drives the verify-code countdown; dismiss clears its messages, so the loop ends with the
	 * dialog.
	 */
	protected Handler mHandlerCheck = null;
	/**
	 * Gets no click listener at setup; the countdown handler attaches or detaches it.
	 */
	protected Button mBtnVerify = null;
	/**
	 * True from sending a registration until its response arrives; onClick ignores all clicks
	 * meanwhile, the back path included.
	 */
	protected boolean mLoading = false;

	public UserRegDlg(Context context, int theme) {
		super(context, theme);

		// The content view must be set before initWidgets, because every lookup there needs the
		// inflated views.
		this.setContentView(R.layout.dysdk_user_reg_dialog2);
		// Because the dialog is not cancelable, the default back handling does not close it;
		// onBackPressed routes back through the back-button path instead.
		this.setCancelable(false);

		this.initWidgets();
	}

	protected void initWidgets() {
		mWidget = DYUnit.addUnit(this, DYWidgetUnit.class);
		mWidget.<Button>getView(R.id.btn_back).setOnClickListener(this);
		mWidget.<Button> getView(R.id.btn_reigster_immediately)
				.setOnClickListener(this);
		mWidget.<CheckBox> getView(R.id.cb_display_passwd)
				.setOnClickListener(this);
		mWidget.<TextView> getView(R.id.tv_reg_title).setText(
				R.string.dysdk_reg_title);
		mWidget.<Button> getView(R.id.btn_reigster_immediately).setText(
				R.string.dysdk_reigster_immediately);

		mBtnVerify = mWidget.<Button> getView(R.id.btn_get_verify_code_bg);

		EditText etAccount = mWidget.<EditText> getView(R.id.email_input);
		EditText etPass = mWidget.<EditText> getView(R.id.password_input);
		EditText etVerify = mWidget.<EditText> getView(R.id.verify_code_input);
		// All three fields share this watcher, so editing any one of them clears every error
		// label.
		etAccount.addTextChangedListener(this);
		etPass.addTextChangedListener(this);
		etVerify.addTextChangedListener(this);

		// Updates the verify-code button while the resend cooldown runs
		mHandlerCheck = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				// The remaining cooldown is read from DYSdkHelper on each tick rather than kept
				// here, and is treated as milliseconds.
				long left = DYSdkHelper.leftTickForGetVerify();
				if (left > 0) {
					// While the cooldown runs, both the listener and the enabled flag are cleared.
					mBtnVerify.setOnClickListener(null);
					mBtnVerify
							.setBackgroundResource(R.drawable.dysdk_btn_code_02);
					mBtnVerify.setTextColor(getContext().getResources()
							.getColor(R.color.dysdk_verify_disable));

					String str = getContext().getResources().getString(
							R.string.dysdk_get_verify_again);
					// Seconds are rounded up: for example, 2300 ms left gives ceil(2.3) = 3, so
					// the label never shows 0 while time remains.
					str = String.format(str, (int) Math.ceil(left / 1000.0));
					mBtnVerify.setText(str);
					// Reposts itself every 500 ms until the cooldown ends; the else branch then
					// restores the button once and the loop stops.
					this.sendEmptyMessageDelayed(0, 500);

					mBtnVerify.setEnabled(false);

				} else {
					mBtnVerify.setOnClickListener(UserRegDlg.this);
					mBtnVerify
							.setBackgroundResource(R.drawable.dysdk_btn_code_01);
					mBtnVerify.setTextColor(getContext().getResources()
							.getColor(R.color.dysdk_verify_enable));
					mBtnVerify.setText(R.string.dysdk_get_verify);

					mBtnVerify.setEnabled(true);
				}
			}
		};
		// The first message sets the button state at once, so a countdown that is already running
		// shows immediately.
		mHandlerCheck.sendEmptyMessage(0);
	}

	@Override
	public View findView(int resId) {
		// Implements the DYUnit.Target lookup by searching this dialog's own view tree.
		return this.findViewById(resId);
	}

	@Override
	public void dismiss() {
		super.dismiss();
		DYUnit.removeAllUnits(this);
		// Dropping pending messages stops the countdown from updating views of a closed dialog.
		mHandlerCheck.removeCallbacksAndMessages(null);
	}

	@Override
	public void onClick(View view) {
		if (mLoading)
			return;
		int resId = view.getId();
		if (resId == R.id.btn_back) {
			// Back returns to the login dialog before this one closes.
			DYSdkHelper.showLoginDlg(getContext());
			this.dismiss();
		} else if (resId == R.id.btn_reigster_immediately) {
			this.onClickRegister();
		} else if (resId == R.id.btn_get_verify_code_bg) {
			this.onClickGetVerify();
		} else if (resId == R.id.cb_display_passwd) {
			this.onCheckDisplayPasswd();
		}
	}

	public void onCheckDisplayPasswd() {
		CheckBox cbCheck = mWidget.<CheckBox> getView(R.id.cb_display_passwd);
		EditText etPass = mWidget.<EditText> getView(R.id.password_input);
		// Checked shows the password as plain text; unchecked masks it again.
		if (cbCheck.isChecked()) {
			etPass.setTransformationMethod(HideReturnsTransformationMethod
					.getInstance());
		} else {
			etPass.setTransformationMethod(PasswordTransformationMethod
					.getInstance());
		}
	}

	public void onClickGetVerify() {
		// Does nothing while the cooldown is running.
		if (DYSdkHelper.leftTickForGetVerify() <= 0) {
			EditText etAccount = mWidget.<EditText> getView(R.id.email_input);
			String tName = etAccount.getEditableText().toString();
			// An invalid number shows the username error and sends no request, so the cooldown
			// does not start.
			if (!DYSdkHelper.isValidMobile(tName)) {
				mWidget.getView(R.id.invalid_username).setVisibility(
						View.VISIBLE);
			} else {
				// The cooldown starts before the request goes out, so the button stays locked even
				// if the request fails.
				DYSdkHelper.saveTickForGetVerify();

				String uri = "http://platform.sdk.example:9999/Plat/plat/getidentifycode/";
				HashMap<String, String> hmParam = new HashMap<String, String>();
				hmParam.put("telephone", tName);
				DYHttpMgr.get(uri, hmParam, new DYHttpMgr.DYHttpHandler() {
					@Override
					public void handleMessage(Message msg) {
						// Only a successful transport with errorCode 0 counts as sent; optInt
						// gives 0 when the key is missing, so such a body also counts. Parse
						// errors and transport failures fall through to the failure toast.
						if (msg.what == DYHttpMgr.ON_RESP_SUCC) {
							String respData = this.getRespData();
							try {
								JSONObject jobj = new JSONObject(respData);
								int errorCode = jobj.optInt("errorCode");
								if (errorCode == 0) {
									Toast.makeText(UserRegDlg.this.getContext(),
											R.string.dysdk_send_verify_code_succ,
											Toast.LENGTH_SHORT).show();
									return;
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
						}

						Toast.makeText(UserRegDlg.this.getContext(),
								R.string.dysdk_send_verify_code_fail,
								Toast.LENGTH_SHORT).show();
					}
				});

				// Restarts the handler loop, which stopped when the last cooldown ended, so the
				// button switches to its countdown right away.
				mHandlerCheck.sendEmptyMessage(0);
			}
		}
	}

	public void onClickRegister() {
		EditText etAccount = mWidget.<EditText> getView(R.id.email_input);
		EditText etPass = mWidget.<EditText> getView(R.id.password_input);
		EditText etVerify = mWidget.<EditText> getView(R.id.verify_code_input);
		String tName = etAccount.getEditableText().toString();
		// Checks run in the order number, password, code; the first failure shows its own label
		// and stops, so at most one label appears per tap.
		if (!DYSdkHelper.isValidMobile(tName)) {
			mWidget.getView(R.id.invalid_username).setVisibility(View.VISIBLE);
		} else {
			String tPass = etPass.getEditableText().toString();
			if (!DYSdkHelper.isValidPasswd(tPass)) {
				mWidget.getView(R.id.invalid_passwd).setVisibility(
						View.VISIBLE);
			} else {
				String tVerify = etVerify.getEditableText().toString();
				// A code made only of whitespace counts as empty.
				if (tVerify.trim().length() <= 0) {
					mWidget.getView(R.id.invalid_verify_code).setVisibility(
							View.VISIBLE);
				} else {
					// Set before the request so that taps are ignored until the callback clears
					// it.
					mLoading = true;

					String uri = "http://platform.sdk.example:9999/Plat/plat/register/";
					HashMap<String, String> hmParam = new HashMap<String, String>();
					hmParam.put("username", tName);
					hmParam.put("password", tPass);
					hmParam.put("code", tVerify);
					DYHttpMgr.get(uri, hmParam, new DYHttpMgr.DYHttpHandler() {
						@Override
						public void handleMessage(Message msg) {
							// Cleared first on every outcome so the dialog accepts clicks again.
							UserRegDlg.this.mLoading = false;
							// A transport failure only shows a toast and keeps the dialog open for
							// a retry.
							if (msg.what == DYHttpMgr.ON_RESP_FAIL) {
								Toast.makeText(UserRegDlg.this.getContext(),
										R.string.dysdk_network_error,
										Toast.LENGTH_SHORT).show();
							} else {

								String respData = this.getRespData();
								try {

									JSONObject jObj = new JSONObject(respData);
									int errorCode = jObj.optInt("errorCode");
									String errorMsg = jObj
											.optString("errorMsg");
									// A server error shows the server's own message and leaves the
									// dialog open.
									if (errorCode != 0) {
										Toast.makeText(UserRegDlg.this.getContext(), errorMsg,
												Toast.LENGTH_SHORT).show();
										return;
									}

									JSONObject jData = jObj
											.optJSONObject("data");
									if (jData != null) {
										String token = jData
												.optString("token");
										String name = jData.optString("name");
										String password = jData
												.optString("password");
										String openId = jData
												.optString("openId");

										// The returned name and password become the stored
										// credentials, and the guest flag is cleared. Unlike
										// binding, the stored guest name and password are left in
										// place.
										DYSdkHelper.getPrefs().edit()
												.putString(DYSDK.TEMP_NAME, name)
												.commit();
										DYSdkHelper.getPrefs().edit()
												.putString(DYSDK.TEMP_PASS, password)
												.commit();
										DYSdkHelper.getPrefs()
												.edit()
												.putBoolean(DYSDK.TEMP_IS_GUEST,
														false).commit();

										DYSdkLoginResult ret = new DYSdkLoginResult(
												openId, token, "");
										// Reports success with the openId and token from the
										// response, then shows a toast and closes the dialog.
										DYSdkHelper.revokeLoginResult(true, ret);
										Toast.makeText(UserRegDlg.this.getContext(),
												R.string.dysdk_register_ok,
												Toast.LENGTH_SHORT).show();

										UserRegDlg.this.dismiss();
										return;
									}

								} catch (Exception e) {
									e.printStackTrace();
								}

								// Reached when the body cannot be parsed or has no data object;
								// registration is reported as a failed login and the dialog
								// closes.
								DYSdkHelper.revokeLoginResult(false, null);
								UserRegDlg.this.dismiss();
							}
						}
					});
				}
			}
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// super does not close the non-cancelable dialog; the back path then reopens the login
		// dialog, unless a request is pending.
		this.onClick(mWidget.<View> getView(R.id.btn_back));
	}

	@Override
	public void afterTextChanged(Editable s) {
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// Any edit hides all three error labels; INVISIBLE keeps their layout space, so the form
		// does not shift.
		mWidget.getView(R.id.invalid_username).setVisibility(View.INVISIBLE);
		mWidget.getView(R.id.invalid_passwd).setVisibility(View.INVISIBLE);
		mWidget.getView(R.id.invalid_verify_code)
				.setVisibility(View.INVISIBLE);
	}

}
