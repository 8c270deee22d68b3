/*
 * Checks the select-login dialog that DemoActivity shows on setup: Dayu and Facebook are visible
 * and Google is gone. Facebook closes the dialog and toasts the choice, back cancels it with an
 * onCancel toast, and Dayu opens a LoginInputDlg. start builds a fresh activity each time and
 * returns the newest dialog.
 */
package com.belbevo.demo;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;

import com.belbevo.dysdk.LoginInputDlg;
import com.belbevo.dysdk.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class DemoActivityTest {

	Dialog start() {
		Robolectric.buildActivity(DemoActivity.class).setup();
		return ShadowDialog.getLatestDialog();
	}

	@Test
	public void selectLoginOffersDayuAndFacebook() {
		Dialog dlg = start();
		assertEquals(View.VISIBLE, dlg.findViewById(R.id.btn_login_dayu).getVisibility());
		assertEquals(View.VISIBLE, dlg.findViewById(R.id.btn_login_facebook).getVisibility());
		assertEquals(View.GONE, dlg.findViewById(R.id.btn_login_google).getVisibility());
		dlg.findViewById(R.id.btn_login_facebook).performClick();
		assertFalse(dlg.isShowing());
		assertEquals("onSelectLogin: facebook", ShadowToast.getTextOfLatestToast());

		dlg = start();
		// A dialog's cancel callback is delivered as a posted message, so the looper has to run
		// before the toast exists.
		dlg.onBackPressed();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(dlg.isShowing());
		assertEquals("onCancel: login", ShadowToast.getTextOfLatestToast());

		start().findViewById(R.id.btn_login_dayu).performClick();
		assertTrue(ShadowDialog.getLatestDialog() instanceof LoginInputDlg);
	}
}
