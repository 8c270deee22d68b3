/*
 * Carries one login outcome: an open id, a token and an extra param string, all public and
 * mutable.
 */
package com.belbevo.dysdk;

public class DYSdkLoginResult {
	public String openId;
	public String token;
	public String param;

	public DYSdkLoginResult(String openId, String token, String param) {
		this.openId = openId;
		this.token = token;
		this.param = param;
	}
}
