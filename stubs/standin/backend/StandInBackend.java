/*
 * Part of the stand-in for the app's backend server: the app's JSON-RPC backend cannot be had here, so this small
 * plain-HTTP server on loopback (LoopbackHttpServer) answers the app's calls from its own sample conference (text
 * data in stubs/standin/backend/data, read relative to the working directory, which is the project root) and keeps
 * what the app sends so that later calls return it. Tests and the start command run it inside their Robolectric process
 * (the conference databases it builds need Android's SQLite).
 *
 * URLs, on getBaseUrl() = http://127.0.0.1:<port>, and the same over TLS on getSecureBaseUrl() = https://127.0.0.1:<port2>
 * (LoopbackTls: the app sends the profile photo upload over https only):
 *   POST <anything>/<appId>/   a JSON-RPC call, chosen by the body's "method" (RpcDispatcher; methods in the
 *                              *Methods classes); repeated and trailing slashes do not matter
 *   <base>/events/<eventId>/package, /db/<locale>, /artifacts/<file>, /documents/<file>   downloads (EventDownloads)
 *   <base>/photos/<appId>/upload (POST), /photos/<appId>/<file>   profile photos (ProfileMethods)
 *   <base>/gallery/<eventId>/upload/<ticket>, /photos/<photoId>   photo uploads and their images (GalleryMethods)
 *   <base>/twitter/...         the stand-in of Twitter's API (standin.twitter.TwitterApi)
 *   <base>/lumi/login, /lumi/poll/<sessionId>   the stand-in for Lumi "Join In" (LumiJoinIn)
 *
 * A test starts it with new StandInBackend().start(0), points the app at getBaseUrl(), changes the data with
 * updateRow/deactivateRow (each change raises the event's vintage, which checkDBUpdates and downloadDeltaDB report),
 * reads what the app sent through getState(appId), may hold the event packages (holdPackages/releasePackages) to
 * see a download in progress, lists the downloads asked for (getDownloads), and calls stop().
 */
package standin.backend;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

import standin.twitter.TwitterApi;

public class StandInBackend {

	public static final String DATA_FOLDER = "stubs/standin/backend/data";
	public static final String SQL_FOLDER = "src/main/sql";

	private final DataStore store;
	private final RpcDispatcher dispatcher = new RpcDispatcher();
	private final EventDownloads downloads;
	private final ProfileMethods profiles;
	private final GalleryMethods gallery;
	private final TwitterApi twitter;
	private final LumiJoinIn lumi = new LumiJoinIn();
	private LoopbackHttpServer server;
	private LoopbackHttpServer secureServer;
	private volatile CountDownLatch packageHold;
	private final List<String> downloadsAskedFor = new CopyOnWriteArrayList<String>();

	public StandInBackend() throws IOException, JSONException {
		store = new DataStore(new File(DATA_FOLDER), new File(SQL_FOLDER));
		downloads = new EventDownloads(store);
		new CatalogueMethods(store).register(dispatcher);
		new AccountMethods(store).register(dispatcher);
		new DatabaseMethods(store).register(dispatcher);
		new DeviceMethods(store).register(dispatcher);
		new ExhibitorCollateralMethods(store).register(dispatcher);
		new ReportMethods(store).register(dispatcher);
		new MyScheduleMethods(store).register(dispatcher);
		new QuickMeetingsMethods(store).register(dispatcher);
		profiles = new ProfileMethods(store);
		profiles.register(dispatcher);
		new GameMethods(store).register(dispatcher);
		new ContactExchangeMethods(store).register(dispatcher);
		new SessionAttendanceMethods(store).register(dispatcher);
		new SurveyMethods(store).register(dispatcher);
		gallery = new GalleryMethods(store);
		gallery.register(dispatcher);
		twitter = new TwitterApi(new File(TwitterApi.DATA_FILE));
		new MessagingMethods(store).register(dispatcher);
		new SpeakOutMethods(store).register(dispatcher);
		new SessionQAMethods(store).register(dispatcher);
	}

	/**
	 * Listens on 127.0.0.1 at the port (0: any free port).
	 */
	public synchronized void start(int port) throws IOException {
		LoopbackHttpServer.Handler handler = new LoopbackHttpServer.Handler() {
			@Override
			public HttpResponse handle(HttpRequest request) throws Exception {
				return answer(request);
			}
		};
		server = new LoopbackHttpServer(handler);
		server.start(port);
		secureServer = new LoopbackHttpServer(handler);
		secureServer.startSecure(0);
		store.setBaseUrl("http://127.0.0.1:" + server.getPort(), "https://127.0.0.1:" + secureServer.getPort());
	}

