/*
 * Uses DYADHandlerAdmob directly on a BelbeVo and reads scripts through DYADMgrTest's shared S and
 * idle. init posts its work, so the footer's AdView and the init event exist only after idle. hide
 * and show toggle the footer's visibility and keep the view. The incentive video is driven through
 * the activity lifecycle with the ActivityController.
 */
package com.belbevo.open.dayu;

import static org.junit.Assert.*;

import android.view.View;
import android.widget.LinearLayout;

import com.belbevo.common.BelbeVo;
import com.dzgame.football.R;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import static com.belbevo.common.DYADMgrTest.S;
import static com.belbevo.common.DYADMgrTest.idle;

@RunWith(RobolectricTestRunner.class)
public class DYADHandlerAdmobTest {

    /**
     * Strips every backslash from the newest script, so nested escaped JSON can be matched as
     * plain text such as "adType":"VIDEO".
     */
    static String last() {
        return S.get(S.size() - 1).replace("\\", "");
    }

    // A singleton with static views, so one method runs the whole sequence.
    @Test
    public void admobUsedDirectly() {
        ActivityController<BelbeVo> c = Robolectric.buildActivity(BelbeVo.class).setup();
        LinearLayout footer = c.get().findViewById(R.id.ll_footer);
        DYADHandlerAdmob ad = DYADHandlerAdmob.getInstance();
        S.clear();
        ad.init("", 9);
        assertEquals(0, footer.getChildCount());
        idle();
        assertEquals("dy.utils.popInvoke(9, true)('{\"event\":\"EVENT_INIT_SUCC\",\"param\":\"{}\"}')", S.get(0));
        assertTrue(footer.getChildAt(0) instanceof AdView);
        assertEquals(View.VISIBLE, footer.getVisibility());
        ad.hide("BANNER");
        assertEquals(View.INVISIBLE, footer.getVisibility());
        ad.show("BANNER");
        assertEquals(View.VISIBLE, footer.getVisibility());

        for (String t : new String[] {"INTERSTITIAL", "VIDEO"}) {
            ad.show(t);
            idle();
            // Both types report EVENT_CLOSE with their adType once the loopers have idled.
            assertTrue(last().contains("EVENT_CLOSE") && last().contains("\"adType\":\"" + t + "\""));
        }

        // Paused, the video waits; on resume it plays to the end and pays the stand-in's amount.
        int n = S.size();
        // While the activity is paused, show emits nothing. Resuming adds exactly one script,
        // EVENT_REWARD, with MobileAds.REWARD_AMOUNT as adReward.
        c.pause();
        ad.show("INCENTIVE");
        idle();
        assertEquals(n, S.size());
        c.resume();
        idle();
        assertTrue(last().contains("EVENT_REWARD") && last().contains("\"adReward\":" + MobileAds.REWARD_AMOUNT + ","));
        // The next video has loaded; once destroyed, it shows nothing.
        assertTrue(ad.canShow("INCENTIVE"));
        // After destroy, show adds nothing, so the count stays at the single reward script added
        // since n.
        c.pause().stop().destroy();
        ad.show("INCENTIVE");
        idle();
        assertEquals(n + 1, S.size());
    }
}
