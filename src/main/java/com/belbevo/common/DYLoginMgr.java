/*
 * Static front end that forwards login calls, each carrying a JSON string and an int listener id,
 * to one handler set when the class loads. Handler results come back through the on* methods,
 * which turn them into named events for DYCommon.notifyScriptListener. Every on* method except the
 * logout ones passes on the id it is given. Logout results go to the id cached by regLogout, so
 * regLogout must run before a logout result arrives.
 */
package com.belbevo.common;

import com.belbevo.open.dayu.DYLoginHandlerDayu;

import org.json.JSONException;
import org.json.JSONObject;

public class DYLoginMgr {
	/**
	 * Contract for a login backend; an implementation gets the caller's listener id and must later
	 * report through the matching on* method of the outer class.
	 */
	public static interface DYLoginHandler{
		public void init(String jsonStr, int listener);
		public void login(String jsonStr, int listener);
		public void logout(String jsonStr, int listener);
		public void updateEvent(String jsonStr, int listener);
		public void enter(String jsonStr, int listener);
	}
	
	/**
	 * Each forwarding method below checks this field for null and does nothing when it is null.
	 */
	private static DYLoginHandler mLoginHandler = DYLoginHandlerDayu.getInstance();		// 实现，统一使用大鱼的接口
	/**
	 * Stays -1 until regLogout runs; logout events are then sent to -1.
	 */
	private static int mLogoutListener = -1;
		
	public static void init(String jsonStr, int listener){
		if(mLoginHandler != null)
			mLoginHandler.init(jsonStr, listener);
	}
	
	public static void login(String jsonStr, int listener){
		if(mLoginHandler != null)
			mLoginHandler.login(jsonStr, listener);
	}
	
	public static void enter(String jsonStr, int listener){
		if(mLoginHandler != null)
			mLoginHandler.enter(jsonStr, listener);
	}
	
	public static void updateEvent(String jsonStr, int listener){
		if(mLoginHandler != null)
			mLoginHandler.updateEvent(jsonStr, listener);
	}
	
	/**
	 * Only stores the id; jsonStr is ignored and nothing is forwarded to the handler.
	 */
	public static void regLogout(String jsonStr, int listener){
		mLogoutListener = listener;		// 缓存监听
	}
	
	public static void logout(String jsonStr, int listener){
		if(mLoginHandler != null)
			mLoginHandler.logout(jsonStr, listener);
	}
	
	public static void onInitSucc(String jsonStr, int listener){
		DYCommon.notifyScriptListener("EVENT_INIT_SUCC", jsonStr, listener);
	}
	
	public static void onInitFail(String jsonStr, int listener){
		DYCommon.notifyScriptListener("EVENT_INIT_FAIL", jsonStr, listener);
	}
	
	public static void onLoginSucc(String jsonStr, int listener){
		DYCommon.notifyScriptListener("EVENT_LOGIN_SUCC", jsonStr, listener);
	}
	
	public static void onLoginFail(String jsonStr, int listener){
		DYCommon.notifyScriptListener("EVENT_LOGIN_FAIL", jsonStr, listener);
	}
	
	/**
	 * The listener argument is ignored here and in onLogoutFail; the id saved by regLogout is used
	 * instead.
	 */
	public static void onLogoutSucc(String jsonStr, int listener){
		DYCommon.notifyScriptListener("EVENT_LOGOUT_SUCC", jsonStr, mLogoutListener);
	}
	
	public static void onLogoutFail(String jsonStr, int listener){
		DYCommon.notifyScriptListener("EVENT_LOGOUT_FAIL", jsonStr, mLogoutListener);
	}
	
	// ------------- 示例实现
	private static class DYLoginHandlerDemo implements DYLoginHandler {
		/**
		 * Created lazily on first getInstance with no locking.
		 */
		private static DYLoginHandlerDemo mInstance = null;
		
		public static DYLoginHandlerDemo getInstance(){
			if(mInstance == null)
				mInstance = new DYLoginHandlerDemo();
			return mInstance;
		}

		/**
		 * Holds the single pending request's id, with -1 meaning idle; init and login share it, so
		 * a pending init makes a login fail, and the other way round.
		 */
		private int mListener = -1;
		
		@Override
		public void init(String jsonStr, int listener) {
			// A second request while one is pending gets a fail event on its own listener and
			// leaves the pending one untouched.
			if(mListener != -1) {
				onInitFail(jsonStr, listener);
			}else{
				mListener = listener;
				// The work method is named by string, so renaming doInit needs this string changed
				// too.
				DYThreadHelper.runOnUIThread(mInstance, "doInit", jsonStr);
			}
		}
		
		public void doInit(String jsonStr){
			onInitSucc(jsonStr, mListener);
			// Reset after notifying so the next init or login is accepted.
			mListener = -1;
		}

		@Override
		public void login(String jsonStr, int listener) {
			if(mListener != -1) {
				onLoginFail(jsonStr, listener);
			}else{
				mListener = listener;
				DYThreadHelper.runOnUIThread(mInstance, "doLogin", jsonStr);
			}
		}
		
		/**
		 * Builds a reply with id, token, name and param all set to empty strings; the incoming
		 * jsonStr is not used.
		 */
		public void doLogin(String jsonStr){
			JSONObject jObj = new JSONObject();
			try{
				jObj.put("id", "");
				jObj.put("token", "");
				jObj.put("name", "");
				jObj.put("param", "");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			onLoginSucc(jObj.toString(), mListener);
			mListener = -1;
		}
		
		/**
		 * Never stores the listener, so doEnter has no id to report to.
		 */
		public void enter(String jsonStr, int listener){
			DYThreadHelper.runOnUIThread(mInstance, "doEnter", jsonStr);
		}
		
		public void doEnter(String jsonStr){
		}
		
		public void updateEvent(String jsonStr, int listener){
		}

		@Override
		public void logout(String jsonStr, int listener) {
		}
	}
}
