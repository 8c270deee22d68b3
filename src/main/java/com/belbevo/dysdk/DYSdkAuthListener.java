/*
 * Callback interface for an authentication result, success or failure.
 */
package com.belbevo.dysdk;

public interface DYSdkAuthListener {
	public void onAuthSucc(String userId, String token);
	public void onAuthFail();
}
