/*
 * Covers DYCommon's static helpers against a fresh BelbeVo built before each test: quitting,
 * channel names from manifest metadata, getParamExt keys, the clipboard, event logging, links,
 * loading views, MAC lookup and script notification. Script-side results are read from
 * Cocos2dxJavascriptJavaBridge.SCRIPTS and logged events from AppEventsLogger.EVENTS. start clears
 * both lists, so each test sees only its own entries. The helpers take no activity argument, and
 * the tests expect them to act on the latest BelbeVo set up.
 */
package com.belbevo.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.util.Base64;
import android.view.View;

import com.dzgame.football.R;
import com.facebook.appevents.AppEventsLogger;

import java.io.InputStream;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Collections;
import java.util.Locale;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowWifiInfo;

@RunWith(RobolectricTestRunner.class)
public class DYCommonTest {

    private BelbeVo activity;

    @Before
    public void start() {
        activity = Robolectric.buildActivity(BelbeVo.class).setup().get();
        Cocos2dxJavascriptJavaBridge.SCRIPTS.clear();
        AppEventsLogger.EVENTS.clear();
    }

    /**
     * Drains the main looper and then the GL looper, so dialog clicks and queued script calls have
     * finished before the assertions.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(Cocos2dxActivity.getGLLooper()).idle();
    }

    @Test
    public void tryQuitEndsAtOnceOrAfterConfirm() {
        // Of the three values tried, only "true" quits without a dialog; "0" and "" both ask
        // first.
        DYCommon.tryQuit("true", 1);
        assertTrue(activity.isFinishing());

        // The first activity is already finishing, so a new one is built for the confirm cases.
        activity = Robolectric.buildActivity(BelbeVo.class).setup().get();
        DYCommon.tryQuit("0", 1);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(activity.getString(R.string.quit_tips), shadowOf(dialog).getMessage().toString());
        // The negative button dismisses the dialog and keeps the activity; the positive button
        // below finishes it.
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle();
        assertFalse(dialog.isShowing());
        assertFalse(activity.isFinishing());

        DYCommon.tryQuit("", 1);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void channelNameDropsThePrefixOrFallsBack() throws Exception {
        // With the packaged metadata the channel is 000123. Setting DAYU_CHANNEL to XY000777 gives
        // the fallback 000001, not 000777, and so does removing the key.
        assertEquals("000123", DYCommon.channelName(""));
        assertEquals("master", DYCommon.subChannelName(""));
        // getInternalMutablePackageInfo edits the package manager's own record, so the metaData
        // changes below are what later lookups see.
        PackageInfo info = shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo(activity.getPackageName());
        info.applicationInfo.metaData.putString("DAYU_CHANNEL", "XY000777");
        assertEquals("000001", DYCommon.channelName(""));
        info.applicationInfo.metaData.remove("DAYU_CHANNEL");
        assertEquals("000001", DYCommon.channelName(""));
    }

    @Test
    public void plainParams() {
        // A key that is not recognised answers with an empty string.
        assertEquals("FALSE", DYCommon.getParamExt("K_IS_GUEST", ""));
        assertEquals("com.dzgame.football", DYCommon.getParamExt("k_package_name", ""));
        assertEquals("", DYCommon.getParamExt("K_UNKNOWN", ""));
        // The default Locale is JVM-wide, so it is restored in finally. TAIWAN reports TRUE here
        // and CHINA reports FALSE.
        Locale old = Locale.getDefault();
        try {
            Locale.setDefault(Locale.TAIWAN);
            assertEquals("TRUE", DYCommon.getParamExt("K_IS_COMPLEX_FONT", ""));
            Locale.setDefault(Locale.CHINA);
            assertEquals("FALSE", DYCommon.getParamExt("K_IS_COMPLEX_FONT", ""));
        } finally {
            Locale.setDefault(old);
        }
    }

    @Test
    public void apkInfoSignsPackageCertificateAndParam() throws Exception {
        byte[] der;
        try (InputStream in = getClass().getResourceAsStream("/cert.der")) {
            der = in.readAllBytes();
        }
        // The DER bytes of the test certificate become the package's only signature.
        shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo(activity.getPackageName())
                .signatures = new Signature[] { new Signature(der) };

        // The decoded K_APK_INFO holds three ;-separated fields: the package name, the MD5 hex of
        // the certificate, and an MD5 over the package, that hex and the param, interleaved with
        // the literals 97, 98, 100 and 101.
        String info = new String(Base64.decode(DYCommon.getParamExt("K_APK_INFO", "abcde"), Base64.DEFAULT));
        String sign = DYUtils.toHex(MessageDigest.getInstance("MD5").digest(der));
        String pkg = "com.dzgame.football";
        String infoSign = DYUtils.getMD5("97" + pkg + "98" + sign + "100" + "abcde" + "101");
        assertEquals(Arrays.asList(pkg, sign, infoSign), Arrays.asList(info.split(";")));
        // An MD5 digest is 16 bytes, so its hex form is 32 characters.
        assertEquals(32, sign.length());
    }

    @Test
    public void copyToClipboardNotifiesTheListener() {
        // The param splits at ";" into the clip text and the listener id. "room 42;9" copies "room
        // 42" and, after idle, notifies listener 9 with the event TRUE.
        assertEquals("TRUE", DYCommon.getParamExt("K_COPY_TO_CLIPBOARD", "room 42;9"));
        idle();
        ClipboardManager cm = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("room 42", cm.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals(Collections.singletonList("dy.utils.popInvoke(9, false)('{\"event\":\"TRUE\",\"param\":\"room 42\"}')"),
                Cocos2dxJavascriptJavaBridge.SCRIPTS);
    }

    @Test
    public void logEventAndPurchase() {
        // level_up is logged under its own label with the param parsed into a Bundle. "Purchase"
        // is logged in lower case as a purchase of its price in CNY.
        assertEquals("TRUE", DYCommon.getParamExt("K_LOG_EVENT", "{\"label\":\"level_up\",\"param\":\"{\\\"lv\\\":3}\"}"));
        assertEquals("TRUE", DYCommon.getParamExt("K_LOG_EVENT", "{\"label\":\"Purchase\",\"param\":\"{\\\"price\\\":6}\"}"));
        assertEquals(Arrays.asList("level_up Bundle[{lv=3}]", "purchase 6 CNY Bundle[{price=6}]"), AppEventsLogger.EVENTS);

        // bad input ends with "": a purchase without a price, and text that is not JSON
        assertEquals("", DYCommon.getParamExt("K_LOG_EVENT", "{\"label\":\"purchase\",\"param\":\"{}\"}"));
        assertEquals("", DYCommon.getParamExt("K_LOG_EVENT", "level_up"));
        // Neither failing call adds an event.
        assertEquals(2, AppEventsLogger.EVENTS.size());
    }

    @Test
    public void gotoLinkHideLoadingAndMac() {
        // gotoLink starts an ACTION_VIEW intent with the URL as its data.
        DYCommon.gotoLink("https://example.com/news");
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("https://example.com/news", intent.getDataString());

        DYCommon.hideLoading();
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.rl_loading1).getVisibility());
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.rl_loading2).getVisibility());

        // MAC reads the connection info from the application context's WifiManager, which is why
        // that shadow is the one primed.
        WifiManager wifi = (WifiManager) activity.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        WifiInfo wifiInfo = ShadowWifiInfo.newInstance();
        shadowOf(wifiInfo).setMacAddress("0a:1b:2c:3d:4e:5f");
        shadowOf(wifi).setConnectionInfo(wifiInfo);
        assertEquals("0a:1b:2c:3d:4e:5f", DYCommon.MAC());
    }

    @Test
    public void notifyEscapesThePayloadForTheScript() {
        // The param is JSON-escaped and then escaped again for the single-quoted JS string. A
        // quote or backslash ends up with three extra backslashes, a single quote gets one, and a
        // newline becomes a double-escaped \n. An empty param becomes {}, and listener -1 emits
        // nothing.
        DYCommon.notifyScriptListener("EVENT_X", "a\"b\\c'd\ne", 3);
        // The boolean of the Ex form becomes popInvoke's second argument; the plain form always
        // writes false.
        DYCommon.notifyScriptListenerEx("EVENT_Y", "", 4, true);
        DYCommon.notifyScriptListenerEx("EVENT_Z", "", 5, false);
        DYCommon.notifyScriptListener("EVENT_NONE", "", -1);
        idle();
        assertEquals(Arrays.asList(
                "dy.utils.popInvoke(3, false)('{\"event\":\"EVENT_X\",\"param\":\"a\\\\\\\"b\\\\\\\\c\\'d\\\\ne\"}')",
                "dy.utils.popInvoke(4, true)('{\"event\":\"EVENT_Y\",\"param\":\"{}\"}')",
                "dy.utils.popInvoke(5, false)('{\"event\":\"EVENT_Z\",\"param\":\"{}\"}')"),
                Cocos2dxJavascriptJavaBridge.SCRIPTS);
    }
}
