package com.cocos.analytics.a;
// TEMP compile stand-in, to be replaced by the real class
public class e extends c {
	public e(android.content.Context ctx) {}
}
