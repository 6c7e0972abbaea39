/*
 * Checks what the parsed container and event XML produce: the drawer rows and the background
 * colour that an event's application XML lays out, and how RPC URLs are picked per method. The
 * rule injects an rpcurls block just before the stock container's analytics tag. That gives the
 * container a default URL and one URL specific to a method.
 */
package com.dralatix.quickstart.configuration;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.widget.ListView;

import com.dralatix.safety2015.R;
import com.dralatix.testing.AppHost;
import com.dralatix.testing.StandInApp;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class QPQuickEventCoreXMLParserTest {

	/**
	 * One default entry plus one for getSnapEvents. Any other method name falls back to the
	 * default.
	 */
	private static final String RPC_URLS = "<rpcurls><rpcurl method=\"default\" url=\"http://127.0.0.1:8765/rpc\"/>"
			+ "<rpcurl method=\"getSnapEvents\" url=\"http://127.0.0.1:8765/catalogue\"/></rpcurls>";

	@Rule
	public StandInApp app = new StandInApp().withContainerXml(StandInApp.containerXml().replace("<analytics/>", RPC_URLS + "<analytics/>"));

	@Test
	public void eventOpensWithTheComponentsAndStyleOfItsApplicationXml() {
		app.openEvent("alice.martin@example.com", "alice2026");
		ListView drawer = (ListView) app.host.top().findViewById(R.id.drawerListView);
		List<String> laidOut = Arrays.asList("Agenda", "Speakers", "Attendees", "Exhibitors", "Documents", "My Schedule", "Log In");
		List<String> rows = AppHost.rows(drawer);
		// retainAll drops drawer rows outside the expected set but keeps their order, so extra
		// rows do not fail the test while order and presence are still checked.
		rows.retainAll(laidOut);
		assertEquals(laidOut, rows);
		assertEquals(Color.parseColor("#0B4F6C"), ((ColorDrawable) drawer.getBackground()).getColor());
		QPQuickEvent event = QPMultiEventManagerImpl.getInstance().getCurrentQuickEvent();
		assertEquals(app.backend.getBaseUrl() + "/safety2026/", event.getRPCUrl("login"));
	}

	@Test
	public void rpcUrlOfAMethodGoesBeforeTheDefaultOne() {
		app.launch();
		app.download("Safety Summit 2026");
		QPQuickEvent container = QPMultiEventManagerImpl.getInstance().getContainerQuickEvent();
		// A method with its own entry uses that URL, with the container id appended as a path
		// segment.
		assertEquals("http://127.0.0.1:8765/catalogue/safetycontainer/", container.getRPCUrl("getSnapEvents"));
		// verifySnapEventPwd has no entry of its own, so it gets the default URL with the same
		// suffix.
		assertEquals("http://127.0.0.1:8765/rpc/safetycontainer/", container.getRPCUrl("verifySnapEventPwd"));
	}
}
