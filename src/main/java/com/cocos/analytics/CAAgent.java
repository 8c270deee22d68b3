package com.cocos.analytics;
// TEMP compile stand-in, to be replaced by the real class
import android.content.Context;
public class CAAgent {
	public static CAAgent sharedInstance() { return null; }
	public static boolean isInited() { return false; }
	public Context getContext() { return null; }
}
