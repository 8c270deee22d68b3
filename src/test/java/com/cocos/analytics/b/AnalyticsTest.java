package com.cocos.analytics.b;

import static org.junit.Assert.*;

import android.app.Application;

import com.cocos.analytics.CAAgent;

import java.util.concurrent.FutureTask;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import stub.analytics.AnalyticsServer;

@RunWith(RobolectricTestRunner.class)
public class AnalyticsTest {
    static final String URL = "http://analytics.example:9999/analytics/upload";
    static int port;
    Application app = RuntimeEnvironment.getApplication();
    a x;

    @Before
    public void setUp() throws Exception {
        if (port == 0) port = AnalyticsServer.start(0);
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", "" + port);
        if (f.db != null) f.db.close();
        f.db = null;
        AnalyticsServer.BODIES.clear();
        CAAgent.sharedInstance().init(app, URL);
        x = new a();
    }

    @After
    public void tearDown() {
        x.logExecutor.shutdown();
        System.clearProperty("http.proxyHost");
    }

    // Waits until an upload was submitted and has ended.
    void awaitUpload() throws Exception {
        for (int i = 0; i < 500 && x.uploadTask == null; i++) Thread.sleep(20);
        x.uploadTask.get();
    }

    JSONObject received() throws Exception {
        assertEquals(1, AnalyticsServer.BODIES.size());
        JSONArray got = new JSONArray(AnalyticsServer.BODIES.get(0));
        assertEquals(1, got.length());
        return got.getJSONObject(0);
    }

    @Test
    public void queuedEventIsUploadedAndLeavesStore() throws Exception {
        x.a(new com.cocos.analytics.a.c("level_start"));
        awaitUpload();
        assertEquals("level_start", received().getString("event"));
        assertEquals(0, f.c());
    }

    @Test
    public void heartbeatIsSentOnlyWhileOn() throws Exception {
        f.a();
        x.c();
        x.b();
        new c(x).run();
        x.flushUserEvents();
        assertEquals(0, f.c());
        x.c();
        new c(x).run();
        awaitUpload();
        JSONObject beat = received();
        assertEquals("heartbeat", beat.getString("event"));
        assertEquals(app.getPackageName(), beat.getString("package"));
    }

    @Test
    public void refusedUploadIsKeptAndTheTickRetriesOneAtATime() throws Exception {
        CAAgent.sharedInstance().init(app, "http://analytics.example:9999/nowhere");
        x.a(new com.cocos.analytics.a.c("kept"));
        awaitUpload();
        assertEquals(1, f.c());
        CAAgent.sharedInstance().init(app, URL);
        FutureTask<Void> running = new FutureTask<>(() -> null);
        x.uploadTask = running;
        new b(x).run();
        assertSame(running, x.uploadTask);
        assertEquals(1, f.c());
        x.uploadTask = null;
        new b(x).run();
        awaitUpload();
        assertEquals("kept", received().getString("event"));
        assertEquals(0, f.c());
    }

    @Test
    public void storeThatCannotOpenUploadsNothing() throws Exception {
        assertTrue(app.getDatabasePath("cocos_analytics.db").mkdirs());
        x.a(new com.cocos.analytics.a.c("lost"));
        x.a();
        new b(x).run();
        assertFalse(f.b());
        assertTrue(ShadowLog.getLogsForTag("CocosAnalytics").stream()
                .anyMatch(l -> l.msg.equals("checkAndUploadLog, database is not open!")));
        assertNull(x.uploadTask);
        assertTrue(AnalyticsServer.BODIES.isEmpty());
    }
}