	public synchronized void stop() {
		releasePackages();
		if (server != null) {
			server.stop();
			secureServer.stop();
			server = null;
			secureServer = null;
		}
		store.deleteDatabases();
	}

	/** http://127.0.0.1:<port>, without a trailing slash; null before start. */
	public String getBaseUrl() {
		return store.getBaseUrl();
	}

	/** https://127.0.0.1:<port>, the same server over TLS, without a trailing slash; null before start. */
	public String getSecureBaseUrl() {
		return store.getSecureBaseUrl();
	}

	/**
	 * Changes a row of an event's conference data, or adds it (see EventData.updateRow).
	 * @return the event's new vintage
	 */
	public long updateRow(String eventId, String table, JSONObject row) throws JSONException, RpcException {
		return store.requireEvent(eventId).updateRow(table, row);
	}

	/**
	 * Marks a row of an event's conference data inactive (qmActive "0").
	 * @return the event's new vintage
	 */
	public long deactivateRow(String eventId, String table, String key) throws JSONException, RpcException {
		return store.requireEvent(eventId).deactivateRow(table, key);
	}

	/** Copies of the rows of a table of an event's conference data, server-only fields included. */
	public List<JSONObject> getRows(String eventId, String table) throws RpcException {
		return store.requireEvent(eventId).getRows(table);
	}

	public long getVintage(String eventId) throws RpcException {
		return store.requireEvent(eventId).getVintage();
	}

	/** Event packages asked for from now on are held (as on a slow line) until releasePackages(). */
	public void holdPackages() {
		packageHold = new CountDownLatch(1);
	}

	public void releasePackages() {
		CountDownLatch hold = packageHold;
		packageHold = null;
		if (hold != null) {
			hold.countDown();
		}
	}

	/** The downloads asked for so far, in order, as paths without the query (events/<eventId>/artifacts/<file>, ...). */
	public List<String> getDownloads() {
		return new ArrayList<String>(downloadsAskedFor);
	}

	/** The stand-in of Twitter's API (served under <base>/twitter/), to read what the app did there. */
	public TwitterApi getTwitter() {
		return twitter;
	}

	/** What the server keeps for the appId: tokens, schedules, push devices, logged errors, analytics marks. */
	public EventState getState(String appId) throws IOException, JSONException {
		return store.getState(appId);
	}

	/** The stand-in for Lumi "Join In" this server runs. */
	public LumiJoinIn getLumi() {
		return lumi;
	}

	private HttpResponse answer(HttpRequest request) throws IOException, JSONException {
		List<String> segments = request.getPathSegments();
		if (!segments.isEmpty() && LumiJoinIn.PATH.equals(segments.get(0))) {
			return lumi.handle(request.getMethod(), segments.subList(1, segments.size()), request.getBody());
		}
		if (segments.size() > 1 && "events".equals(segments.get(0))) {
			downloadsAskedFor.add(String.join("/", segments));
			CountDownLatch hold = packageHold;
			if (hold != null && segments.size() == 3 && "package".equals(segments.get(2))) {
				try {
					hold.await(30, TimeUnit.SECONDS);
				} catch (InterruptedException e) {
					Thread.currentThread().interrupt();
				}
			}
			return downloads.handle(segments.subList(1, segments.size()), request.getQueryParameters());
		}
		if (segments.size() > 1 && ProfileMethods.PHOTOS.equals(segments.get(0))) {
			return profiles.handlePhoto(segments.subList(1, segments.size()), request);
		}
		if (segments.size() > 1 && "gallery".equals(segments.get(0))) {
			return gallery.handle(segments.subList(1, segments.size()), request);
		}
		if (segments.size() > 1 && "twitter".equals(segments.get(0))) {
			return twitter.handle(segments.subList(1, segments.size()), request);
		}
		if ("POST".equalsIgnoreCase(request.getMethod())) {
			String appId = segments.isEmpty() ? "" : segments.get(segments.size() - 1);
			return HttpResponse.json(dispatcher.dispatch(appId, new String(request.getBody(), StandardCharsets.UTF_8)).toString());
		}
		return HttpResponse.text(404, "Nothing here: JSON-RPC calls are POSTs, downloads are under /events/");
	}
}
