package com.cocos.analytics.b;
// TEMP compile stand-in, to be replaced by the real class
class e implements Runnable {
	e(a instance) {}
	public void run() {}
}
