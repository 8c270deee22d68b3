/*
 * Exercises EventBatcher and RecordStore against a local AnalyticsServer reached through an HTTP
 * proxy. Events go into the store, are uploaded as a JSON array and leave the store once the
 * server accepts them. addEvent, HeartbeatTick and UploadCheckTask start uploads, and the tests
 * wait on batcher.uploadTask. RecordStore.db and the server's BODIES are static, so setUp closes
 * the database and clears the bodies, letting each test count from zero.
 */
package com.cocos.analytics.b;

import static org.junit.Assert.*;

import android.app.Application;

import com.cocos.analytics.CAAgent;
import com.cocos.analytics.a.Event;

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
    EventBatcher batcher;

    @Before
    public void setUp() throws Exception {
        // The static port keeps one server for the whole run; 0 lets it take any free port.
        if (port == 0) port = AnalyticsServer.start(0);
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", "" + port);
        // Closing and nulling the static database keeps rows from one test out of the next.
        if (RecordStore.db != null) RecordStore.db.close();
        RecordStore.db = null;
        AnalyticsServer.BODIES.clear();
        // The analytics.example host reaches the local server only through the proxy set above.
        CAAgent.sharedInstance().init(app, URL);
        batcher = new EventBatcher();
    }

    @After
    public void tearDown() {
        // Shuts down each test's own batcher executor.
        batcher.logExecutor.shutdown();
        System.clearProperty("http.proxyHost");
    }

    // Waits until an upload was submitted and has ended.
    void awaitUpload() throws Exception {
        // Polls for up to 500 × 20 ms = 10 s for an upload to be submitted. get() then blocks
        // until it ends, and it fails the test if no upload came.
        for (int i = 0; i < 500 && batcher.uploadTask == null; i++) Thread.sleep(20);
        batcher.uploadTask.get();
    }

    JSONObject received() throws Exception {
        // Requires exactly one request, holding exactly one event.
        assertEquals(1, AnalyticsServer.BODIES.size());
        JSONArray got = new JSONArray(AnalyticsServer.BODIES.get(0));
        assertEquals(1, got.length());
        return got.getJSONObject(0);
    }

    @Test
    public void queuedEventIsUploadedAndLeavesStore() throws Exception {
        batcher.addEvent(new Event("level_start"));
        awaitUpload();
        assertEquals("level_start", received().getString("event"));
        assertEquals(0, RecordStore.count());
    }

    @Test
    public void heartbeatIsSentOnlyWhileOn() throws Exception {
        // The store is opened here because no event has opened it yet. While the heartbeat is off,
        // a tick adds nothing, so the flush leaves the count at 0.
        RecordStore.open();
        batcher.enableHeartbeat();
        batcher.disableHeartbeat();
        new HeartbeatTick(batcher).run();
        batcher.flushUserEvents();
        assertEquals(0, RecordStore.count());
        batcher.enableHeartbeat();
        new HeartbeatTick(batcher).run();
        awaitUpload();
        JSONObject beat = received();
        assertEquals("heartbeat", beat.getString("event"));
        assertEquals(app.getPackageName(), beat.getString("package"));
    }

    @Test
    public void refusedUploadIsKeptAndTheTickRetriesOneAtATime() throws Exception {
        // The server refuses this path, so the upload fails and the event stays in the store.
        CAAgent.sharedInstance().init(app, "http://analytics.example:9999/nowhere");
        batcher.addEvent(new Event("kept"));
        awaitUpload();
        assertEquals(1, RecordStore.count());
        CAAgent.sharedInstance().init(app, URL);
        // An unfinished FutureTask in uploadTask makes an upload look in flight. The check must
        // leave that task in place and send nothing.
        FutureTask<Void> running = new FutureTask<>(() -> null);
        batcher.uploadTask = running;
        new UploadCheckTask(batcher).run();
        assertSame(running, batcher.uploadTask);
        assertEquals(1, RecordStore.count());
        // With no task in flight, the check retries the kept row.
        batcher.uploadTask = null;
        new UploadCheckTask(batcher).run();
        awaitUpload();
        assertEquals("kept", received().getString("event"));
        assertEquals(0, RecordStore.count());
    }

    @Test
    public void storeThatCannotOpenUploadsNothing() throws Exception {
        // A directory at the database file's path keeps the store from opening, so the event is
        // lost and the check logs that the database is not open. The check then starts no upload.
        assertTrue(app.getDatabasePath("cocos_analytics.db").mkdirs());
        batcher.addEvent(new Event("lost"));
        batcher.destroy();
        new UploadCheckTask(batcher).run();
        assertFalse(RecordStore.isOpen());
        assertTrue(ShadowLog.getLogsForTag("CocosAnalytics").stream()
                .anyMatch(l -> l.msg.equals("checkAndUploadLog, database is not open!")));
        assertNull(batcher.uploadTask);
        assertTrue(AnalyticsServer.BODIES.isEmpty());
    }
}
