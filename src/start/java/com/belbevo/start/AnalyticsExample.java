package com.belbevo.start;

import com.cocos.analytics.CAAgent;
import com.cocos.analytics.a.Event;
import com.cocos.analytics.b.EventBatcher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stub.analytics.AnalyticsServer;

/**
 * The README's analytics example, under Robolectric, against the analytics stand-in.
 * Run: mvn -q -B test -Pstart -Dtest=AnalyticsExample
 */
@RunWith(RobolectricTestRunner.class)
public class AnalyticsExample {

    @Test
    public void run() throws Exception {
        int port = AnalyticsServer.start(0);
        // Plain HTTP goes through this proxy port, so the upload URL's host never has to resolve
        // and requests reach the local AnalyticsServer.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(port));
        CAAgent.sharedInstance().init(RuntimeEnvironment.getApplication(),
                "http://analytics.example:9999/analytics/upload");

        EventBatcher batcher = new EventBatcher();
        batcher.addEvent(new Event("level_start")); // stored, POSTed, then deleted
        // Polls for up to 250 × 20 ms = 5 s for the first uploaded body, then prints whatever has
        // arrived.
        for (int i = 0; i < 250 && AnalyticsServer.BODIES.isEmpty(); i++) {
            Thread.sleep(20);
        }
        System.out.println("the stand-in got: " + AnalyticsServer.BODIES);
        batcher.enableHeartbeat(); // a heartbeat event every 60 s
        batcher.disableHeartbeat();
        batcher.destroy(); // writes what is still queued to the store, then stops its threads
    }
}
