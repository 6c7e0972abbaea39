/*
 * Opens the sample event through StandInApp, cuts the network with Robolectric's connectivity
 * shadow and logs an error report, then checks that the report waits in WebServiceCacheManager's
 * queue until the network is back and a screen resumes. The queue is a process-wide singleton that
 * StandInApp clears before each test, so it starts empty here.
 */
package com.dralatix.webservice;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.dralatix.core.tools.qplog.QPRPCLog;
import com.dralatix.core.tools.qplog.QPRPCLogBuilder;
import com.dralatix.testing.AppHost;
import com.dralatix.testing.StandInApp;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CacheWorkerTest {

	@Rule
	public StandInApp app = new StandInApp();

	/** An error report (QPRPCLog, as the database update sends them) is queued offline and sent once a screen resumes online. */
	@Test
	public void callMadeOfflineIsSentWhenAScreenResumesOnline() throws Exception {
		AppHost host = app.openEvent("alice.martin@example.com", "alice2026");
		setOnline(false);
		new QPRPCLog().context(RuntimeEnvironment.getApplication()).systemCode(QPRPCLogBuilder.RPC_LOG_SYSTEM_KEYS.DatabaseUpdate)
				.messageNumber("7").logMessage("Made offline").log();
		// A resume while offline must leave the report unsent and still queued, as the next two
		// asserts check.
		host.idle(500).leaveAndReturn();
		assertTrue(app.backend.getState(StandInApp.EVENT).getLoggedErrors().isEmpty());
		assertNotNull(WebServiceCacheManager.getWebServiceCacheManager().getNextCache());
		setOnline(true);
		// The resume once online is what sends the queued call; the idle gives the request time to
		// reach the backend before it is read.
		host.leaveAndReturn().idle(500);
		List<JSONObject> errors = app.backend.getState(StandInApp.EVENT).getLoggedErrors();
		assertEquals(1, errors.size());
		assertEquals("Made offline", errors.get(0).getString("errorMessage"));
		// A null next entry means the queue was emptied once the call went through.
		assertNull(WebServiceCacheManager.getWebServiceCacheManager().getNextCache());
	}

	/**
	 * Sets Wi-Fi, mobile and the active network together so that they all agree; offline, there is
	 * no active network at all.
	 */
	private static void setOnline(boolean online) {
		ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		ShadowConnectivityManager shadow = shadowOf(manager);
		NetworkInfo.State state = online ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED;
		NetworkInfo wifi = ShadowNetworkInfo.newInstance(online ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, online, state);
		shadow.setNetworkInfo(ConnectivityManager.TYPE_WIFI, wifi);
		shadow.setNetworkInfo(ConnectivityManager.TYPE_MOBILE, ShadowNetworkInfo.newInstance(wifi.getDetailedState(), ConnectivityManager.TYPE_MOBILE, 0, online, state));
		shadow.setActiveNetworkInfo(online ? wifi : null);
	}
}
