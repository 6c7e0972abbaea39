/*
 * Tests My Schedule as a logged-in attendee against the schedule the backend keeps for att-1.
 * Adding and removing a session goes through the button on its details screen, and clickAndWait
 * waits for both the new label and the enabled state. Other tests read the My Schedule page of the
 * view pager, including accepted meetings and rows that organizers added on the server. One test
 * calls addToMySchedule directly for a session already scheduled. serverSchedule lists object ids
 * in the order the backend returns them.
 */
package com.dralatix.conference.myschedule;

import android.widget.Button;
import android.widget.ListView;

import com.dralatix.conference.events.AgendaTest;
import com.dralatix.conference.events.QPEventsComponent;
import com.dralatix.conference.events.model.QPEvent;
import com.dralatix.qmactivity.QMActionBarFragmentActivity;
import com.dralatix.quickstart.configuration.QMCallback;
import com.dralatix.quickstart.configuration.QPQuickEvent;
import com.dralatix.safety2015.R;
import com.dralatix.testing.AppHost;
import com.dralatix.testing.StandInApp;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MyScheduleTest {

	/**
	 * The attendee id of the account every test logs in with; serverSchedule reads only this
	 * attendee's rows.
	 */
	private static final String ALICE = "att-1";

	@Rule
	public StandInApp app = new StandInApp();

	@Test
	public void addsASessionAndRemovesIt() throws Exception {
		app.openEvent("alice.martin@example.com", "alice2026");
		app.openComponent("Agenda");
		AppHost host = AgendaTest.openSession(app, "Thu, Dec 10", "Hazard Analysis Workshop");
		clickAndWait(host, "Add to My Schedule", "Remove from My Schedule");
		// ses-101 and ses-201 are already scheduled, and the added session is appended after them;
		// removing it restores the two.
		assertEquals(Arrays.asList("ses-101", "ses-201", "ses-102"), serverSchedule());
		clickAndWait(host, "Remove from My Schedule", "Add to My Schedule");
		assertEquals(Arrays.asList("ses-101", "ses-201"), serverSchedule());
	}

	@Test
	public void showsMyScheduleWithAcceptedMeetings() {
		final ListView schedule = openMySchedule();
		app.host.until("the meetings", new AppHost.Condition() {
			public boolean holds() {
				// Holds once the list has more than two rows, by which point the meetings are
				// listed as well as the sessions.
				return AppHost.rows(schedule).size() > 2;
			}
		});
		assertEquals(Arrays.asList(
				"Opening Keynote: Safety by Design | 9:00 AM - 10:00 AM | Main Hall, North Building",
				"Human Factors in Operations | 9:00 AM - 10:30 AM | Main Hall, North Building",
				"Lunch with the Rail Team | 12:00 PM - 12:45 PM | Food Court",
				"Rail Incident Review | 1:00 PM - 1:30 PM | Cafe, North Building"),
				AppHost.rows(schedule));
	}

	@Test
	public void refreshesFromTheServerWhatTheOrganizersAdded() throws Exception {
		ListView schedule = openMySchedule();
		// The row has userAdded 0 and createdBy set to another attendee; its details below show it
		// as scheduled, with the button disabled.
		app.backend.getState(StandInApp.EVENT).addToSchedule(new JSONObject("{myScheduleId: 'ms-9', objectId: 'ses-203', objectType: 'Event',"
				+ " attendeeId: 'att-1', title: 'Closing Panel: The Next Decade of Safety', date: '2026-12-11', startTime: '14:00:00',"
				+ " endTime: '15:30:00', createdBy: 'att-5', userAdded: 0}"));
		shadowOf(app.host.top()).clickMenuItem(R.id.agendaMenuRefresh);
		app.host.idle(1000).settle();
		schedule = AgendaTest.page(app.host, R.id.myScheduleAndMeetingsViewPager);
		// The four Dec 10 rows come first, so the Dec 11 panel is the fifth row, index 4. Its
		// 14:00:00 to 15:30:00 shows as 2:00 PM - 3:30 PM.
		assertTrue(AppHost.rows(schedule).get(4).startsWith("Closing Panel: The Next Decade of Safety | 2:00 PM - 3:30 PM"));
		app.host.clickRow(schedule, "Closing Panel");
		Button button = (Button) app.host.top().findViewById(R.id.eventDetailsMyScheduleButton);
		assertEquals("Remove from My Schedule", button.getText().toString());
		assertFalse(button.isEnabled());
	}

	@Test
	public void doesNotAddASessionAlreadyInMySchedule() throws Exception {
		// Reaches the event model through the top activity so the component can be called
		// directly, bypassing the UI.
		QPQuickEvent event = ((QMActionBarFragmentActivity) app.openEvent("alice.martin@example.com", "alice2026").top()).getQPQuickEvent();
		QPMyScheduleComponent mySchedule = (QPMyScheduleComponent) event.getQPComponentsByName().get(QPMyScheduleComponent.getComponentName());
		QPEvent keynote = ((QPEventsComponent) event.getQPComponentsByName().get(QPEventsComponent.getComponentName())).getEventDAO().init("ses-101");
		final List<Boolean> result = new ArrayList<Boolean>();
		// ses-101 is already scheduled; the callback still reports true and the server keeps two
		// entries, with no duplicate.
		mySchedule.addToMySchedule(keynote, new QMCallback<Boolean>() {
			public void done(Boolean success, Exception e) {
				result.add(success);
			}
		});
		// The result is read only after idle(1000) has given the callback time to run.
		app.host.idle(1000);
		assertEquals(Arrays.asList(true), result);
		assertEquals(Arrays.asList("ses-101", "ses-201"), serverSchedule());
	}

	private ListView openMySchedule() {
		app.openEvent("alice.martin@example.com", "alice2026");
		app.openComponent("My Schedule").idle(1000).settle();
		return AgendaTest.page(app.host, R.id.myScheduleAndMeetingsViewPager);
	}

	/**
	 * Asserts the button shows the label, clicks it, then waits until it reads the next label and
	 * is enabled again. If the label never changes, the outcome is left to AppHost.until.
	 */
	private void clickAndWait(final AppHost host, String label, final String next) {
		final Button button = (Button) host.top().findViewById(R.id.eventDetailsMyScheduleButton);
		assertEquals(label, button.getText().toString());
		button.performClick();
		host.until("the button to turn to " + next, new AppHost.Condition() {
			public boolean holds() {
				return button.getText().toString().equals(next) && button.isEnabled();
			}
		});
	}

	/**
	 * Collects the objectId of each of att-1's schedule rows on the server, in the order they are
	 * returned.
	 */
	private List<String> serverSchedule() throws Exception {
		List<String> ids = new ArrayList<String>();
		for (JSONObject row : app.backend.getState(StandInApp.EVENT).getSchedule(ALICE)) {
			ids.add(row.getString("objectId"));
		}
		return ids;
	}
}
