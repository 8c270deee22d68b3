/*
 * Checks BelbeVo's launch loading screen. Both loading layers are visible right after setup.
 * Delayed main-looper tasks hide rl_loading1 after 1.5 s of virtual time and rl_loading2 after
 * another 1.5 s.
 */
package com.belbevo.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import com.dzgame.football.R;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BelbeVoTest {

    @Test
    public void startShowsLoadingThenHidesItInTwoSteps() {
        BelbeVo activity = Robolectric.buildActivity(BelbeVo.class).setup().get();
        View loading1 = activity.findViewById(R.id.rl_loading1);
        View loading2 = activity.findViewById(R.id.rl_loading2);
        assertEquals(View.VISIBLE, loading1.getVisibility());
        assertEquals(View.VISIBLE, loading2.getVisibility());
        assertNotNull(BelbeVo.theLogger);

        // idleFor advances the looper's virtual clock and runs only the tasks due within that
        // window, so no real time passes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertEquals(View.INVISIBLE, loading1.getVisibility());
        assertEquals(View.VISIBLE, loading2.getVisibility());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertEquals(View.INVISIBLE, loading2.getVisibility());
    }
}
