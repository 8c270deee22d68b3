/*
 * Constants and mutable static fields shared across the SDK: preference key names, a verify-code
 * interval and the server request URIs.
 */
package com.belbevo.dysdk;

public class DYSDK {
	// 提示设置
	public static final long TICK_GET_VERIFY_MAX = 60 * 1000;

	// 按渠道修改
	public static String CHANNEL_NAME = "";
	
	/**
	 * Plain static fields, so any class can change them and every reader sees the change.
	 */
	public static String CACHE_NAME = "";
	public static String CACHE_PASS = "";
	public static long TICK_GET_VERIFY = 0;
	
	public static String CACHE_AUTH_NAME = "";
	public static String CACHE_AUTH_ID = ""; 
	
	public static final String GUEST_NAME = "GEUST_NAME";
	public static final String GUEST_PASS = "GUEST_PASS";
	/**
	 * The TEMP_* values are SharedPreferences keys; AutoLoginDlg reads TEMP_NAME, TEMP_PASS and
	 * TEMP_IS_GUEST and clears them on account change.
	 */
	public static final String TEMP_NAME = "TEMP_NAME";
	public static final String TEMP_PASS = "TEMP_PASS";
	public static final String TEMP_GUEST_NAME = "TEMP_GUEST_NAME";
	public static final String TEMP_GUEST_PASS = "TEMP_GUEST_PASS";
	public static final String TEMP_IS_GUEST = "TEMP_IS_GUEST";
	
	public static final String PASS_COOKIE = "PASS_COOKIE_PLACEHOLDER";		// 密码混淆字符
	
	private static final String PLAT_URL = "http://platform.example:9999";
	private static final String PLAT_ID_AUTH_URL = "http://platform.example:10130";
	
	/**
	 * Every URI_* except URI_ID_AUTH joins PLAT_URL with a fixed path.
	 */
	public static final String URI_LOGIN = PLAT_URL + "/Plat/plat/login/";
	public static final String URI_REGISTER = PLAT_URL + "/Plat/plat/register/";
	public static final String URI_FETCH_KEY = PLAT_URL + "/Plat/plat/fetchkey/";
	public static final String URI_RESET = PLAT_URL + "/Plat/plat/resetpassword/";
	public static final String URI_GEN_VERIFY = PLAT_URL + "/Plat/plat/getidentifycode/";
	public static final String URI_QUICK_REGISTER = PLAT_URL + "/Plat/plat/onekeyregister/";
	public static final String URI_BIND_ACCOUNT = PLAT_URL + "/Plat/plat/bindaccount/";
	
	/**
	 * Built from the second base address rather than PLAT_URL.
	 */
	public static final String URI_ID_AUTH = PLAT_ID_AUTH_URL + "/Plat/plat/checkIdentity/";		//实名认证接口
}
