/*
 * Each test reaches the event's login through toTheLogin. That helper downloads the event, marks
 * the downloads finished, opens the event from My Events and waits for LoginActivity. The tests
 * cover a wrong then a right password, a forgotten-password request for an unknown and then a
 * known address, and leaving the login back to My Events.
 */
package com.dralatix.conference.logon;

import android.widget.EditText;

import com.dralatix.conference.logon.view.LoginActivity;
import com.dralatix.safety2015.R;
import com.dralatix.snap.SnapMainFragmentActivity;
import com.dralatix.testing.AppHost;
import com.dralatix.testing.StandInApp;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The global log in an event asks for before its main menu. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

	@Rule
	public StandInApp app = new StandInApp();

	@Test
	public void aWrongPasswordIsTold() {
		toTheLogin();
		app.logIn("alice.martin@example.com", "alice2025");
		// Asks for the top screen as a LoginActivity: a failed login must leave the user on the
		// login screen.
		app.host.top(LoginActivity.class);
		assertTrue(app.host.screen().contains("The e-mail address or the password is not correct. Please try again."));

		app.logIn("alice.martin@example.com", "alice2026");
		// Retrying on the same screen with the right password must reach the main drawer screen.
		app.host.until("the main screen", new AppHost.Condition() {
			public boolean holds() {
				return app.host.top().getClass().getSimpleName().equals("MainDrawerFragmentActivity");
			}
		});
	}

	@Test
	public void aForgottenPasswordIsSentToAKnownAddressOnly() throws Exception {
		toTheLogin();
		forgotPassword("nobody@example.com");
		assertTrue(app.host.screen().contains("Your password could not be sent to nobody@example.com. Please check the e-mail address."));

		forgotPassword("alice.martin@example.com");
		assertTrue(app.host.screen().contains("Your password has been sent to alice.martin@example.com."));
		// Only the known address is recorded as a reminder; the unknown one sent first adds
		// nothing, so the list holds one entry.
		assertEquals(Arrays.asList("alice.martin@example.com"), app.backend.getState(StandInApp.EVENT).getPasswordReminders());
	}

	@Test
	public void leavingTheLoginReturnsToMyEvents() {
		toTheLogin();
		app.host.back();
		// Back from the login must return to the app's main screen rather than an event screen.
		app.host.top(SnapMainFragmentActivity.class);
		assertTrue(AppHost.rows(app.myEvents()).toString().contains("Safety Summit 2026"));
	}

	private void toTheLogin() {
		app.launch();
		app.download("Safety Summit 2026");
		app.downloadsFinished();
		app.host.clickRow(app.myEvents(), "Safety Summit 2026");
		app.host.until("the log in", new AppHost.Condition() {
			public boolean holds() {
				return app.host.top() instanceof LoginActivity;
			}
		});
	}

	/**
	 * Types the address into the user name field and presses forgot password. It then idles 500 ms
	 * and settles before the caller reads the answer from the screen.
	 */
	private void forgotPassword(String email) {
		((EditText) app.host.top().findViewById(R.id.loginUserNameEditText)).setText(email);
		app.host.top().findViewById(R.id.loginForgotPasswordButton).performClick();
		app.host.idle(500).settle();
	}
}
