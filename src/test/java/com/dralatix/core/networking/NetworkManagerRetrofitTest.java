/*
 * Checks that a failed log-in reaches a caller of the Logon component with both results: false,
 * and a NetworkManagerException carrying the server's message. The callback writes into a two-slot
 * array, since the anonymous class can only change a final variable's contents, and the test waits
 * until the first slot is set.
 */
package com.dralatix.core.networking;

import com.dralatix.conference.logon.QPLogonComponent;
import com.dralatix.quickstart.configuration.QMCallback;
import com.dralatix.quickstart.configuration.QPMultiEventManagerImpl;
import com.dralatix.testing.AppHost;
import com.dralatix.testing.StandInApp;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

@RunWith(RobolectricTestRunner.class)
public class NetworkManagerRetrofitTest {

	@Rule
	public StandInApp app = new StandInApp();

	/** The login screen says only that the log in failed; the Logon component's caller gets the server's error. */
	@Test
	public void errorReplyReachesTheCallerAsAnErrorWithTheServersMessage() {
		AppHost host = app.openEvent("alice.martin@example.com", "alice2026");
		// The Logon component is looked up by name among the current event's components.
		QPLogonComponent logon = (QPLogonComponent) QPMultiEventManagerImpl.getInstance().getCurrentQuickEvent().getQPComponentsByName().get("Logon");
		final Object[] reply = new Object[2];
		logon.logOn(new QMCallback<Boolean>() {
			public void done(Boolean loggedIn, Exception e) {
				reply[0] = loggedIn;
				reply[1] = e;
			}
		}, "alice.martin@example.com", "wrong", true, null);
		host.until("the reply", new AppHost.Condition() {
			public boolean holds() {
				return reply[0] != null;
			}
		});
		// A wrong password gives false, and the exception's message is the server's own text.
		assertFalse((Boolean) reply[0]);
		assertEquals("The username or password is not correct.", ((NetworkManagerException) reply[1]).getMessage());
	}
}
