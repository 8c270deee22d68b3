package com.belbevo.start;

import com.cocos.analytics.CAAgent;
import com.cocos.analytics.b.a;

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
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(port));
        CAAgent.sharedInstance().init(RuntimeEnvironment.getApplication(),
                "http://analytics.example:9999/analytics/upload");

        a batcher = new a();
        batcher.a(new com.cocos.analytics.a.c("level_start")); // stored, POSTed, then deleted
        for (int i = 0; i < 250 && AnalyticsServer.BODIES.isEmpty(); i++) {
            Thread.sleep(20);
        }
        System.out.println("the stand-in got: " + AnalyticsServer.BODIES);
        batcher.c(); // heartbeat on: a heartbeat event every 60 s
        batcher.b(); // heartbeat off
        batcher.a(); // destroy: writes what is still queued to the store, then stops its threads
    }
}
