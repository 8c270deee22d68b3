/*
 * Exercises DYADMgr against BelbeVo's fl_banner, fl_video and fl_incentive holders and reads the
 * JavaScript calls it emits from Cocos2dxJavascriptJavaBridge.SCRIPTS. Work lands on both the main
 * looper and the Cocos2d GL looper, so idle drains both before any script is checked. canShow is
 * TRUE for BANNER at once, becomes TRUE for the next three types after the first idle, and stays
 * FALSE for WALL and an unknown type.
 */
package com.belbevo.common;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.dzgame.football.R;
import com.qq.e.ads.banner.BannerView;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DYADMgrTest {

    /**
     * Static and shared: DYADHandlerAdmobTest imports S and idle. Each test clears the list before
     * it records anything.
     */
    public static final List<String> S = Cocos2dxJavascriptJavaBridge.SCRIPTS;

    /**
     * Drains the main looper and then the GL looper. A GL task that posts back to the main looper
     * runs only on the next call.
     */
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(Cocos2dxActivity.getGLLooper()).idle();
    }

    /**
     * Expected EVENT_CLOSE script for listener 7. The param is a JSON object with adType set to
     * the given type and adShow set to TRUE, and its backslashes are escaped once for each nesting
     * level.
     */
    static String closed(String type) {
        return "dy.utils.popInvoke(7, true)('{\"event\":\"EVENT_CLOSE\",\"param\":\"{\\\\\\\"adType\\\\\\\":\\\\\\\"" + type
                + "\\\\\\\",\\\\\\\"adShow\\\\\\\":\\\\\\\"TRUE\\\\\\\"}\"}')";
    }

    // The GDT handler is a singleton bound to the first BelbeVo it runs on, so one method runs it all.
    @Test
    public void gdtThroughDYADMgr() {
        BelbeVo a = Robolectric.buildActivity(BelbeVo.class).setup().get();
        S.clear();
        DYADMgr.init("", 7);
        String[] types = {"BANNER", "INTERSTITIAL", "VIDEO", "INCENTIVE", "WALL", "FOO"};
        String[] before = new String[6], after = new String[6];
        // Asked before any loop runs, only BANNER is ready. The loads that make the other types
        // ready run inside idle.
        for (int i = 0; i < 6; i++) before[i] = DYADMgr.canShow(types[i]);
        idle();
        for (int i = 0; i < 6; i++) after[i] = DYADMgr.canShow(types[i]);
        assertArrayEquals(new String[] {"TRUE", "FALSE", "FALSE", "FALSE", "FALSE", "FALSE"}, before);
        assertArrayEquals(new String[] {"TRUE", "TRUE", "TRUE", "TRUE", "FALSE", "FALSE"}, after);
        // The init success event is the first script recorded after init; its listener id is 7,
        // and its second popInvoke argument is true.
        assertEquals("dy.utils.popInvoke(7, true)('{\"event\":\"EVENT_INIT_SUCC\",\"param\":\"{}\"}')", S.get(0));

        ViewGroup banner = a.findViewById(R.id.fl_banner);
        View bv = banner.getChildAt(0);
        assertTrue(bv instanceof BannerView);
        // show on a banner already present keeps the same view, and hide removes it from
        // fl_banner. Showing again attaches a BannerView, and only its type is checked, not
        // whether it is the same object.
        DYADMgr.show("BANNER");
        assertSame(bv, banner.getChildAt(0));
        DYADMgr.hide("BANNER");
        assertEquals(0, banner.getChildCount());
        DYADMgr.show("BANNER");
        assertTrue(banner.getChildAt(0) instanceof BannerView);

        // The interstitial closes once the loopers idle and reports EVENT_CLOSE, and a replacement
        // is ready straight away.
        DYADMgr.show("INTERSTITIAL");
        idle();
        assertEquals(closed("INTERSTITIAL"), S.get(S.size() - 1));
        assertEquals("TRUE", DYADMgr.canShow("INTERSTITIAL"));

        // Native slots: show renders the ad in its holder; the user's tap closes it and a new one loads.
        int[] holders = {R.id.fl_video, R.id.fl_incentive};
        for (int i = 0; i < 2; i++) {
            ViewGroup h = a.findViewById(holders[i]);
            View ad = h.getChildAt(0);
            DYADMgr.show(types[2 + i]);
            idle();
            // The tapped view is the ad that was in the holder before show. After the tap the
            // holder has exactly one child, a newly loaded ad that is not the tapped one.
            ad.performClick();
            idle();
            assertEquals(closed(types[2 + i]), S.get(S.size() - 1));
            assertEquals(1, h.getChildCount());
            assertNotSame(ad, h.getChildAt(0));
            assertEquals("TRUE", DYADMgr.canShow(types[2 + i]));
        }

        // An unknown type makes show and hide emit no script and leaves the banner holder with its
        // one child.
        int n = S.size();
        DYADMgr.show("FOO");
        DYADMgr.hide("FOO");
        idle();
        assertEquals(n, S.size());
        assertEquals(1, banner.getChildCount());
    }
}
