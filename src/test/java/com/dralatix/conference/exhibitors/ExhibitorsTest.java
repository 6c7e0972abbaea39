/*
 * Walks the exhibitors component: the group list, a group's exhibitors, search within one group or
 * across all, an exhibitor's details and the My Exhibitors toggle. openGroup and openExhibitor
 * sign in and then click down the lists in order, so each test starts from the group list.
 */
package com.dralatix.conference.exhibitors;

import com.dralatix.conference.exhibitors.view.details.ExhibitorDetailsActivity;
import com.dralatix.safety2015.R;
import com.dralatix.testing.AppHost;
import com.dralatix.testing.StandInApp;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ExhibitorsTest {

	@Rule
	public StandInApp app = new StandInApp();

	@Test
	public void drillsIntoAnExhibitorGroup() {
		AppHost host = app.openComponent("alice.martin@example.com", "alice2026", "Exhibitors");
		// "All" is listed first, ahead of the named groups.
		assertEquals(Arrays.asList("All", "Equipment", "Services"), host.listRows());

		host.clickListRow("Equipment");
		assertEquals(Arrays.asList("SafeGear Inc. | Booth 101", "Sentinel Monitoring | Booth 102"), host.listRows());
	}

	@Test
	public void searchesTheExhibitorsOfAGroup() {
		openGroup("Equipment");
		// Search stays within the open group: "a" gives one match here but two when All is open.
		assertEquals(Arrays.asList("SafeGear Inc. | Booth 101"), app.search("a"));
	}

	@Test
	public void searchesAllExhibitors() {
		openGroup("All");
		assertEquals(Arrays.asList("SafeGear Inc. | Booth 101", "ClearPath Training | Booth 201"), app.search("a"));
	}

	@Test
	public void opensAnExhibitorWithItsDocuments() {
		openExhibitor("Services", "ClearPath Training");
		String screen = app.host.screen();
		assertTrue(screen, screen.contains("ClearPath Training") && screen.contains("Omar Haddad") && screen.contains("ClearPath Course Calendar"));
	}

	@Test
	public void showsNoDocumentTheAttendeeHasNotUnlocked() {
		openExhibitor("Equipment", "Sentinel Monitoring");
		// This document requires an unlock that the attendee does not have in this test, so the
		// details screen must not list it.
		assertFalse(app.host.screen().contains("Sentinel Gas Detector Guide"));
	}

	@Test
	public void savesAnExhibitorToMyExhibitors() {
		openExhibitor("Equipment", "Sentinel Monitoring");
		// One menu item toggles the state: the first click adds and the second removes, and each
		// is confirmed by its own toast.
		app.host.menu(R.id.myExhibitorsToggle);
		assertTrue(ShadowToast.showedToast("Added to My Exhibitors"));

		app.host.menu(R.id.myExhibitorsToggle);
		assertTrue(ShadowToast.showedToast("Removed from My Exhibitors"));
	}

	private void openGroup(String group) {
		app.openComponent("alice.martin@example.com", "alice2026", "Exhibitors");
		// The group row is clicked only after the component has opened, because its rows exist
		// only then.
		app.host.clickListRow(group);
	}

	private ExhibitorDetailsActivity openExhibitor(String group, String company) {
		openGroup(group);
		app.host.clickListRow(company);
		return app.host.top(ExhibitorDetailsActivity.class);
	}
}
