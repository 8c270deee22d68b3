/*
 * Boots the BelbeVo activity under Robolectric and gives its package a signing certificate. It
 * then prints the channel name, an extended parameter, and which of the two loading layouts is
 * visible at 0, 1500 and 3000 ms of main-looper time.
 */
package com.belbevo.start;

import static org.robolectric.Shadows.shadowOf;

import android.content.pm.Signature;
import android.os.Looper;
import android.view.View;

import com.belbevo.common.BelbeVo;
import com.belbevo.common.DYCommon;
import com.dzgame.football.R;

import java.io.InputStream;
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
    public void start() throws Exception {
        // setup drives the activity through create, start and resume, so its startup code has run
        // before anything is printed.
        BelbeVo activity = Robolectric.buildActivity(BelbeVo.class).setup().get();
        System.out.println("BelbeVo started, event logger made: " + (BelbeVo.theLogger != null));
        // The host gives the package its signing certificate, which an installed app has.
        try (InputStream in = StartBelbeVo.class.getResourceAsStream("/cert.der")) {
            // Replaces the signatures in the package info that Robolectric keeps for this package
            // with one made from the resource's bytes.
            shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo(activity.getPackageName())
                    .signatures = new Signature[] { new Signature(in.readAllBytes()) };
        }
        System.out.println("channelName: " + DYCommon.channelName("") + ", K_APK_INFO: "
                + DYCommon.getParamExt("K_APK_INFO", "12345").replace("\n", ""));
        print(activity, 0);
        // idleFor advances the paused main looper's clock and runs whatever was posted for that
        // time, so delayed layout changes show in the next print.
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
        // INVISIBLE and GONE both print as hidden.
        return view.getVisibility() == View.VISIBLE ? "shown" : "hidden";
    }
}
