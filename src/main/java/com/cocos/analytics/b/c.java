package com.cocos.analytics.b;
// TEMP compile stand-in, to be replaced by the real class
class c implements Runnable {
	c(a instance) {}
	public void run() {}
}
