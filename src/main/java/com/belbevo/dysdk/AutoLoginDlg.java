/*
 * Dialog that greets the saved user and then logs in again with the saved name and password. After
 * a delay it sends a GET to the login URI and reports the outcome through
 * DYSdkHelper.revokeLoginResult. The change and logout buttons set mCancel, which makes the
 * handler ignore any later message. Guests and named users get different button text and
 * greetings, and the change button opens a different dialog for each.
 */
package com.belbevo.dysdk;

import android.app.Dialog;
import android.content.Context;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.belbevo.common.unit.DYUnit;
import com.belbevo.common.unit.DYWidgetUnit;

import java.util.HashMap;

import org.json.JSONObject;

public class AutoLoginDlg extends Dialog implements DYUnit.Target, View.OnClickListener {
	
	protected DYWidgetUnit mWidget = null;
	/**
	 * Set by either button; once true, handleMessage drops every message, including a pending HTTP
	 * reply.
	 */
	protected boolean mCancel = false;
	
	public AutoLoginDlg(Context context, int theme) {		
		super(context, theme);
		// The layout must be set before initWidgets looks up its views.
		setContentView(R.layout.dysdk_auto_login);
		setCancelable(false);
		initWidgets();
		tryAutoLogin();
	}
	
	protected void initWidgets(){
		mWidget = DYUnit.addUnit(this, DYWidgetUnit.class);
		// 切换账号按钮
		boolean isGuest = DYSdkHelper.getPrefs().getBoolean(DYSDK.TEMP_IS_GUEST, false);
		Button btn = mWidget.getView(R.id.change_accout);
		btn.setOnClickListener(this);
		Button btnLogout = mWidget.getView(R.id.logout_accout);
		btnLogout.setOnClickListener(this);
		TextView tvAccount = mWidget.getView(R.id.user_account);
		String patt = getContext().getString(R.string.dysdk_welcome);
		// Guests see bind text and a visible logout button; named users see switch text, a hidden
		// logout button and their saved name.
		if(isGuest){
			btn.setText(R.string.dysdk_bind_text);
			btnLogout.setVisibility(View.VISIBLE);
			tvAccount.setText(String.format(patt, getContext().getString(R.string.dysdk_guest_login)));
		}else{
			btn.setText(R.string.dysdk_switch_text);
			btnLogout.setVisibility(View.INVISIBLE);
			tvAccount.setText(String.format(patt, DYSdkHelper.getPrefs().getString(DYSDK.TEMP_NAME, "")));
		}
	}

	protected void tryAutoLogin(){
		// One handler serves both steps: message 0 starts the request, and the HTTP reply comes
		// back to this same handler with another what value.
		DYHttpMgr.DYHttpHandler h = new DYHttpMgr.DYHttpHandler(){
			@Override
			public void handleMessage(Message msg) {
				if(mCancel == false){
					// 0：延时结束，发起登录请求
					if (msg.what == 0) {
						String tName = DYSdkHelper.getPrefs().getString(DYSDK.TEMP_NAME, "");
						String tPass = DYSdkHelper.getPrefs().getString(DYSDK.TEMP_PASS, "");
						String uri = DYSDK.URI_LOGIN;
						HashMap<String, String> hmParam = new HashMap<String, String>();
						hmParam.put("username", tName);
						hmParam.put("password", tPass);
						// Passing this handler makes the reply arrive in this same handleMessage.
						DYHttpMgr.get(uri, hmParam, this);
					} else {
						if(msg.what == DYHttpMgr.ON_RESP_FAIL){
							Toast.makeText(getContext(), R.string.dysdk_network_error, Toast.LENGTH_SHORT).show();
							// Network failure reports a failed login but does not dismiss the
							// dialog.
							DYSdkHelper.revokeLoginResult(false, null);						
						}else{
							String respData = this.getRespData();
							try {
								JSONObject jObj = new JSONObject(respData);
								// A reply without errorCode gives 0 from optInt, so it takes the
								// success branch.
								int errorCode = jObj.optInt("errorCode");
								String errorMsg = jObj.optString("errorMsg");
								if(errorCode != 0){
									Toast.makeText(getContext(), errorMsg, Toast.LENGTH_SHORT).show();
									DYSdkHelper.revokeLoginResult(false, null);
									// Returns before the shared failure code, so the dialog stays
									// open here too.
									return;
								}else{
									// 服务器返回的数据
									JSONObject jData = jObj.optJSONObject("data");
									// With no data object the code falls through to the failure
									// report and dismissal below.
									if (jData != null) {
										String token = jData.optString("token");
										String openId = jData.optString("openId");
										// The third field is always an empty string.
										DYSdkLoginResult ret = new DYSdkLoginResult(
												openId, 
												token,
												"");
										DYSdkHelper.revokeLoginResult(true, ret);
										dismiss();
										return;
									}
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
							// Reached by a parse exception or a missing data object; both report
							// failure and close.
							DYSdkHelper.revokeLoginResult(false, null);
							dismiss();
						}
					}
				}
			}
		};
		
		// Silent mode fires at once; otherwise the login waits 2000 ms.
		h.sendEmptyMessageDelayed(0, DYSdkHelper.isSilent? 0 : 2000);
	}
	
	/**
	 * Sets mCancel first so a reply still in flight is ignored after the new dialog opens.
	 */
	public void onClickChangeAccount(){
		mCancel = true;
		boolean isGuest = DYSdkHelper.getPrefs().getBoolean(DYSDK.TEMP_IS_GUEST, false);
		if(isGuest){
			DYSdkHelper.showBindDlg(this.getContext());
		}else{
			DYSdkHelper.showLoginDlg(this.getContext());
			// For named users the saved name, password and guest flag are removed, each with its
			// own commit.
			DYSdkHelper.getPrefs().edit().remove(DYSDK.TEMP_NAME).commit();
			DYSdkHelper.getPrefs().edit().remove(DYSDK.TEMP_PASS).commit();
			DYSdkHelper.getPrefs().edit().remove(DYSDK.TEMP_IS_GUEST).commit();
		}
		dismiss();
	}
	
	/**
	 * Does nothing for named users; their logout button is hidden anyway.
	 */
	public void onClickLogoutAccount(){
		boolean isGuest = DYSdkHelper.getPrefs().getBoolean(DYSDK.TEMP_IS_GUEST, false);
		if(isGuest){
			mCancel = true;
			DYSdkHelper.showLoginDlg(this.getContext());
			dismiss();
		}		
	}

	@Override
	public View findView(int resId) {
		return findViewById(resId);
	}
	
	@Override
	public void dismiss(){
		// After closing, every unit attached to this dialog is removed.
		super.dismiss();
		DYUnit.removeAllUnits(this);
	}

	@Override
	public void onClick(View arg0) {
		int resId = arg0.getId();
		if(resId == R.id.change_accout){
			Log.d("BelbeVo", "change_accout");
			onClickChangeAccount();
		}else if(resId == R.id.logout_accout){
			Log.d("BelbeVo", "logout_accout");
			onClickLogoutAccount();
		}	
	}
}
