/*
 * Exercises the launcher's sign-in against a local HTTP server run from stubs/LicenceService.java,
 * which answers every post with a Failure status and a message naming the posted licence.
 * startStandIn runs that server in a child JVM once for the class, waits for its first output line
 * and sets marg.service.url to its NewOrder path; stopStandIn kills it. fill types the four fields
 * and presses sign in. One test waits for the refusal dialog and checks that no preferences were
 * saved; the other leaves the branch blank and expects a toast and no dialog.
 */
package com.drasalio.marg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Looper;
import android.widget.EditText;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.ServerSocket;

/** Sign-in on the launcher, against the licence service's stand-in in stubs/. */
@RunWith(RobolectricTestRunner.class)
public class SignInTest {

	/**
	 * Shared by every test in the class, from startStandIn until stopStandIn.
	 */
	static Process standIn;

	@BeforeClass
	public static void startStandIn() throws Exception {
		int port;
		// Binding port 0 lets the OS choose a free port; the socket is closed again before the
		// child binds that port.
		try (ServerSocket free = new ServerSocket(0)) {
			port = free.getLocalPort();
		}
		standIn = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "stubs/LicenceService.java",
				String.valueOf(port)).redirectErrorStream(true).start();
		// Blocks until the child prints its listening line, with stderr merged in, so no request
		// goes out before the server is up.
		new BufferedReader(new InputStreamReader(standIn.getInputStream())).readLine();
		System.setProperty("marg.service.url", "http://127.0.0.1:" + port + "/OrderService.asmx/NewOrder");
	}

	@AfterClass
	public static void stopStandIn() {
		standIn.destroy();
	}

	private static void fill(SplashScreen splash, String user, String password, String branch, String licence) {
		((EditText) splash.findViewById(R.id.editText_user)).setText(user);
		((EditText) splash.findViewById(R.id.editText_password)).setText(password);
		((EditText) splash.findViewById(R.id.editText_branch_code)).setText(branch);
		((EditText) splash.findViewById(R.id.editText_licence)).setText(licence);
		splash.findViewById(R.id.button_sign_in).performClick();
	}

	@Test
	public void theServiceRefusesAndNothingIsSaved() throws Exception {
		SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
		fill(splash, "ravi", "secret", "BR1", "K-42");
		// Polls for up to 300 × 100 ms = 30 s, idling the main looper on each pass so work posted
		// to it runs, and stops as soon as a dialog appears.
		for (int i = 0; i < 300 && ShadowAlertDialog.getLatestAlertDialog() == null; i++) {
			Thread.sleep(100);
			shadowOf(Looper.getMainLooper()).idle();
		}
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// The server echoes the posted Licence field, so K-42 must have reached it in the form.
		assertEquals("Licence K-42 is not valid.", shadowOf(dialog).getMessage().toString());
		assertTrue(splash.getSharedPreferences("MargPreferences", Context.MODE_PRIVATE).getAll().isEmpty());
	}

	@Test
	public void aBlankFieldIsAskedForAndNothingIsSent() {
		SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
		// A branch of a single space counts as blank: the toast shows at once, and after the
		// looper idles there is still no dialog.
		fill(splash, "ravi", "secret", " ", "K-42");
		assertEquals("Enter Branch Code", ShadowToast.getTextOfLatestToast());
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(null, ShadowAlertDialog.getLatestAlertDialog());
	}
}
