package com.cocos.analytics.b;
// TEMP compile stand-in, to be replaced by the real class
public class f {
	static void a() {}
	static boolean b() { return false; }
	static int c() { return 0; }
	static void a(String ev, byte[] data) {}
}
