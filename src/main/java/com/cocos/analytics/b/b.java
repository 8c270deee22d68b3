package com.cocos.analytics.b;
// TEMP compile stand-in, to be replaced by the real class
class b implements Runnable {
	b(a instance) {}
	public void run() {}
}
