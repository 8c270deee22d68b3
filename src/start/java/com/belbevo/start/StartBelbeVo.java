package com.belbevo.start;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import com.belbevo.common.BelbeVo;
import com.dzgame.football.R;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app's start class, BelbeVo, in Robolectric (its host here) and prints what happens.
 * Run: mvn -q -B test -Pstart -Dtest=StartBelbeVo
 */
@RunWith(RobolectricTestRunner.class)
public class StartBelbeVo {

    @Test
    public void start() {
        BelbeVo activity = Robolectric.buildActivity(BelbeVo.class).setup().get();
        System.out.println("BelbeVo started, event logger made: " + (BelbeVo.theLogger != null));
        print(activity, 0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        print(activity, 1500);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        print(activity, 3000);
    }

    private static void print(BelbeVo activity, int ms) {
        System.out.println("after " + ms + " ms: rl_loading1 " + state(activity.findViewById(R.id.rl_loading1))
                + ", rl_loading2 " + state(activity.findViewById(R.id.rl_loading2)));
    }

    private static String state(View view) {
        return view.getVisibility() == View.VISIBLE ? "shown" : "hidden";
    }
}
