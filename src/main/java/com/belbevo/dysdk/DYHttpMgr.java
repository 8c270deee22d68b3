package com.belbevo.dysdk;
// TEMP compile stand-in, to be replaced by the real class
import android.os.Handler;
import java.util.HashMap;
public class DYHttpMgr {
	public static final int ON_RESP_SUCC = 1;
	public static final int ON_RESP_FAIL = 2;
	public static class DYHttpHandler extends Handler {
		public String getRespData() { return null; }
	}
	public static void get(String uri, HashMap<String, String> params, DYHttpHandler h) {}
}
