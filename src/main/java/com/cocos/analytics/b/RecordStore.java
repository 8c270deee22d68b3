/*
 * Keeps analytics records in an SQLite table of autoincrement ids, event names and JSON byte
 * blobs. open must succeed before the other methods, which use db without checking it. Every
 * method is synchronized on the class, and an upload is a readAll followed by a deleteUpTo, which
 * are separate calls.
 */
package com.cocos.analytics.b;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import com.cocos.analytics.CAAgent;
import com.cocos.analytics.c.AnalyticsLog;

import java.nio.charset.StandardCharsets;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONTokener;

/**
 * The local store of analytics records, an SQLite database in CAAgent's context.
 */
class RecordStore {
    private static final String DB_NAME = "cocos_analytics.db";
    private static final String TABLE = "records";
    /**
     * null when the database is not open or when open failed.
     */
    static SQLiteDatabase db = null;

    static synchronized void open() {
        Context context = CAAgent.sharedInstance().getContext();
        try {
            db = context.openOrCreateDatabase(DB_NAME, Context.MODE_PRIVATE, null);
            // IF NOT EXISTS keeps any records left from earlier runs.
            db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE
                    + " (id INTEGER PRIMARY KEY AUTOINCREMENT, event TEXT, data BLOB)");
        } catch (SQLiteException e) {
            AnalyticsLog.error(e);
            db = null;
        }
    }

    static synchronized boolean isOpen() {
        return db != null && db.isOpen();
    }

    static synchronized int count() {
        return (int) DatabaseUtils.queryNumEntries(db, TABLE);
    }

    static synchronized void insert(String event, byte[] data) {
        ContentValues values = new ContentValues();
        values.put("event", event);
        values.put("data", data);
        db.insert(TABLE, null, values);
    }

    /**
     * Adds each stored record's JSON to records and returns the highest id read, -1 when none.
     */
    static synchronized long readAll(JSONArray records) {
        long last = -1;
        // Rows are ordered by id, so the last row read has the highest id.
        Cursor cursor = db.query(TABLE, new String[]{"id", "data"}, null, null, null, null, "id");
        try {
            while (cursor.moveToNext()) {
                last = cursor.getLong(0);
                try {
                    String json = new String(cursor.getBlob(1), StandardCharsets.UTF_8);
                    // A blob that is not valid JSON is logged and skipped, but it still counts
                    // toward last, so the next deleteUpTo removes it too.
                    records.put(new JSONTokener(json).nextValue());
                } catch (JSONException e) {
                    AnalyticsLog.error(e);
                }
            }
        } finally {
            cursor.close();
        }
        return last;
    }

    /**
     * Deletes the records up to and including id last.
     */
    static synchronized void deleteUpTo(long last) {
        // Bounding by id keeps rows inserted after readAll, because they get higher ids: with last
        // 5, a record 6 added during an upload stays.
        db.delete(TABLE, "id <= ?", new String[]{String.valueOf(last)});
    }
}
