/*
 * Checks DYShareMgr's share and feedback calls on a started BelbeVo. Each call takes a JSON string
 * and reports success or failure to its listener. On success it starts an activity, which the test
 * takes from the shadow activity's started list. install makes the package manager resolve an
 * intent to a made-up app; an intent that nothing resolves leads to failure.
 */
package com.belbevo.open.dayu;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;

import com.belbevo.common.DYShareMgr;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowResolveInfo;

@RunWith(RobolectricTestRunner.class)
public class DYShareHandlerDayuTest extends HandlerTest {

    void install(Intent intent) {
        // Resolution matches the intent's action, type and data, so a share install does not cover
        // a mailto intent.
        shadowOf(vo.getPackageManager()).addResolveInfoForIntent(intent,
                ShadowResolveInfo.newResolveInfo("app", "some.app", "some.app.Main"));
    }

    @Test
    public void initSucceeds() {
        DYShareMgr.init("", 1);
        assertTrue(result(1).contains("EVENT_INIT_SUCC"));
    }

    @Test
    public void shareOpensShareSheetWithText() {
        install(new Intent(Intent.ACTION_SEND).setType("text/plain"));
        // The text field goes into an ACTION_SEND intent that is wrapped in a chooser as
        // EXTRA_INTENT.
        DYShareMgr.share("{\"text\":\"goal!\"}", 2);
        assertTrue(result(2).contains("EVENT_SHARE_SUCC"));
        Intent sheet = shadowOf(vo).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, sheet.getAction());
        Intent send = sheet.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("goal!", send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void feedbackOpensMailApp() {
        install(new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:help@game.example")));
        // The address becomes the mailto: data of the started intent, and the text becomes
        // EXTRA_TEXT.
        DYShareMgr.feedback("{\"address\":\"help@game.example\",\"text\":\"bug\"}", 3);
        assertTrue(result(3).contains("EVENT_FEEDBACK_SUCC"));
        Intent mail = shadowOf(vo).getNextStartedActivity();
        assertEquals("mailto:help@game.example", mail.getDataString());
        assertEquals("bug", mail.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void badJsonOrNoAppFails() {
        // Only a share target is installed, so feedback finds no mail app. Neither failed call
        // starts any activity.
        install(new Intent(Intent.ACTION_SEND).setType("text/plain"));
        DYShareMgr.share("not json", 4);
        assertTrue(result(4).contains("EVENT_SHARE_FAIL"));
        DYShareMgr.feedback("{\"address\":\"a@b.example\",\"text\":\"x\"}", 5);
        assertTrue(result(5).contains("EVENT_FEEDBACK_FAIL"));
        assertNull(shadowOf(vo).getNextStartedActivity());
    }
}
