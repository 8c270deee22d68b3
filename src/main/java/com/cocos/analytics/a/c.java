package com.cocos.analytics.a;
// TEMP compile stand-in, to be replaced by the real class
public class c {
	public Object b() { return null; }
}
