/*
 * Checks the search screen of the Speakers list: a query matches speaker names by default, and
 * companies once the scope spinner's second entry is selected. search types a query, idles, and
 * returns the visible result rows, or none when the result list is hidden.
 */
package com.dralatix.core.view.search;

import android.widget.EditText;
import android.widget.ListView;

import com.dralatix.safety2015.R;
import com.dralatix.testing.AppHost;
import com.dralatix.testing.StandInApp;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {

	@Rule
	public StandInApp app = new StandInApp();

	@Test
	public void speakerSearchFiltersByNameOrByCompany() {
		AppHost host = app.openEvent("alice.martin@example.com", "alice2026");
		host.clickRow((ListView) host.top().findViewById(R.id.drawerListView), "Speakers");
		shadowOf(host.top()).clickMenuItem(R.id.search);
		host.settle();
		// The query "ya r" matches inside a name across the space, regardless of letter case.
		assertEquals(Arrays.asList("Priya Raman | Professor of Systems Safety | University of Waterloo"), search("ya r"));
		((QMSearchFilterSpinnerView) host.top().findViewById(R.id.scopeSpinner)).setSelection(1);
		assertEquals(Arrays.asList("Marco Alvarez | Human Factors Lead | Avanta Rail"), search("rail"));
		// With the company scope the same name query finds nothing, and the screen says so.
		assertEquals(Collections.emptyList(), search("ya r"));
		assertTrue(host.screen().contains("No results found"));
	}

	private java.util.List<String> search(String text) {
		((EditText) app.host.top().findViewById(R.id.searchEditText)).setText(text);
		app.host.idle(500).settle();
		ListView list = (ListView) app.host.top().findViewById(R.id.listView);
		// A hidden list counts as no results, since the screen then shows its empty message
		// instead.
		return list.isShown() ? AppHost.rows(list) : Collections.<String>emptyList();
	}
}
