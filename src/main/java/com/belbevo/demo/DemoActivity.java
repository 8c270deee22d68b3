/*
 * Demo screen that initialises the SDK and opens its method picker offering two login choices.
 * Only a dayu pick goes on to start a login; every other callback just shows a toast.
 */
package com.belbevo.demo;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Toast;

import com.belbevo.dysdk.DYSdkHelper;
import com.belbevo.dysdk.DYSdkSelectListener;
import com.belbevo.dysdk.R;

public class DemoActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dysdk_demo);
		// Init runs before selectLogin so the helper is set up before the picker is shown.
		DYSdkHelper.init(this, false);
		// Only these two methods are passed to the picker.
		DYSdkHelper.LoginMethod supports[] = {
				DYSdkHelper.LoginMethod.dayu, 
				DYSdkHelper.LoginMethod.facebook};
		
		DYSdkHelper.selectLogin(this, new DYSdkSelectListener(){
			@Override
			public void onSelectLogin(DYSdkHelper.LoginMethod loginMethod) {
				Toast.makeText(DemoActivity.this, String.format("onSelectLogin: %s", loginMethod.toString()), Toast.LENGTH_SHORT).show();
				// Facebook picks end at the toast; login is started only for dayu, with null as
				// its second argument.
				if(loginMethod == DYSdkHelper.LoginMethod.dayu)
					DYSdkHelper.login(DemoActivity.this, null);
			}
			
			@Override
			public void onSelectPay(DYSdkHelper.PayMethod payMethod) {
				Toast.makeText(DemoActivity.this, String.format("onSelectPay: %s", payMethod.toString()), Toast.LENGTH_SHORT).show();
			}
			
			@Override
			public void onCancel(DYSdkHelper.SelectMode mode) {
				Toast.makeText(DemoActivity.this, String.format("onCancel: %s", mode.toString()), Toast.LENGTH_SHORT).show();
			}
			
			
		}, supports);
	}
}
