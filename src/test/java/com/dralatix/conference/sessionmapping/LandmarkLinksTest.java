/*
 * Checks that tapping a landmark on an interactive map opens a list of what is linked to it, and
 * that each entry opens its details screen. openMap and tap come from InteractiveMapsTest. Taps
 * use coordinates within the map view. The last test shows that a tap only hits a landmark inside
 * its radius.
 */
package com.dralatix.conference.sessionmapping;

import android.widget.ListView;

import com.dralatix.conference.events.view.details.EventDetailsMappingTabFragmentActivity;
import com.dralatix.conference.exhibitors.view.details.ExhibitorDetailsActivity;
import com.dralatix.conference.interactivemaps.view.details.InteractiveMapDetailsFragmentActivity;
import com.dralatix.conference.sessionmapping.view.LandmarkLinksFragmentActivity;
import com.dralatix.core.view.map.QMapView;
import com.dralatix.testing.AppHost;
import com.dralatix.testing.StandInApp;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import static com.dralatix.conference.interactivemaps.InteractiveMapsTest.openMap;
import static com.dralatix.conference.interactivemaps.InteractiveMapsTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class LandmarkLinksTest {

	@Rule
	public StandInApp app = new StandInApp();

	@Test
	public void tapsARoomAndOpensASessionThere() {
		QMapView map = openMap(app, "Conference Level");
		// These coordinates fall on the room's landmark, whose name becomes the title of the links
		// screen.
		tap(app.host, map, 230, 350);
		assertEquals("Main Hall", app.host.top(LandmarkLinksFragmentActivity.class).getTitle());
		ListView links = list();
		// A room lists the sessions held in it, by day and then by start time, each with its time
		// and place.
		assertEquals(Arrays.asList(
				"Opening Keynote: Safety by Design | Thu, Dec 10 9:00 AM - 10:00 AM, Main Hall, North Building",
				"Human Factors in Operations | Fri, Dec 11 9:00 AM - 10:30 AM, Main Hall, North Building",
				"Closing Panel: The Next Decade of Safety | Fri, Dec 11 2:00 PM - 3:30 PM, Main Hall, North Building"),
				AppHost.rows(links));
		app.host.clickRow(links, "Human Factors in Operations");
		app.host.top(EventDetailsMappingTabFragmentActivity.class);
		assertTrue(app.host.screen().contains("Fatigue, workload and attention"));
	}

	@Test
	public void tapsTheDemoStageAndOpensAnExhibitorThere() {
		QMapView map = openMap(app, "Exhibit Hall");
		// A landmark can also link exhibitors, listed as name and booth.
		tap(app.host, map, 400, 450);
		assertEquals("Demo Stage", app.host.top(LandmarkLinksFragmentActivity.class).getTitle());
		ListView links = list();
		assertEquals(Arrays.asList("SafeGear Inc. | Booth 101", "ClearPath Training | Booth 201"), AppHost.rows(links));
		app.host.clickRow(links, "ClearPath Training");
		app.host.top(ExhibitorDetailsActivity.class);
		assertTrue(app.host.screen(), app.host.screen().contains("ClearPath Training"));
	}

	@Test
	public void aTapOpensALandmarkWithinItsRadiusOnly() {
		QMapView map = openMap(app, "Exhibit Hall");
		// This tap lands outside the booth's radius, so nothing opens and the map details screen
		// stays on top.
		tap(app.host, map, 215, 200);
		app.host.top(InteractiveMapDetailsFragmentActivity.class);
		// Ten pixels to the left falls inside the radius and opens the booth's links.
		tap(app.host, map, 205, 200);
		assertEquals("Booth 101", app.host.top(LandmarkLinksFragmentActivity.class).getTitle());
		assertEquals(Arrays.asList("SafeGear Inc. | Booth 101"), AppHost.rows(list()));
	}

	private ListView list() {
		// The links screen is searched for its first ListView in the window rather than by view
		// id.
		return AppHost.find(app.host.top().getWindow().getDecorView(), ListView.class);
	}
}
