/*
 * Reads the records first and sends nothing when the store is empty. On a 200 answer it deletes up
 * to the highest id read, so records stored during the request stay for the next upload.
 */
package com.cocos.analytics.b;

import com.cocos.analytics.CAAgent;
import com.cocos.analytics.c.AnalyticsLog;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.json.JSONArray;

/**
 * One upload: posts the stored records as one JSON array to CAAgent's upload address and deletes
 * them when the server answers 200, keeping them otherwise.
 */
class UploadTask implements Runnable {

    @Override
    public void run() {
        JSONArray records = new JSONArray();
        long last = RecordStore.readAll(records);
        // -1 from readAll means there are no rows, so no request is made.
        if (last < 0) {
            return;
        }
        try {
            URL url = new URL(CAAgent.sharedInstance().getUploadUrl());
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            conn.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            OutputStream out = conn.getOutputStream();
            out.write(records.toString().getBytes(StandardCharsets.UTF_8));
            out.close();
            int code = conn.getResponseCode();
            conn.disconnect();
            // Only 200 deletes. Any other code or an IOException leaves every record to be sent
            // again on the next upload.
            if (code == 200) {
                RecordStore.deleteUpTo(last);
            } else {
                AnalyticsLog.error("upload failed, server answered " + code);
            }
        } catch (IOException e) {
            AnalyticsLog.error(e);
        }
    }
}
