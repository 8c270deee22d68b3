package com.belbevo.dysdk;
// TEMP compile stand-in, to be replaced by the real class
import android.content.Context;
import android.content.SharedPreferences;
public class DYSdkHelper {
	public enum LoginMethod { dayu, facebook, google }
	public enum PayMethod { alipay, weixin }
	public enum SelectMode { login, pay }
	public static boolean isSilent = false;
	public static void init(Context ctx, boolean silent) {}
	public static SharedPreferences getPrefs() { return null; }
	public static void selectLogin(Context ctx, DYSdkSelectListener l, LoginMethod[] supports) {}
	public static void login(Context ctx, DYSdkAuthListener l) {}
	public static void auth(Context ctx, DYSdkAuthListener l) {}
	public static void revokeLoginResult(boolean succ, DYSdkLoginResult r) {}
	public static void revokeAuthResult(boolean succ, String name, String id) {}
	public static void showLoginDlg(Context ctx) {}
	public static void showRigisterDlg(Context ctx) {}
	public static void showResetDlg(Context ctx) {}
	public static void showBindDlg(Context ctx) {}
	public static void showAutoLoginDlg(Context ctx) {}
	public static long leftTickForGetVerify() { return 0; }
	public static void saveTickForGetVerify() {}
	public static boolean isValidMobile(String s) { return false; }
	public static boolean isValidPasswd(String s) { return false; }
	public static boolean isValidIden(String s) { return false; }
}
