/*
 * Drives DYSdkHelper's account dialogs end to end over HTTP. Every request goes to a local
 * PlatformServer through the JVM proxy properties, whatever host the URL names. setUp resets the
 * verify-code tick and the DYSDK cache strings and then builds DemoActivity; tearDown stops the
 * server. Answers arrive asynchronously, so until and tapToast sleep in real time and idle the
 * main looper between checks. The listener leaves the latest auth outcome in result.
 */
package com.belbevo.dysdk;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.SharedPreferences;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.belbevo.demo.DemoActivity;

import java.net.URL;
import java.time.Duration;
import java.util.HashMap;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stub.platform.PlatformServer;

@RunWith(RobolectricTestRunner.class)
public class DYSdkTest {
	PlatformServer server;
	Activity act;
	String result;
	/**
	 * Success joins the two strings with a slash, for example "42/abc". Tests split on "/" to get
	 * the open id, and failure writes "fail".
	 */
	DYSdkAuthListener listener = new DYSdkAuthListener() {
		public void onAuthSucc(String a, String b) { result = a + "/" + b; }
		public void onAuthFail() { result = "fail"; }
	};

	@Before
	public void setUp() throws Exception {
		server = new PlatformServer(0);
		server.start();
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", "" + server.getPort());
		// With TICK_GET_VERIFY at 0, leftTickForGetVerify is at most 0, so no cooldown is pending.
		DYSDK.TICK_GET_VERIFY = 0;
		// These static fields outlive a single test, so the cached names, password and auth values
		// are cleared.
		DYSDK.CACHE_NAME = DYSDK.CACHE_PASS = DYSDK.CACHE_AUTH_NAME = DYSDK.CACHE_AUTH_ID = "";
		act = Robolectric.buildActivity(DemoActivity.class).setup().get();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/**
	 * Each helper looks up the newest dialog again. After one dialog replaces another, the same id
	 * finds the view in the new dialog.
	 */
	Dialog dlg() { return ShadowDialog.getLatestDialog(); }
	View v(int id) { return dlg().findViewById(id); }
	String text(int id) { return ((TextView) v(id)).getText().toString(); }
	void type(int id, String s) { ((EditText) v(id)).setText(s); }
	/**
	 * Idles first so pending UI work, such as a dialog just shown, finishes before the click.
	 */
	void tap(int id) {
		shadowOf(Looper.getMainLooper()).idle();
		v(id).performClick();
	}
	SharedPreferences prefs() { return DYSdkHelper.getPrefs(); }

	/**
	 * Polls at most 500 times, 10 ms apart, which is about 5 s of real time. It then asserts, so a
	 * timeout fails the test instead of hanging it.
	 */
	void until(BooleanSupplier c) throws Exception {
		for (int i = 0; i < 500 && !c.getAsBoolean(); i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue(c.getAsBoolean());
	}

	// taps id, then waits for the toast this brings
	String tapToast(int id) throws Exception {
		// Counting toasts first means a toast repeating the previous text is still detected.
		int n = ShadowToast.shownToastCount();
		tap(id);
		until(() -> ShadowToast.shownToastCount() > n);
		return ShadowToast.getTextOfLatestToast();
	}

	void get(String path) throws Exception {
		// Through an HTTP proxy the named host is never resolved; the server answers by path.
		// Opening and closing the stream is enough to send the request.
		new URL("http://platform.example:9999/Plat/plat/" + path).openStream().close();
	}

	// an account made on the platform as the register dialog makes it
	void account(String tel, String pass) throws Exception {
		get("getidentifycode/?telephone=" + tel);
		get("register/?username=" + tel + "&password=" + pass + "&code=" + server.getCode(tel));
	}

	/**
	 * Returns the open id, the part of result before the slash, after checking for the guest
	 * success toast.
	 */
	String guestLogin() throws Exception {
		DYSdkHelper.login(act, listener);
		assertEquals("游客登录成功", tapToast(R.id.btn_guest_login));
		return result.split("/")[0];
	}

	@Test
	public void accountLogin() throws Exception {
		account("13800000001", "abc123");
		DYSdkHelper.login(act, listener);
		assertTrue(dlg() instanceof LoginInputDlg);
		// A ten-digit number fails the mobile check, and a three-character password fails the
		// password check. Both show their inline error without a toast.
		type(R.id.account_input, "2380000000");
		tap(R.id.btn_account_login);
		assertEquals(View.VISIBLE, v(R.id.invalid_username).getVisibility());
		type(R.id.account_input, "13800000001");
		type(R.id.password_input, "abc");
		tap(R.id.btn_account_login);
		assertEquals(View.VISIBLE, v(R.id.invalid_password).getVisibility());
		type(R.id.password_input, "abc124");
		// A wrong password gets the error toast and does not call the listener.
		assertEquals("密码错误", tapToast(R.id.btn_account_login));
		assertNull(result);
		type(R.id.password_input, "abc123");
		assertEquals("登录成功", tapToast(R.id.btn_account_login));
		assertTrue(result.matches("\\d+/\\w+"));
		assertFalse(dlg().isShowing());
		// Success closes the dialog and saves the name, the password and a false guest flag in the
		// preferences.
		assertEquals("13800000001", prefs().getString(DYSDK.TEMP_NAME, ""));
		assertEquals("abc123", prefs().getString(DYSDK.TEMP_PASS, ""));
		assertFalse(prefs().getBoolean(DYSDK.TEMP_IS_GUEST, true));
	}

	@Test
	public void guestLoginThenSavedGuestReused() throws Exception {
		int closedPort;
		// Binding port 0 and closing the socket leaves a port with nothing listening. The first
		// guest login therefore fails with the network-error toast, and the real port is restored
		// afterwards.
		try (java.net.ServerSocket free = new java.net.ServerSocket(0)) {
			closedPort = free.getLocalPort();
		}
		System.setProperty("http.proxyPort", "" + closedPort);
		DYSdkHelper.login(act, listener);
		assertEquals("网络错误，请稍后重试", tapToast(R.id.btn_guest_login));
		System.setProperty("http.proxyPort", "" + server.getPort());
		String openId = guestLogin();
		assertTrue(prefs().getBoolean(DYSDK.TEMP_IS_GUEST, false));
		// After a guest login, the saved name equals the saved guest name.
		assertEquals(prefs().getString(DYSDK.TEMP_NAME, ""), prefs().getString(DYSDK.TEMP_GUEST_NAME, "x"));

		// A saved guest brings up the welcome dialog with a logout link. Logout returns to
		// LoginInputDlg, and a guest login there opens AutoLoginDlg, which keeps the same open id.
		DYSdkHelper.login(act, listener);
		assertEquals("欢迎，游客登录", text(R.id.user_account));
		assertEquals(View.VISIBLE, v(R.id.logout_accout).getVisibility());
		tap(R.id.logout_accout);
		assertTrue(dlg() instanceof LoginInputDlg);
		tap(R.id.btn_guest_login);
		assertTrue(dlg() instanceof AutoLoginDlg);
		result = null;
		// idleFor(2 s) runs the auto-login delay, but the request's answer still has to be waited
		// for with until.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		until(() -> result != null);
		assertTrue(result.startsWith(openId + "/"));
	}

	@Test
	public void autoLoginAfterDelayOrSilentAndSwitch() throws Exception {
		account("13800000002", "abc123");
		// A saved name and password make login open the welcome dialog instead of the input
		// dialog.
		prefs().edit().putString(DYSDK.TEMP_NAME, "13800000002").putString(DYSDK.TEMP_PASS, "abc123").commit();
		DYSdkHelper.login(act, listener);
		assertEquals("欢迎，13800000002", text(R.id.user_account));
		assertEquals("切换账号", text(R.id.change_accout));
		assertEquals(View.INVISIBLE, v(R.id.logout_accout).getVisibility());
		// 1.9 s of virtual time plus 200 ms of real sleep still gives no result, so the delay
		// follows the looper clock and not wall time. The extra 100 ms reaches 2 s and starts the
		// login.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1900));
		Thread.sleep(200);
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(result);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		until(() -> result != null);
		assertNotEquals("fail", result);
		assertFalse(dlg().isShowing());

		// Silent mode logs in without the delay. With a wrong saved password it reports fail and
		// shows exactly one toast, and the welcome dialog stays open.
		DYSdkHelper.isSilent = true;
		prefs().edit().putString(DYSDK.TEMP_PASS, "abc124").commit();
		result = null;
		int n = ShadowToast.shownToastCount();
		DYSdkHelper.login(act, listener);
		until(() -> result != null);
		DYSdkHelper.isSilent = false;
		assertEquals("fail", result);
		assertEquals(n + 1, ShadowToast.shownToastCount());
		assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
		assertTrue(dlg().isShowing());
		// Switching account removes the saved name and returns to the input dialog.
		tap(R.id.change_accout);
		assertTrue(dlg() instanceof LoginInputDlg);
		assertFalse(prefs().contains(DYSDK.TEMP_NAME));
	}

	@Test
	public void registerWithVerifyCodeAndCooldown() throws Exception {
		DYSdkHelper.login(act, listener);
		tap(R.id.tv_others_register);
		assertEquals("注册账号", text(R.id.tv_reg_title));
		type(R.id.email_input, "1390000000");
		// A ten-digit number shows invalid_username, and no code is requested.
		tap(R.id.btn_get_verify_code_bg);
		assertEquals(View.VISIBLE, v(R.id.invalid_username).getVisibility());
		type(R.id.email_input, "13900000002");
		Button btn = (Button) v(R.id.btn_get_verify_code_bg);
		// Once the code is sent, the button is disabled and its countdown text starts at 60
		// seconds.
		assertEquals("验证码已发送", tapToast(R.id.btn_get_verify_code_bg));
		assertFalse(btn.isEnabled());
		assertEquals("60秒后重新获取", btn.getText().toString());
		type(R.id.password_input, "abc123");
		type(R.id.verify_code_input, "wrong");
		assertEquals("验证码错误", tapToast(R.id.btn_reigster_immediately));

		// Moving the saved tick 59 s back leaves about 1 s, so the button stays disabled. One more
		// second ends the cooldown, and the button returns enabled with its idle label.
		DYSDK.TICK_GET_VERIFY -= 59000;
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		assertFalse(btn.isEnabled());
		DYSDK.TICK_GET_VERIFY -= 1000;
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		assertTrue(btn.isEnabled());
		assertEquals("获取验证码", btn.getText().toString());

		// server.getCode gives the code the server issued for that number.
		type(R.id.verify_code_input, server.getCode("13900000002"));
		assertEquals("注册成功", tapToast(R.id.btn_reigster_immediately));
		assertTrue(result.matches("\\d+/\\w+"));
		assertEquals("13900000002", prefs().getString(DYSDK.TEMP_NAME, ""));
	}

	@Test
	public void resetPassword() throws Exception {
		account("13900000003", "abc123");
		DYSdkHelper.login(act, listener);
		tap(R.id.tv_forgot_passwd);
		assertEquals("重置密码", text(R.id.tv_reg_title));
		type(R.id.email_input, "13900000003");
		type(R.id.password_input, "new456");
		// Submitting with no code shows invalid_verify_code. After the reset the new password is
		// saved and a login result arrives.
		tap(R.id.btn_reigster_immediately);
		assertEquals(View.VISIBLE, v(R.id.invalid_verify_code).getVisibility());
		assertEquals("验证码已发送", tapToast(R.id.btn_get_verify_code_bg));
		type(R.id.verify_code_input, server.getCode("13900000003"));
		assertEquals("密码已重置", tapToast(R.id.btn_reigster_immediately));
		assertEquals("new456", prefs().getString(DYSDK.TEMP_PASS, ""));
		assertTrue(result.matches("\\d+/\\w+"));
	}

	@Test
	public void bindGuest() throws Exception {
		account("13900000004", "abc123");
		String openId = guestLogin();
		DYSdkHelper.login(act, listener);
		// A saved guest gets a bind link in place of the switch-account link.
		assertEquals("绑定账号", text(R.id.change_accout));
		tap(R.id.change_accout);
		assertEquals("绑定手机号", text(R.id.tv_reg_title));
		type(R.id.email_input, "13900000005");
		assertEquals("验证码已发送", tapToast(R.id.btn_get_verify_code_bg));
		// The code was issued for the 05 number but is submitted with 04, which already has an
		// account, so binding fails. Going back to 05 binds the account, keeps the guest's open id
		// and drops the saved guest name.
		type(R.id.email_input, "13900000004");
		type(R.id.password_input, "abc123");
		type(R.id.verify_code_input, server.getCode("13900000005"));
		assertEquals("账号已存在", tapToast(R.id.btn_reigster_immediately));
		type(R.id.email_input, "13900000005");
		result = null;
		assertEquals("绑定成功", tapToast(R.id.btn_reigster_immediately));
		assertTrue(result.startsWith(openId + "/"));
		assertEquals("13900000005", prefs().getString(DYSDK.TEMP_NAME, ""));
		assertFalse(prefs().getBoolean(DYSDK.TEMP_IS_GUEST, true));
		assertFalse(prefs().contains(DYSDK.TEMP_GUEST_NAME));
	}

	@Test
	public void realNameCheck() throws Exception {
		DYSdkHelper.auth(act, listener);
		type(R.id.et_id_auth_name_input, "张三");
		// A lowercase check letter x shows invalid_id_auth_id. With an uppercase X but an empty
		// name, the invalid-identity toast appears and the listener is not called.
		type(R.id.et_id_auth_id_input, "11010119900101123x");
		tap(R.id.btn_auth_commit);
		assertEquals(View.VISIBLE, v(R.id.invalid_id_auth_id).getVisibility());
		type(R.id.et_id_auth_id_input, "11010119900101123X");
		type(R.id.et_id_auth_name_input, "");
		assertEquals("身份信息无效", tapToast(R.id.btn_auth_commit));
		assertNull(result);
		type(R.id.et_id_auth_name_input, "张三");
		tap(R.id.btn_auth_commit);
		until(() -> result != null);
		// Success passes the name and the ID number to the listener, and cancelling reports fail.
		assertEquals("张三/11010119900101123X", result);
		assertFalse(dlg().isShowing());
		DYSdkHelper.auth(act, listener);
		tap(R.id.btn_auth_cancel);
		assertEquals("fail", result);
	}

	@Test
	public void inputRulesAndCooldownTick() {
		// The cases pin these rules: mobile numbers have 11 digits and begin with 1, passwords
		// have 6 to 16 letters or digits with no underscore, and ID numbers have 18 characters
		// with a leading digit.
		assertTrue(DYSdkHelper.isValidMobile("13812345678"));
		assertFalse(DYSdkHelper.isValidMobile("23812345678"));
		assertFalse(DYSdkHelper.isValidMobile("1381234567"));
		assertFalse(DYSdkHelper.isValidMobile("138123456789"));
		assertTrue(DYSdkHelper.isValidPasswd("abC123"));
		assertTrue(DYSdkHelper.isValidPasswd("abcdefgh12345678"));
		assertFalse(DYSdkHelper.isValidPasswd("abc12"));
		assertFalse(DYSdkHelper.isValidPasswd("abcdefgh123456789"));
		assertFalse(DYSdkHelper.isValidPasswd("abc_123"));
		assertTrue(DYSdkHelper.isValidIden("110101199001011234"));
		assertFalse(DYSdkHelper.isValidIden("1101011990010112345"));
		assertFalse(DYSdkHelper.isValidIden("X10101199001011234"));
		assertTrue(DYSdkHelper.leftTickForGetVerify() <= 0);
		// Saving the tick restarts the cooldown, leaving just under 60000 ms.
		DYSdkHelper.saveTickForGetVerify();
		long left = DYSdkHelper.leftTickForGetVerify();
		assertTrue(left > 59000 && left <= 60000);
	}

	@Test
	public void httpAnswersSuccWithBodyElseFail() throws Exception {
		int[] what = new int[2];
		HashMap<String, String> p = new HashMap<String, String>();
		p.put("telephone", "13800000009");
		DYHttpMgr.DYHttpHandler h = new DYHttpMgr.DYHttpHandler() {
			public void handleMessage(Message msg) { what[0] = msg.what; }
		};
		// This host differs from the one in get, but the proxy sends both to the server. A known
		// path answers ON_RESP_SUCC and keeps the body in getRespData; an unknown path answers
		// ON_RESP_FAIL.
		DYHttpMgr.get("http://platform.sdk.example:9999/Plat/plat/getidentifycode/", p, h);
		until(() -> what[0] != 0);
		assertEquals(DYHttpMgr.ON_RESP_SUCC, what[0]);
		assertTrue(h.getRespData().startsWith("{\"errorCode\":0"));
		assertNotNull(server.getCode("13800000009"));
		DYHttpMgr.get("http://platform.example:9999/Plat/plat/nosuch/", p, new DYHttpMgr.DYHttpHandler() {
			public void handleMessage(Message msg) { what[1] = msg.what; }
		});
		until(() -> what[1] != 0);
		assertEquals(DYHttpMgr.ON_RESP_FAIL, what[1]);
	}
}
