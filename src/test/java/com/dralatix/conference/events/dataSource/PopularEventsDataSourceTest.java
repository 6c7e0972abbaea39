/*
 * Checks the popular-sessions feed source against a fixed clock. The system time is set to the
 * keynote's instant, the event is opened, and each FeedItem the source returns is bound into an
 * inflated card whose title is collected. Moving the clock forward and building the source again
 * shows that the list follows the time.
 */
package com.dralatix.conference.events.dataSource;

import android.os.SystemClock;
import android.view.View;
import android.widget.TextView;

import com.dralatix.conference.activityfeed.view.FeedItem;
import com.dralatix.conference.whatsonnow.WhatsOnNowTest;
import com.dralatix.qmactivity.QMActionBarFragmentActivity;
import com.dralatix.safety2015.R;
import com.dralatix.testing.StandInApp;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;

/** The home feed's popular sessions: those on now and those starting within 15 minutes (clock set as in WhatsOnNowTest). */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.dralatix.conference.events.dao")
public class PopularEventsDataSourceTest {

	@Rule
	public StandInApp app = new StandInApp();

	@Test
	public void givesTheSessionsOnNowAndStartingSoon() {
		// Set before the event opens, so the first list is computed at the keynote time.
		SystemClock.setCurrentTimeMillis(WhatsOnNowTest.KEYNOTE_TIME);
		QMActionBarFragmentActivity main = (QMActionBarFragmentActivity) app.openEvent("alice.martin@example.com", "alice2026").top();
		assertEquals(Arrays.asList("Opening Keynote: Safety by Design"), titles(main));
		// 50 * 60000 ms is 50 minutes; the long literal keeps the multiplication in long
		// arithmetic.
		SystemClock.setCurrentTimeMillis(WhatsOnNowTest.KEYNOTE_TIME + 50 * 60000L);
		assertEquals(Arrays.asList("Hazard Analysis Workshop"), titles(main));
	}

	private static ArrayList<String> titles(QMActionBarFragmentActivity main) {
		ArrayList<String> titles = new ArrayList<String>();
		// A new source is built on every call, so each call reads the current clock; the false
		// flag and page 0 are passed as they stand.
		for (FeedItem item : new PopularEventsDataSource(main.getQPQuickEvent(), false).getFeedItems(0)) {
			View card = View.inflate(main, R.layout.activity_feed_card, null);
			// Binding into the real card layout reads each title the way the feed displays it.
			item.bindView(card);
			titles.add(((TextView) card.findViewById(R.id.eventRowTitle)).getText().toString());
		}
		return titles;
	}
}
