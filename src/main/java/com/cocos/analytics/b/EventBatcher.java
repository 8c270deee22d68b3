/*
 * Queues analytics events in memory and moves them into RecordStore, and a separate executor
 * uploads them from there. One scheduler thread runs an upload check every 30 seconds and a
 * heartbeat every 60 seconds, and each addEvent also queues an immediate check. A check writes the
 * queued events to the store and starts an UploadTask only when records exist and no earlier
 * upload is still running. A static lock guards the in-memory array between adding and flushing.
 */
package com.cocos.analytics.b;

import android.content.Context;

import com.cocos.analytics.CAAgent;
import com.cocos.analytics.a.Event;
import com.cocos.analytics.a.HeartbeatEvent;
import com.cocos.analytics.c.AnalyticsLog;

import java.io.UnsupportedEncodingException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;

public final class EventBatcher {
    /**
     * Static, so every EventBatcher shares it; it guards userEvents during put and flush.
     */
    private static final Object lock = new Object();
    // 调度器
    private ScheduledExecutorService scheduler = null;
    ExecutorService logExecutor = null;
    /**
     * Future of the latest upload. A new upload is submitted only when this is null or done.
     */
    Future uploadTask = null;
    // 事件列表
    private JSONArray userEvents = new JSONArray();
    // 心跳开启标志
    boolean heartbeatEnabled = false;

    public EventBatcher(){
        scheduler = Executors.newSingleThreadScheduledExecutor();
        // A fixed delay counts from the end of each run, so a slow check pushes the next one back.
        scheduler.scheduleWithFixedDelay(new UploadCheckTask(this), 30, 30, TimeUnit.SECONDS);
        scheduler.scheduleWithFixedDelay(new HeartbeatTick(this), 60, 60, TimeUnit.SECONDS);
        // Uploads run on their own thread, so a long upload does not hold up checks or heartbeats.
        logExecutor = Executors.newSingleThreadExecutor();
    }

    // 先把缓存的事件写入数据库，没有正在进行的上传任务时再提交上传
    static void checkAndUploadLog(EventBatcher instance) {
        AnalyticsLog.debug("checkAndUploadLog");
        // Does nothing until CAAgent is initialised, and events stay in memory until then.
        if (CAAgent.isInited()) {
            // Opens the store on first use, then tests again because the open can fail. On failure
            // the events stay in memory for the next check.
            if (!RecordStore.isOpen()) {
                RecordStore.open();
            }
            if (!RecordStore.isOpen()) {
                AnalyticsLog.error("checkAndUploadLog, database is not open!");
            } else {
                instance.flushUserEvents();
                if (RecordStore.count() != 0 && (instance.uploadTask == null || instance.uploadTask.isDone())) {
                    instance.uploadTask = instance.logExecutor.submit(new UploadTask());
                }
            }
        }
    }

    /**
     * Synchronized on this instance. If the store is not open, the record is logged as an error
     * and dropped.
     */
    private synchronized void addRecord(String event, String jsonData) {
        if (!RecordStore.isOpen()) {
            AnalyticsLog.error("addRecordToDataBase, database init failed!");
        } else {
            RecordStore.insert(event, toUtf8Bytes(jsonData));
        }
    }

    /**
     * Returns null for null input. The encoding exception cannot happen, because every Java
     * platform supports UTF-8.
     */
    private static byte[] toUtf8Bytes(String s) {
        byte[] result = null;
        try {
            if (s != null) result = s.getBytes("UTF-8");
        } catch (UnsupportedEncodingException ignored) {
        }
        return result;
    }

    /**
     * Heartbeats go through addEvent like user events, so each one also triggers an upload check.
     * Nothing is added while heartbeats are disabled or when there is no context.
     */
    static void sendHeartbeat(EventBatcher instance) {
        if (instance.heartbeatEnabled) {
            AnalyticsLog.debug("send heartbeat event");
            Context context = CAAgent.sharedInstance().getContext();
            if (context != null) {
                instance.addEvent(new HeartbeatEvent(context));
            }
        }
    }

    final void flushUserEvents() {
        if (userEvents != null) {
            synchronized (lock) {
                for (int i = 0; i < userEvents.length(); i++) {
                    try {
                        addRecord("userEvent", userEvents.get(i).toString());
                    } catch (JSONException e) {
                        AnalyticsLog.error(e);
                    }
                }
                // The array is replaced even if an entry failed to convert or store, so those
                // entries are not retried.
                userEvents = new JSONArray();
            }
        }
    }

    public final void destroy(){
        AnalyticsLog.debug("destroy...");
        // Flushes before shutdown so queued events reach the store. After shutdown the executors
        // accept no new tasks.
        flushUserEvents();
        scheduler.shutdown();
        logExecutor.shutdown();
    }

    public final void addEvent(Event event){
        if (userEvents != null) {
            synchronized (lock) {
                userEvents.put(event.toJSON());
                // Each added event queues an immediate check as well as the periodic one.
                scheduler.execute(new UploadCheckTask(this));
            }
        }
    }

    public final void disableHeartbeat(){
        heartbeatEnabled = false;
    }

    public final void enableHeartbeat(){
        heartbeatEnabled = true;
    }
}
