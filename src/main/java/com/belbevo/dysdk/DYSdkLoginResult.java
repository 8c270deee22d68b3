package com.belbevo.dysdk;
// TEMP compile stand-in, to be replaced by the real class
public class DYSdkLoginResult {
	public DYSdkLoginResult(String openId, String token, String param) {}
}
