/*
 * Drives DemoActivity under Robolectric and prints what each dialog shows, without asserting
 * anything. start() sends HTTP through a local PlatformServer by setting the JVM proxy properties,
 * then clicks through the newest dialogs. It pumps the main looper until a second toast appears,
 * and show and print dump the visible text of the newest dialog's view tree. The server is stopped
 * in finally, so it stops even when a step throws.
 */
package com.belbevo.start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.belbevo.demo.DemoActivity;
import com.belbevo.dysdk.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stub.platform.PlatformServer;

// Starts DemoActivity against the platform stand-in and walks it: the select-login dialog, Dayu, a guest login.
// Run: mvn -q -B test -Pstart -Dtest=StartDemoActivity
@RunWith(RobolectricTestRunner.class)
public class StartDemoActivity {

	/**
	 * Takes the most recent dialog Robolectric recorded, which need not be the one still showing,
	 * and prints its class name and then the text of its whole decor view tree.
	 */
	static void show(String what) {
		Dialog dlg = ShadowDialog.getLatestDialog();
		System.out.println("== " + what + ": " + dlg.getClass().getSimpleName());
		print(dlg.getWindow().getDecorView());
	}

	/**
	 * Depth-first walk. A visible TextView prints its text, and Buttons and EditTexts count
	 * because they are subclasses. Children of any ViewGroup are walked whatever the group's own
	 * visibility, so a VISIBLE child inside a hidden container still prints.
	 */
	static void print(View v) {
		if (v.getVisibility() == View.VISIBLE && v instanceof TextView) {
			CharSequence t = ((TextView) v).getText();
			t = t.length() > 0 ? t : ((TextView) v).getHint();
			// An empty text with no hint gives null here, and the view is skipped.
			if (t != null) {
				System.out.println("   " + v.getClass().getSimpleName() + ": " + t);
			}
		}
		if (v instanceof android.view.ViewGroup) {
			for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
				print(((android.view.ViewGroup) v).getChildAt(i));
			}
		}
	}

	@Test
	public void start() throws Exception {
		// Constructed with 0, so the real port is read back through getPort instead of being
		// assumed.
		PlatformServer server = new PlatformServer(0);
		server.start();
		// These JVM-wide proxy properties send the SDK's plain-HTTP requests to the server,
		// whatever host the URL names. Nothing here resets them.
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", "" + server.getPort());
		try {
			Robolectric.buildActivity(DemoActivity.class).setup();
			show("DemoActivity started");
			((Button) ShadowDialog.getLatestDialog().findViewById(R.id.btn_login_dayu)).performClick();
			System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
			show("after tapping Dayu");
			ShadowDialog.getLatestDialog().findViewById(R.id.btn_guest_login).performClick();
			// Polls at most 300 times, 10 ms apart, which is about 3 s of real time. The login
			// answer arrives asynchronously and reaches the UI through the main looper. The last
			// toast is printed even if the limit ran out.
			for (int i = 0; i < 300 && ShadowToast.shownToastCount() < 2; i++) {
				Thread.sleep(10);
				shadowOf(Looper.getMainLooper()).idle();
			}
			System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
		} finally {
			server.stop();
		}
	}
}
