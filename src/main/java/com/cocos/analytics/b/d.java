package com.cocos.analytics.b;
// TEMP compile stand-in, to be replaced by the real class
class d implements Runnable {
	d(a instance) {}
	public void run() {}
}
