/*
 * Part of the stand-in for the app's backend server: the app's JSON-RPC backend cannot be had here, so this small
 * plain-HTTP server on loopback (LoopbackHttpServer) answers the app's calls from its own sample conference (text
 * data in stubs/standin/backend/data, read relative to the working directory, which is the project root) and keeps
 * what the app sends so that later calls return it. Tests and the start command run it inside their Robolectric process
 * (the conference databases it builds need Android's SQLite).
 *
 * URLs, on getBaseUrl() = http://127.0.0.1:<port>:
 *   POST <anything>/<appId>/   a JSON-RPC call, chosen by the body's "method" (RpcDispatcher; methods in the
 *                              *Methods classes); repeated and trailing slashes do not matter
 *   <base>/events/<eventId>/package, /db/<locale>, /artifacts/<file>, /documents/<file>   downloads (EventDownloads)
 *   <base>/lumi/login, /lumi/poll/<sessionId>   the stand-in for Lumi "Join In" (LumiJoinIn)
 *
 * A test starts it with new StandInBackend().start(0), points the app at getBaseUrl(), changes the data with
 * updateRow/deactivateRow (each change raises the event's vintage, which checkDBUpdates and downloadDeltaDB report),
 * reads what the app sent through getState(appId), and calls stop().
 */
package standin.backend;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class StandInBackend {

	public static final String DATA_FOLDER = "stubs/standin/backend/data";
	public static final String SQL_FOLDER = "src/main/sql";

	private final DataStore store;
	private final RpcDispatcher dispatcher = new RpcDispatcher();
	private final EventDownloads downloads;
	private final LumiJoinIn lumi = new LumiJoinIn();
	private LoopbackHttpServer server;

	public StandInBackend() throws IOException, JSONException {
		store = new DataStore(new File(DATA_FOLDER), new File(SQL_FOLDER));
		downloads = new EventDownloads(store);
		new CatalogueMethods(store).register(dispatcher);
		new AccountMethods(store).register(dispatcher);
		new DatabaseMethods(store).register(dispatcher);
		new DeviceMethods(store).register(dispatcher);
		new ReportMethods(store).register(dispatcher);
		new MessagingMethods(store).register(dispatcher);
		new SpeakOutMethods(store).register(dispatcher);
		new SessionQAMethods(store).register(dispatcher);
		new SurveyMethods(store).register(dispatcher);
	}

	/**
	 * Listens on 127.0.0.1 at the port (0: any free port).
	 */
	public synchronized void start(int port) throws IOException {
		server = new LoopbackHttpServer(new LoopbackHttpServer.Handler() {
			@Override
			public HttpResponse handle(HttpRequest request) throws Exception {
				return answer(request);
			}
		});
		server.start(port);
		store.setBaseUrl("http://127.0.0.1:" + server.getPort());
	}

	public synchronized void stop() {
		if (server != null) {
			server.stop();
			server = null;
		}
		store.deleteDatabases();
	}

	/** http://127.0.0.1:<port>, without a trailing slash; null before start. */
	public String getBaseUrl() {
		return store.getBaseUrl();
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

	public long getVintage(String eventId) throws RpcException {
		return store.requireEvent(eventId).getVintage();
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
			return downloads.handle(segments.subList(1, segments.size()), request.getQueryParameters());
		}
		if ("POST".equalsIgnoreCase(request.getMethod())) {
			String appId = segments.isEmpty() ? "" : segments.get(segments.size() - 1);
			return HttpResponse.json(dispatcher.dispatch(appId, new String(request.getBody(), StandardCharsets.UTF_8)).toString());
		}
		return HttpResponse.text(404, "Nothing here: JSON-RPC calls are POSTs, downloads are under /events/");
	}
}
