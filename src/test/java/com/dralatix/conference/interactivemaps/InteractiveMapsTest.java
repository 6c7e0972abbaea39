package com.dralatix.conference.interactivemaps;

import android.graphics.Matrix;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.ListView;

import com.dralatix.conference.interactivemaps.view.search.ExhibitorLandmarkSearchActivity;
import com.dralatix.conference.start.view.MainDrawerFragmentActivity;
import com.dralatix.core.view.map.QMapView;
import com.dralatix.core.view.search.QMSearchFilterSpinnerView;
import com.dralatix.safety2015.R;
import com.dralatix.testing.AppHost;
import com.dralatix.testing.StandInApp;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class InteractiveMapsTest {

	@Rule
	public StandInApp app = new StandInApp();

	@Test
	public void opensAMapFromTheListOfMaps() {
		ListView maps = openMaps(app);
		assertEquals(Arrays.asList("Exhibit Hall | Booths and the demo stage", "Conference Level | Main Hall and the session rooms"),
				AppHost.rows(maps));
		app.host.clickRow(maps, "Conference Level");
		QMapView map = shownMap(app.host);
		assertEquals("Conference Level", app.host.top().getTitle());
		// The drawable's intrinsic size is the size of the map image, 800 by 600.
		assertEquals(800, map.getDrawable().getIntrinsicWidth());
		assertEquals(600, map.getDrawable().getIntrinsicHeight());
		assertNotNull(map.search("lm-main-hall"));
		assertNotNull(map.search("lm-room-b"));
		assertNull(map.search("lm-booth-101"));
	}

	@Test
	public void opensTheOnlyMapStraightAway() throws Exception {
		// With one of the two maps inactive, the app skips the list and shows the remaining map.
		app.backend.deactivateRow(StandInApp.EVENT, "Maps", "map-conference");
		openMaps(app);
		// The map stays inside the main drawer screen instead of opening a separate screen.
		app.host.top(MainDrawerFragmentActivity.class);
		QMapView map = shownMap(app.host);
		assertNotNull(map.search("lm-booth-201"));
		assertNull(map.search("lm-main-hall"));
	}

	@Test
	public void saysSoWhenTheMapImageCannotBeDownloaded() throws Exception {
		app.backend.updateRow(StandInApp.EVENT, "Maps", new JSONObject().put("mapId", "map-hall")
				.put("imageURL", app.backend.getBaseUrl() + "/events/safety2026/artifacts/no-such-map.png"));
		app.host.clickRow(openMaps(app), "Exhibit Hall");
		app.host.until("the message", new AppHost.Condition() {
			public boolean holds() {
				return app.host.screen().contains("The map could not be shown.");
			}
		});
		// No image is set after the failed download.
		assertNull(((QMapView) app.host.top().findViewById(R.id.interactiveMapView)).getDrawable());
	}

	@Test
	public void findsAnExhibitorsBoothByBoothNumber() {
		QMapView map = openMap(app, "Exhibit Hall");
		ListView found = search(1, "201");
		assertEquals(Arrays.asList("ClearPath Training | Booth 201"), AppHost.rows(found));
		app.host.clickRow(found, "ClearPath Training");
		// The booth's landmark is checked at image point (650, 200).
		assertZoomedOn(map, 650, 200);
	}

	@Test
	public void findsABoothOnTheOtherMapByCompany() {
		final QMapView map = openMap(app, "Conference Level");
		ListView found = search(0, "sentinel");
		assertEquals(Arrays.asList("Sentinel Monitoring | Booth 102"), AppHost.rows(found));
		app.host.clickRow(found, "Sentinel Monitoring");
		// Picking a booth on the other map switches this same map view to the exhibit hall, which
		// the test waits for through the booth's landmark.
		app.host.until("the exhibit hall", new AppHost.Condition() {
			public boolean holds() {
				return map.search("lm-booth-102") != null;
			}
		});
		assertEquals("Exhibit Hall", app.host.top().getTitle());
		assertNull(map.search("lm-main-hall"));
		assertZoomedOn(map, 400, 200);
	}

	/** On a map: searches with the filter (0 company, 1 booth number) and waits for the exhibitors found. */
	private ListView search(int filter, String text) {
		shadowOf(app.host.top()).clickMenuItem(R.id.search);
		app.host.settle();
		ExhibitorLandmarkSearchActivity search = app.host.top(ExhibitorLandmarkSearchActivity.class);
		((QMSearchFilterSpinnerView) search.findViewById(R.id.scopeSpinner)).setSelection(filter);
		// Settle between setting the filter and typing, so the search runs with the new filter.
		app.host.settle();
		((EditText) search.findViewById(R.id.searchEditText)).setText(text);
		final ListView found = (ListView) search.findViewById(R.id.listView);
		app.host.until("the exhibitors found", new AppHost.Condition() {
			public boolean holds() {
				// The adapter can be null before the first search, so the test waits for one with
				// at least one row.
				return found.getAdapter() != null && found.getAdapter().getCount() > 0;
			}
		});
		return found;
	}

	/** The map is zoomed in to the full (10x) around the point of its image. */
	private static void assertZoomedOn(QMapView map, float x, float y) {
		float[] values = new float[9];
		map.getImageMatrix().getValues(values);
		// MSCALE_X of 10 means the image is drawn at ten times its size; the 0.001 tolerance
		// absorbs float error.
		assertEquals(10f, values[Matrix.MSCALE_X], 0.001f);
		float[] p = {x, y};
		// mapPoints converts the image point to view coordinates in place; the point must land
		// within 1 of its own coordinates, for example (650, 200) mapping to about (650, 200).
		map.getImageMatrix().mapPoints(p);
		assertTrue(Arrays.toString(p), Math.abs(p[0] - x) < 1 && Math.abs(p[1] - y) < 1);
	}

	// ---- shared with the tests of the screens that lead to a map or start from one

	/** From the start: the event's Maps, picked in the main drawer; the list of the maps when there are several. */
	private static ListView openMaps(StandInApp app) {
		app.openEvent("alice.martin@example.com", "alice2026");
		app.openComponent("Maps");
		// Takes the first ListView anywhere in the top window; callers that expect the single-map
		// case ignore the result.
		return AppHost.find(app.host.top().getWindow().getDecorView(), ListView.class);
	}

	/** From the start: the map, opened from the list of maps. */
	public static QMapView openMap(StandInApp app, String name) {
		app.host.clickRow(openMaps(app), name);
		return shownMap(app.host);
	}

	/** The map the top screen shows, once its image is in. */
	public static QMapView shownMap(AppHost host) {
		// Takes the first QMapView in the top window and waits on its drawable, which is set once
		// the image is in.
		final QMapView map = AppHost.find(host.top().getWindow().getDecorView(), QMapView.class);
		host.until("the map's image", new AppHost.Condition() {
			public boolean holds() {
				return map.getDrawable() != null;
			}
		});
		return map;
	}

	/** Taps the map where the point of its image is shown. */
	public static void tap(AppHost host, QMapView map, float x, float y) {
		float[] p = {x, y};
		// Converts image coordinates to view coordinates through the current matrix, so the tap
		// hits the same image point at any zoom.
		map.getImageMatrix().mapPoints(p);
		long t = SystemClock.uptimeMillis();
		// A down event and then an up event 50 ms later at the same spot form a tap; settle lets
		// the map act on it.
		map.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, p[0], p[1], 0));
		map.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, p[0], p[1], 0));
		host.settle();
	}
}
