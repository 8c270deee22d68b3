/*
 * Holds the state and entry points of the Dayu account dialogs. init stores the silent flag and a
 * private preferences file, and login and auth remember a listener and open a dialog. Those
 * dialogs report back through revokeLoginResult or revokeAuthResult, which pass the outcome to the
 * remembered listener. It also checks mobile numbers, passwords and identity numbers, and tracks
 * the wait between verify-code requests.
 */
package com.belbevo.dysdk;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.view.View;

import java.util.Arrays;

public class DYSdkHelper {

	public enum LoginMethod {
		dayu, facebook, google
	}

	public enum PayMethod {
		alipay, weixin
	}

	public enum SelectMode {
		login, pay
	}

	public static boolean isSilent = false;

	/**
	 * login and getPrefs read this, so init must run before them.
	 */
	protected static SharedPreferences mPrefs = null;
	/**
	 * Each login or auth call replaces the previous listener, so only the latest caller hears the
	 * result.
	 */
	protected static DYSdkAuthListener mLoginListener = null;
	protected static DYSdkAuthListener mAuthListener = null;

	public static void init(Context context, boolean silent) {
		isSilent = silent;
		mPrefs = context.getSharedPreferences("dysdk", Context.MODE_PRIVATE);
	}

	public static SharedPreferences getPrefs() {
		return mPrefs;
	}

	// Shows the supported login buttons; a tap or back closes the dialog and tells the listener
	public static void selectLogin(Context context, final DYSdkSelectListener listener, LoginMethod[] supports) {
		final Dialog dlg = new Dialog(context, R.style.dysdk_dialog_style);
		dlg.setContentView(R.layout.dysdk_select_login);
		// The array is indexed by LoginMethod ordinal, so its order must match the enum's: dayu,
		// facebook, google.
		int[] btnIds = { R.id.btn_login_dayu, R.id.btn_login_facebook, R.id.btn_login_google };
		for (final LoginMethod method : LoginMethod.values()) {
			View btn = dlg.findViewById(btnIds[method.ordinal()]);
			// Every button gets a click listener, but only the methods in supports are visible;
			// the rest are GONE.
			btn.setVisibility(Arrays.asList(supports).contains(method) ? View.VISIBLE : View.GONE);
			btn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dlg.dismiss();
					listener.onSelectLogin(method);
				}
			});
		}
		// Cancelling, for example with back, reports onCancel. A button's dismiss does not fire
		// this listener, so a tap reports only onSelectLogin.
		dlg.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				listener.onCancel(SelectMode.login);
			}
		});
		dlg.show();
	}

	// Logs in with the saved account, else asks for one; the result goes to listener (may be null)
	public static void login(Context context, DYSdkAuthListener listener) {
		mLoginListener = listener;
		String tName = mPrefs.getString(DYSDK.TEMP_NAME, "");
		String tPass = mPrefs.getString(DYSDK.TEMP_PASS, "");
		// Both the saved name and the saved password must be non-empty for the automatic login;
		// otherwise the input dialog is shown.
		if (tName.length() > 0 && tPass.length() > 0) {
			showAutoLoginDlg(context);
		} else {
			showLoginDlg(context);
		}
	}

	/**
	 * With a null listener this does nothing. On success only ret's openId and token are passed
	 * on.
	 */
	public static void revokeLoginResult(boolean succ, DYSdkLoginResult ret) {
		if (mLoginListener != null) {
			if (succ) {
				mLoginListener.onAuthSucc(ret.openId, ret.token);
			} else {
				mLoginListener.onAuthFail();
			}
		}
	}

	// Real-name check: the result goes to listener (may be null)
	public static void auth(Context context, DYSdkAuthListener listener) {
		mAuthListener = listener;
		new UserAuthDlg(context, R.style.dysdk_dialog_style).show();
	}

	public static void revokeAuthResult(boolean succ, String name, String id) {
		if (mAuthListener != null) {
			if (succ) {
				mAuthListener.onAuthSucc(name, id);
			} else {
				mAuthListener.onAuthFail();
			}
		}
	}

	public static void showLoginDlg(Context context) {
		new LoginInputDlg(context, R.style.dysdk_dialog_style).show();
	}

	public static void showRigisterDlg(Context context) {
		new UserRegDlg(context, R.style.dysdk_dialog_style).show();
	}

	public static void showResetDlg(Context context) {
		new ForgetPassDlg(context, R.style.dysdk_dialog_style).show();
	}

	public static void showBindDlg(Context context) {
		new UserBindDlg(context, R.style.dysdk_dialog_style).show();
	}

	public static void showAutoLoginDlg(Context context) {
		new AutoLoginDlg(context, R.style.dysdk_dialog_style).show();
	}

	// ms left before a new verify code may be asked for; 0 or less when none
	public static long leftTickForGetVerify() {
		// The time left is the last request time plus the allowed wait, minus now. For example,
		// with a wait of 60000 and a request at t, a check at t+45000 gives 15000.
		return DYSDK.TICK_GET_VERIFY + DYSDK.TICK_GET_VERIFY_MAX - System.currentTimeMillis();
	}

	public static void saveTickForGetVerify() {
		DYSDK.TICK_GET_VERIFY = System.currentTimeMillis();
	}

	// 11 digits, the first 1
	public static boolean isValidMobile(String mobile) {
		return mobile.matches("1[0-9]{10}");
	}

	// 6 to 16 letters or digits
	public static boolean isValidPasswd(String passwd) {
		return passwd.matches("[0-9a-zA-Z]{6,16}");
	}

	// 18 characters: 17 digits, then a digit or X
	public static boolean isValidIden(String iden) {
		return iden.matches("[0-9]{17}[0-9X]");
	}
}
