/*
 * Callbacks from the selection dialogs: a chosen login or pay method, or a cancel naming the mode.
 */
package com.belbevo.dysdk;

public interface DYSdkSelectListener {
	public void onSelectLogin(DYSdkHelper.LoginMethod loginMethod);
	public void onSelectPay(DYSdkHelper.PayMethod payMethod);
	public void onCancel(DYSdkHelper.SelectMode mode);
}
