package com.cocos.analytics.c;
// TEMP compile stand-in, to be replaced by the real class
public class b {
	public static void a(Throwable t) {}
	public static void b(String s) {}
	public static void c(String s) {}
}
