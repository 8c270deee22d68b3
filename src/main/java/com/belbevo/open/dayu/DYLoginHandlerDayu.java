/*
 * Drives the engine's login through a choice dialog, one request at a time. login stores the
 * listener id and, on the UI thread, offers Dayu and Google. Dayu goes through DYSdkHelper.login
 * with this object as the auth listener, while Google starts a sign-in activity whose answer
 * arrives in onActivityResult. Both paths end in onLoginResult or a failure callback, which report
 * with the stored id and set it back to -1.
 */
package com.belbevo.open.dayu;

import android.app.Activity;
import android.content.Intent;

import com.belbevo.common.BelbeVo;
import com.belbevo.common.DYLoginMgr;
import com.belbevo.common.DYThreadHelper;
import com.belbevo.dysdk.DYSDK;
import com.belbevo.dysdk.DYSdkAuthListener;
import com.belbevo.dysdk.DYSdkHelper;
import com.belbevo.dysdk.DYSdkSelectListener;

import org.json.JSONException;
import org.json.JSONObject;

import stub.signin.SignInActivity;

/**
 * Login handler on the Dayu platform: the player picks Dayu or Google, and a login is reported as
 * JSON {id, token, name, param}, param being the method ("dayu" or "google").
 */
public class DYLoginHandlerDayu implements DYLoginMgr.DYLoginHandler, DYSdkSelectListener, DYSdkAuthListener {
	private static DYLoginHandlerDayu mInstance = null;
	
	public static DYLoginHandlerDayu getInstance(){
		if(mInstance == null)
			mInstance = new DYLoginHandlerDayu();
		return mInstance;
	}

	/**
	 * -1 when no init or login is pending. init, login and their results share it; enter, logout
	 * and updateEvent never touch it.
	 */
	private int mListener = -1;
	
	@Override
	public void init(String jsonStr, int listener) {
		if(mListener != -1) {
			DYLoginMgr.onInitFail(jsonStr, listener);
		}else{
			mListener = listener;
			DYThreadHelper.runOnUIThread(mInstance, "doInit", jsonStr);
		}
	}
	
	public void doInit(String jsonStr){
		// The call is not silent, and it also creates the preferences that the Dayu login and
		// logout read.
		DYSdkHelper.init(BelbeVo.theActivity, false);
		DYLoginMgr.onInitSucc(jsonStr, mListener);
		mListener = -1;
	}

	@Override
	public void login(String jsonStr, int listener) {
		if(mListener != -1) {
			DYLoginMgr.onLoginFail(jsonStr, listener);
		}else{
			mListener = listener;
			DYThreadHelper.runOnUIThread(mInstance, "doLogin", jsonStr);
		}
	}
	
	public void doLogin(String jsonStr){
		// Facebook is left out, so its button is hidden in the dialog.
		DYSdkHelper.LoginMethod supports[] = {
				DYSdkHelper.LoginMethod.dayu,
				DYSdkHelper.LoginMethod.google};
		DYSdkHelper.selectLogin(BelbeVo.theActivity, this, supports);
	}
	
	@Override
	public void onSelectLogin(DYSdkHelper.LoginMethod loginMethod) {
		if(loginMethod == DYSdkHelper.LoginMethod.dayu) {
			DYSdkHelper.login(BelbeVo.theActivity, this);
		}else if(loginMethod == DYSdkHelper.LoginMethod.google) {
			Intent intent = new Intent(BelbeVo.theActivity, SignInActivity.class);
			BelbeVo.theActivity.startActivityForResult(intent, BelbeVo.REQUEST_CODE_GOOGLE_SIGN_IN);
		}
	}
	
	@Override
	public void onSelectPay(DYSdkHelper.PayMethod payMethod) {
	}
	
	@Override
	public void onCancel(DYSdkHelper.SelectMode mode) {
		// The mode is ignored, since only the login dialog names this handler as its listener.
		DYLoginMgr.onLoginFail("", mListener);
		mListener = -1;
	}
	
	@Override
	public void onAuthSucc(String userId, String token) {
		// The Dayu result carries no display name, so the name saved in preferences is used, or
		// empty if there is none.
		String name = DYSdkHelper.getPrefs().getString(DYSDK.TEMP_NAME, "");
		onLoginResult(userId, token, name, DYSdkHelper.LoginMethod.dayu);
	}
	
	@Override
	public void onAuthFail() {
		DYLoginMgr.onLoginFail("", mListener);
		mListener = -1;
	}
	
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Other request codes are ignored and leave the pending login in place.
		if(requestCode != BelbeVo.REQUEST_CODE_GOOGLE_SIGN_IN)
			return;
		if(resultCode == Activity.RESULT_OK && data != null) {
			onLoginResult(data.getStringExtra(SignInActivity.EXTRA_ID), data.getStringExtra(SignInActivity.EXTRA_TOKEN),
					data.getStringExtra(SignInActivity.EXTRA_NAME), DYSdkHelper.LoginMethod.google);
		}else{
			DYLoginMgr.onLoginFail("", mListener);
			mListener = -1;
		}
	}
	
	private void onLoginResult(String id, String token, String name, DYSdkHelper.LoginMethod loginMethod){
		JSONObject jObj = new JSONObject();
		try{
			jObj.put("id", id);
			jObj.put("token", token);
			jObj.put("name", name);
			// param is the enum name, "dayu" or "google", for example
			// {"id":"42","token":"t","name":"n","param":"google"}.
			jObj.put("param", loginMethod.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		DYLoginMgr.onLoginSucc(jObj.toString(), mListener);
		mListener = -1;
	}
	
	// The Dayu platform has no call for enter and updateEvent: they do what the sample handler does.
	public void enter(String jsonStr, int listener){
		DYThreadHelper.runOnUIThread(mInstance, "doEnter", jsonStr);
	}
	
	public void doEnter(String jsonStr){
	}
	
	public void updateEvent(String jsonStr, int listener){
	}

	/**
	 * Forgets the saved Dayu account; the result goes to the listener kept by DYLoginMgr.regLogout.
	 */
	@Override
	public void logout(String jsonStr, int listener) {
		DYThreadHelper.runOnUIThread(mInstance, "doLogout", jsonStr);
	}
	
	public void doLogout(String jsonStr){
		// commit writes synchronously on the UI thread. Removing the saved name and password makes
		// the next Dayu login show the input dialog instead of the automatic one.
		DYSdkHelper.getPrefs().edit().remove(DYSDK.TEMP_NAME).remove(DYSDK.TEMP_PASS).remove(DYSDK.TEMP_IS_GUEST).commit();
		// logout never sets mListener, so it can run while a login is pending.
		DYLoginMgr.onLogoutSucc(jsonStr, -1);
	}
}
