package com.belbevo.dysdk;
// TEMP compile stand-in, to be replaced by the real class
public interface DYSdkSelectListener {
	void onSelectLogin(DYSdkHelper.LoginMethod m);
	void onSelectPay(DYSdkHelper.PayMethod m);
	void onCancel(DYSdkHelper.SelectMode m);
}
