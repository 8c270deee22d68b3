/*
 * Handles the engine's share and feedback calls, one request at a time. The public call stores the
 * listener id, or fails at once when busy. The do-method then runs on the UI thread, reports
 * through DYShareMgr and frees the slot.
 */
package com.belbevo.open.dayu;

import android.content.Intent;
import android.net.Uri;

import com.belbevo.common.BelbeVo;
import com.belbevo.common.DYShareMgr;
import com.belbevo.common.DYThreadHelper;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Share handler on the system's own apps: share takes {"text"} to the share sheet, feedback takes
 * {"address", "text"} to the mail app.
 */
public class DYShareHandlerDayu implements DYShareMgr.DYShareHandler {
	private static DYShareHandlerDayu mInstance = null;
	
	public static DYShareHandlerDayu getInstance(){
		if(mInstance == null)
			mInstance = new DYShareHandlerDayu();
		return mInstance;
	}

	/**
	 * -1 when idle. init, share and feedback all share it, so a pending share also rejects a
	 * feedback call.
	 */
	private int mListener = -1;
	
	@Override
	public void init(String jsonStr, int listener) {
		if(mListener != -1) {
			DYShareMgr.onInitFail(jsonStr, listener);
		}else{
			mListener = listener;
			DYThreadHelper.runOnUIThread(mInstance, "doInit", jsonStr);
		}
	}
	
	public void doInit(String jsonStr){
		DYShareMgr.onInitSucc(jsonStr, mListener);
		mListener = -1;
	}

	@Override
	public void share(String jsonStr, int listener) {
		if(mListener != -1) {
			DYShareMgr.onShareFail(jsonStr, listener);
		}else{
			mListener = listener;
			DYThreadHelper.runOnUIThread(mInstance, "doShare", jsonStr);
		}
	}
	
	public void doShare(String jsonStr){
		try {
			JSONObject jObj = new JSONObject(jsonStr);
			Intent intent = new Intent(Intent.ACTION_SEND);
			intent.setType("text/plain");
			intent.putExtra(Intent.EXTRA_TEXT, jObj.getString("text"));
			// Checks that some app can take the intent before starting it, because starting one
			// that no app can handle throws.
			if(intent.resolveActivity(BelbeVo.theActivity.getPackageManager()) == null) {
				DYShareMgr.onShareFail(jsonStr, mListener);
			}else{
				BelbeVo.theActivity.startActivity(Intent.createChooser(intent, null));
				// Success means the chooser opened, not that anything was shared.
				DYShareMgr.onShareSucc(jsonStr, mListener);
			}
		} catch (JSONException e) {
			// Bad JSON or a missing "text" or "address" key throws JSONException and reports
			// failure; the slot is freed below either way.
			DYShareMgr.onShareFail(jsonStr, mListener);
		}
		mListener = -1;
	}
	
	@Override
	public void feedback(String jsonStr, int listener) {
		if(mListener != -1) {
			DYShareMgr.onFeedbackFail(jsonStr, listener);
		}else{
			mListener = listener;
			DYThreadHelper.runOnUIThread(mInstance, "doFeedback", jsonStr);
		}
	}
	
	public void doFeedback(String jsonStr){
		try {
			JSONObject jObj = new JSONObject(jsonStr);
			Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + jObj.getString("address")));
			intent.putExtra(Intent.EXTRA_TEXT, jObj.getString("text"));
			if(intent.resolveActivity(BelbeVo.theActivity.getPackageManager()) == null) {
				DYShareMgr.onFeedbackFail(jsonStr, mListener);
			}else{
				BelbeVo.theActivity.startActivity(intent);
				DYShareMgr.onFeedbackSucc(jsonStr, mListener);
			}
		} catch (JSONException e) {
			DYShareMgr.onFeedbackFail(jsonStr, mListener);
		}
		mListener = -1;
	}
}
