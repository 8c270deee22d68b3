/*
 * Base for the handler tests. It starts a fresh BelbeVo before each test and clears the bridge's
 * script log first, so scripts from an earlier test cannot match.
 */
package com.belbevo.open.dayu;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.belbevo.common.BelbeVo;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

/** Starts BelbeVo; result(l) gives the script the listener l got ("" if none). */
abstract class HandlerTest {
    BelbeVo vo;

    @Before
    public void start() {
        Cocos2dxJavascriptJavaBridge.SCRIPTS.clear();
        vo = Robolectric.buildActivity(BelbeVo.class).setup().get();
    }

    String result(int listener) {
        // Idles the main looper, then the GL looper, so work that the main thread passes to the GL
        // thread has run before the scan.
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(Cocos2dxActivity.getGLLooper()).idle();
        // A prefix match with the comma keeps listeners apart: for listener 2,
        // "dy.utils.popInvoke(2, false)..." matches but "dy.utils.popInvoke(12, false)..." does
        // not. The first matching script wins.
        for (String s : Cocos2dxJavascriptJavaBridge.SCRIPTS)
            if (s.startsWith("dy.utils.popInvoke(" + listener + ", false)")) return s;
        return "";
    }

    /** Runs the activity BelbeVo started for result and hands its answer back; returns the answer. */
    Intent answer(Class<? extends android.app.Activity> cls) {
        shadowOf(Looper.getMainLooper()).idle();
        // Takes the intent that BelbeVo passed to startActivityForResult.
        Intent sent = shadowOf(vo).getNextStartedActivityForResult().intent;
        ShadowActivity sa = shadowOf(Robolectric.buildActivity(cls, sent).setup().get());
        // Delivers the finished activity's result code and data to BelbeVo, as the system would.
        shadowOf(vo).receiveResult(sent, sa.getResultCode(), sa.getResultIntent());
        return sa.getResultIntent();
    }
}
