/*
 * Drives the login manager under Robolectric against a local PlatformServer that all plain HTTP
 * reaches through a proxy. Each test opens the login dialog with DYLoginMgr.login, presses its
 * buttons and reads the script sent to the listener number it passed. Each call gets its own
 * listener number, so result() can pick that call's answer out of the shared script list. Answers
 * from the network are read through await, which lets time pass. Answers from a started activity
 * come back through answer().
 */
package com.belbevo.open.dayu;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.belbevo.common.DYLoginMgr;
import com.belbevo.dysdk.DYSDK;
import com.belbevo.dysdk.DYSdkHelper;
import com.belbevo.dysdk.R;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stub.platform.PlatformServer;
import stub.signin.SignInActivity;

@RunWith(RobolectricTestRunner.class)
public class DYLoginHandlerDayuTest extends HandlerTest {
    PlatformServer server;

    @Before
    public void init() throws Exception {
        // Port 0 lets the server take any free port, which getPort reads back for the proxy
        // setting.
        server = new PlatformServer(0);
        server.start();
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", "" + server.getPort());
        DYLoginMgr.init("", 1);
        // Every test depends on init having reported success to listener 1.
        assertTrue(result(1).contains("EVENT_INIT_SUCC"));
    }

    @After
    public void stop() {
        server.stop();
        // Without proxyHost, Java's HTTP client ignores proxyPort, so later tests connect
        // directly.
        System.clearProperty("http.proxyHost");
    }

    void click(int id) {
        // Finds the id only in the most recently shown dialog.
        ShadowDialog.getLatestDialog().findViewById(id).performClick();
    }

    /** Waits for the platform's answer, which comes back on the main looper. */
    String await(int listener) throws Exception {
        // Runs two seconds of main-looper clock, then polls real time for up to 100 × 50 ms = 5 s.
        // It returns "" if the listener still got nothing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        for (int i = 0; i < 100 && result(listener).isEmpty(); i++) Thread.sleep(50);
        return result(listener);
    }

    @Test
    public void dayuGuestLogin() throws Exception {
        DYLoginMgr.login("", 2);
        click(R.id.btn_login_dayu);
        click(R.id.btn_guest_login);
        String s = await(2);
        assertTrue(s.contains("EVENT_LOGIN_SUCC") && s.contains("guest1") && s.contains("dayu"));
    }

    @Test
    public void dayuSavedAccountUnknownFails() throws Exception {
        // A saved account that the server does not know makes the dayu button alone end in
        // failure, with no further clicks.
        DYSdkHelper.getPrefs().edit().putString(DYSDK.TEMP_NAME, "13800000000").putString(DYSDK.TEMP_PASS, "abc123").commit();
        DYLoginMgr.login("", 2);
        click(R.id.btn_login_dayu);
        assertTrue(await(2).contains("EVENT_LOGIN_FAIL"));
    }

    @Test
    public void googleLogin() {
        // Fixes what SignInActivity hands back, which answer() then delivers to BelbeVo.
        SignInActivity.setAccount("g-7", "tk", "Ann");
        DYLoginMgr.login("", 3);
        click(R.id.btn_login_google);
        answer(SignInActivity.class);
        String s = result(3);
        assertTrue(s.contains("EVENT_LOGIN_SUCC") && s.contains("g-7") && s.contains("Ann") && s.contains("google"));
    }

    @Test
    public void pendingCancelledOrBackFails() {
        // A null account makes sign-in give nothing back. A second login while listener 4 is
        // pending fails at once. Listener 4 fails only once sign-in answers, and cancelling the
        // dialog fails listener 6.
        SignInActivity.setAccount(null, null, null);
        DYLoginMgr.login("", 4);
        DYLoginMgr.login("", 5);
        assertTrue(result(5).contains("EVENT_LOGIN_FAIL"));
        click(R.id.btn_login_google);
        answer(SignInActivity.class);
        assertTrue(result(4).contains("EVENT_LOGIN_FAIL"));
        DYLoginMgr.login("", 6);
        ShadowDialog.getLatestDialog().cancel();
        assertTrue(result(6).contains("EVENT_LOGIN_FAIL"));
    }

    @Test
    public void logoutForgetsSavedAccount() {
        DYSdkHelper.getPrefs().edit().putString(DYSDK.TEMP_NAME, "13800000000").commit();
        // Logout is reported to the listener registered by regLogout, not to listener 9.
        DYLoginMgr.regLogout("", 8);
        DYLoginMgr.logout("", 9);
        assertTrue(result(8).contains("EVENT_LOGOUT_SUCC"));
        assertFalse(DYSdkHelper.getPrefs().contains(DYSDK.TEMP_NAME));
    }
}
