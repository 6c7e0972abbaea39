/*
 * Checks the News component after Alice logs in. The list shows each article's title with its
 * date, and opening an article shows that title and date on screen. The article's body goes into
 * the details web view.
 */
package com.dralatix.conference.articles;

import android.webkit.WebView;

import com.dralatix.conference.articles.view.details.ArticleDetailsActivity;
import com.dralatix.safety2015.R;
import com.dralatix.testing.AppHost;
import com.dralatix.testing.StandInApp;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ArticlesTest {

	@Rule
	public StandInApp app = new StandInApp();

	@Test
	public void readsAnArticle() {
		AppHost host = app.openComponent("alice.martin@example.com", "alice2026", "News");
		assertEquals(Arrays.asList("Record Attendance Expected | Nov 20, 2026", "New Workshop Added | Nov 28, 2026"), host.listRows());

		host.clickListRow("New Workshop Added");
		ArticleDetailsActivity article = host.top(ArticleDetailsActivity.class);
		assertTrue(host.screen().contains("New Workshop Added") && host.screen().contains("Nov 28, 2026"));
		WebView text = (WebView) article.findViewById(R.id.articleDetailsWebView);
		// The body reaches the WebView through loadDataWithBaseURL, so it is read back from the
		// Robolectric shadow's record of that call rather than from the screen text.
		assertTrue(shadowOf(text).getLastLoadDataWithBaseURL().data.contains("A second Hazard Analysis Workshop runs on Friday afternoon."));
	}
}
