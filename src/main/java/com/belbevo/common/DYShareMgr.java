/*
 * Static front end that forwards share, feedback and init calls to one handler set when the class
 * loads. Results come back through the on* methods, which pass the caller's listener id to
 * DYCommon.notifyScriptListener with a fixed event name. Unlike the login manager there is no
 * cached listener; every event goes to the id it is given.
 */
package com.belbevo.common;

import com.belbevo.open.dayu.DYShareHandlerDayu;

public class DYShareMgr {
	/**
	 * Contract for a share backend; each call takes a JSON string and a listener id that the
	 * implementation must hand back to the matching on* method.
	 */
	public static interface DYShareHandler{
		public void init(String jsonStr, int listener);
		public void share(String jsonStr, int listener);
		public void feedback(String jsonStr, int listener);
	}
	
	/**
	 * When this is null, init, share and feedback do nothing.
	 */
	private static DYShareHandler mShareHandler = DYShareHandlerDayu.getInstance();		// 实现，统一使用大鱼的接口
	
	public static void init(String jsonStr, int listener){
		if(mShareHandler != null)
			mShareHandler.init(jsonStr, listener);
	}
	
	public static void share(String jsonStr, int listener){
		if(mShareHandler != null)
			mShareHandler.share(jsonStr, listener);
	}
	
	public static void feedback(String jsonStr, int listener){
		if(mShareHandler != null)
			mShareHandler.feedback(jsonStr, listener);
	}
	
	public static void onInitSucc(String jsonStr, int listener){
		DYCommon.notifyScriptListener("EVENT_INIT_SUCC", jsonStr, listener);
	}
	
	public static void onInitFail(String jsonStr, int listener){
		DYCommon.notifyScriptListener("EVENT_INIT_FAIL", jsonStr, listener);
	}
	
	public static void onShareSucc(String jsonStr, int listener){
		DYCommon.notifyScriptListener("EVENT_SHARE_SUCC", jsonStr, listener);
	}
	
	public static void onShareFail(String jsonStr, int listener){
		DYCommon.notifyScriptListener("EVENT_SHARE_FAIL", jsonStr, listener);
	}
	
	public static void onFeedbackSucc(String jsonStr, int listener){
		DYCommon.notifyScriptListener("EVENT_FEEDBACK_SUCC", jsonStr, listener);
	}
	
	public static void onFeedbackFail(String jsonStr, int listener){
		DYCommon.notifyScriptListener("EVENT_FEEDBACK_FAIL", jsonStr, listener);
	}
	
	// ------------- 示例实现
	private static class DYShareHandlerDemo implements DYShareHandler {
		private static DYShareHandlerDemo mInstance = null;
		
		public static DYShareHandlerDemo getInstance(){
			if(mInstance == null)
				mInstance = new DYShareHandlerDemo();
			return mInstance;
		}

		/**
		 * One slot for all three request kinds: -1 means idle, so a pending share makes an init or
		 * feedback fail.
		 */
		private int mListener = -1;
		
		@Override
		public void init(String jsonStr, int listener) {
			// A busy handler answers the new caller with a fail event and keeps the old request.
			if(mListener != -1) {
				onInitFail(jsonStr, listener);
			}else{
				mListener = listener;
				// The work method is named by string, so the string must match doInit.
				DYThreadHelper.runOnUIThread(mInstance, "doInit", jsonStr);
			}
		}
		
		public void doInit(String jsonStr){
			// Echoes the request JSON back as the success payload, then frees the slot.
			onInitSucc(jsonStr, mListener);
			mListener = -1;
		}

		@Override
		public void share(String jsonStr, int listener) {
			if(mListener != -1) {
				onShareFail(jsonStr, listener);
			}else{
				mListener = listener;
				DYThreadHelper.runOnUIThread(mInstance, "doShare", jsonStr);
			}
		}
		
		/**
		 * Reports success with the same JSON it received and resets the slot to -1.
		 */
		public void doShare(String jsonStr){
			onShareSucc(jsonStr, mListener);
			mListener = -1;
		}
		
		@Override
		public void feedback(String jsonStr, int aListener) {
			if(mListener != -1) {
				onFeedbackFail(jsonStr, aListener);
			}else{
				mListener = aListener;
				DYThreadHelper.runOnUIThread(mInstance, "doFeedback", jsonStr);
			}
		}
		
		public void doFeedback(String jsonStr){
			onFeedbackSucc(jsonStr, mListener);
			mListener = -1;
		}
	}
}
