/*
 * Runs HTTP GET requests on a new thread and reports the outcome through a Handler. The body is
 * stored on the handler before one empty message, ON_RESP_SUCC or ON_RESP_FAIL, is sent, so the
 * handler reads getRespData when it handles that message.
 */
package com.belbevo.dysdk;

import android.os.Handler;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

public class DYHttpMgr {

	public static final int ON_RESP_SUCC = 1;
	public static final int ON_RESP_FAIL = 2;

	// Gets the answer on the thread it was made on: ON_RESP_SUCC with the body, or ON_RESP_FAIL
	public static class DYHttpHandler extends Handler {
		protected String mRespData = null;

		public String getRespData() {
			return mRespData;
		}
	}

	// GET uri with params in the query, on a background thread
	public static void get(final String uri, final HashMap<String, String> params, final DYHttpHandler handler) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				// This stays ON_RESP_FAIL unless a 200 body is fully read, so a non-200 code, an
				// encoding error and an I/O exception all end as a failure message.
				int what = ON_RESP_FAIL;
				try {
					StringBuilder query = new StringBuilder();
					for (Map.Entry<String, String> e : params.entrySet()) {
						// The first pair opens the query with '?' and later pairs join with '&',
						// in the map's iteration order: {a=1, b=2} gives ?a=1&b=2, and an empty
						// map adds nothing.
						query.append(query.length() > 0 ? "&" : "?");
						query.append(URLEncoder.encode(e.getKey(), "UTF-8"));
						query.append("=");
						query.append(URLEncoder.encode(e.getValue(), "UTF-8"));
					}
					HttpURLConnection conn = (HttpURLConnection) new URL(uri + query).openConnection();
					try {
						if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
							InputStream in = conn.getInputStream();
							ByteArrayOutputStream out = new ByteArrayOutputStream();
							byte[] buf = new byte[4096];
							int n;
							while ((n = in.read(buf)) > 0) {
								out.write(buf, 0, n);
							}
							in.close();
							handler.mRespData = out.toString("UTF-8");
							what = ON_RESP_SUCC;
						}
					} finally {
						conn.disconnect();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				handler.sendEmptyMessage(what);
			}
		}).start();
	}
}
