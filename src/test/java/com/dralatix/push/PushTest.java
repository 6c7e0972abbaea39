package com.dralatix.push;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.dralatix.testing.StandInApp;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PushTest {

	@Rule
	public StandInApp app = new StandInApp();

	@Test
	public void registersTheDeviceThenShowsAMessagePushedForTheEvent() throws Exception {
		app.openEvent("alice.martin@example.com", "alice2026");
		String device = MyGCM.getRegistrationId(RuntimeEnvironment.getApplication());
		// Looks up the record the backend keeps for the event under this device's registration id,
		// and checks that it names the attendee who just logged in.
		assertEquals("att-1", app.backend.getState(StandInApp.EVENT).getDevices().get(device).getString("attendeeid"));
		push("safety2026", "The closing panel moves to Room B.");

		List<Notification> notifications = notifications();
		assertEquals(1, notifications.size());
		// The title is supplied by the app, because the pushed extras carry only appId and
		// message.
		assertEquals("Notification from Safety 2015", shadowOf(notifications.get(0)).getContentTitle());
		assertEquals("The closing panel moves to Room B.", shadowOf(notifications.get(0)).getContentText());
		// a pushed message is a global announcement (NotificationUtility type 4): its intent names no screen, a tap clears it
		Intent opened = shadowOf(notifications.get(0).contentIntent).getSavedIntent();
		assertNull(opened.getComponent());
		assertNull(opened.getAction());
		assertTrue((notifications.get(0).flags & Notification.FLAG_AUTO_CANCEL) != 0);
	}

	@Test
	public void ignoresAMessagePushedForAnEventThatIsNotOneOfMyEvents() {
		app.openEvent("alice.martin@example.com", "alice2026");
		push("safety2019", "Welcome to Ottawa!");
		assertTrue(notifications().isEmpty());
	}

	/** What a GCM delivery does: the c2dm RECEIVE broadcast to the app, with the message and the event it is for. */
	private void push(String appId, String message) {
		Intent delivery = new Intent("com.google.android.c2dm.intent.RECEIVE");
		// Limiting the broadcast to the app's own package means only the app's receivers get it,
		// as with a real delivery.
		delivery.setPackage(RuntimeEnvironment.getApplication().getPackageName());
		delivery.putExtra("appId", appId);
		delivery.putExtra("message", message);
		RuntimeEnvironment.getApplication().sendBroadcast(delivery);
		// The receiver's work may run off the main thread. Half a second of idling followed by a
		// settle gives it time to post the notification before the test reads the list.
		app.host.idle(500).settle();
	}

	private List<Notification> notifications() {
		NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
		// Returns every notification posted during the test, so a count of zero or one is exact
		// rather than a lower bound.
		return shadowOf(manager).getAllNotifications();
	}
}
