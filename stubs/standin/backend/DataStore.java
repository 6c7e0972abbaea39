/*
 * Part of the stand-in for the app's backend server (stubs/standin/backend, see StandInBackend).
 * The server's data: the container's catalogue (data/catalogue.json: "SnapEvents" rows with the columns of
 * src/main/sql/SnapAppDB.sql, plus server-only fields such as a private event's "password"), each listed event's
 * content (EventData, from data/<eventId>/), the in-memory state per appId (EventState) and the conference databases
 * built from the content (one SQLite file per event and vintage, in a temporary folder).
 */
package standin.backend;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DataStore {

	static final String SNAP_EVENTS = "SnapEvents";
	static final String APP_ID = "appID";
	static final String PASSWORD = "password";

	/** A conference database built from an event's content at one vintage. */
	public static class Database {
		public final File file;
		public final long vintage;

		Database(File file, long vintage) {
			this.file = file;
			this.vintage = vintage;
		}
	}

	private final File dataFolder;
	private final ConferenceSchema conferenceSchema;
	private final ConferenceSchema snapAppSchema;
	private final Map<String, JSONObject> catalogue = new LinkedHashMap<String, JSONObject>();
	private final Map<String, EventData> events = new LinkedHashMap<String, EventData>();
	private final Map<String, EventState> states = new LinkedHashMap<String, EventState>();
	private volatile String baseUrl;
	private volatile String secureBaseUrl;
	private File databaseFolder;

	public DataStore(File dataFolder, File sqlFolder) throws IOException, JSONException {
		this.dataFolder = dataFolder;
		conferenceSchema = new ConferenceSchema(new File(sqlFolder, "ConferenceDB.sql"));
		snapAppSchema = new ConferenceSchema(new File(sqlFolder, "SnapAppDB.sql"));
		JSONArray rows = JsonUtil.read(new File(dataFolder, "catalogue.json")).getJSONArray(SNAP_EVENTS);
		for (int i = 0; i < rows.length(); i++) {
			JSONObject row = rows.getJSONObject(i);
			String appId = row.getString(APP_ID);
			catalogue.put(appId, row);
			File eventFolder = new File(dataFolder, appId);
			if (eventFolder.isDirectory()) {
				events.put(appId, new EventData(appId, eventFolder, conferenceSchema));
			}
		}
	}

	public String getBaseUrl() {
		return baseUrl;
	}

	public String getSecureBaseUrl() {
		return secureBaseUrl;
	}

	void setBaseUrl(String baseUrl, String secureBaseUrl) {
		this.baseUrl = baseUrl;
		this.secureBaseUrl = secureBaseUrl;
	}

	/**
	 * The catalogue rows as the app gets them (SnapEvents columns, qmActive "1" unless given, url = the event's
	 * package URL on this server), all of them or those of the given appIds.
	 */
	public List<JSONObject> getSnapEvents(List<String> appIds) throws JSONException {
		List<JSONObject> snapEvents = new ArrayList<JSONObject>();
		for (String appId : catalogue.keySet()) {
			if (appIds.isEmpty() || appIds.contains(appId)) {
				snapEvents.add(getSnapEvent(appId));
			}
		}
		return snapEvents;
	}

	/** @return the catalogue row of the event as the app gets it, or null for an unknown event */
	public JSONObject getSnapEvent(String appId) throws JSONException {
		JSONObject row = catalogue.get(appId);
		if (row == null) {
			return null;
		}
		JSONObject snapEvent = JsonUtil.withBaseUrl(snapAppSchema.project(SNAP_EVENTS, row), baseUrl);
		if (!snapEvent.has(EventData.QM_ACTIVE)) {
			snapEvent.put(EventData.QM_ACTIVE, "1");
		}
		snapEvent.put("url", getPackageUrl(appId));
		return snapEvent;
	}

	/** The event's time zone id (the catalogue's timeZone), or null. */
	public String getTimeZone(String appId) {
		JSONObject row = catalogue.get(appId);
		return row == null ? null : row.optString("timeZone", null);
	}

	/** True when the event needs no password or the given one is its password. */
	public boolean isPasswordAccepted(String appId, String password) {
		JSONObject row = catalogue.get(appId);
		String expected = row == null ? null : row.optString(PASSWORD, "");
		return expected != null && (expected.length() == 0 || expected.equals(password));
	}

	/** @return the event's content, or null when the catalogue does not list it or it has no data folder */
	public EventData getEvent(String appId) {
		return events.get(appId);
	}

	public EventData requireEvent(String appId) throws RpcException {
		EventData event = events.get(appId);
		if (event == null) {
			throw new RpcException("Unknown event: " + appId);
		}
		return event;
	}

	/** The in-memory state of the appId (made on first use; an event's is seeded from its userdata.json). */
	public synchronized EventState getState(String appId) throws IOException, JSONException {
		EventState state = states.get(appId);
		if (state == null) {
			File userData = new File(new File(dataFolder, appId), "userdata.json");
			state = new EventState(events.containsKey(appId) ? userData : null);
			states.put(appId, state);
		}
		return state;
	}

	public String getPackageUrl(String appId) {
		return baseUrl + "/events/" + encode(appId) + "/package";
	}

	public String getDatabaseUrl(String appId, String locale) {
		return baseUrl + "/events/" + encode(appId) + "/db/" + encode(locale == null || locale.length() == 0 ? "Default" : locale);
	}

	/** The event's conference database at its current vintage, built on first use. */
	public Database getConferenceDatabase(EventData event) throws IOException, JSONException {
		return getConferenceDatabase(event, null);
	}

	/** The event's conference database in the locale (its translations applied, see EventData), built on first use. */
	public Database getConferenceDatabase(EventData event, String locale) throws IOException, JSONException {
		synchronized (event) {
			long vintage = event.getVintage();
			String name = event.getEventId() + (locale == null || locale.length() == 0 ? "" : "-" + locale);
			File file = new File(getDatabaseFolder(), encode(name) + "-" + vintage + ".db");
			if (!file.exists()) {
				try {
					ConferenceDatabaseBuilder.build(conferenceSchema, event.getChangesSince(Long.MIN_VALUE, baseUrl, locale), file);
				} catch (RuntimeException e) {
					file.delete();
					throw e;
				}
			}
			return new Database(file, vintage);
		}
	}

	/** Removes the built databases. */
	synchronized void deleteDatabases() {
		if (databaseFolder != null) {
			File[] files = databaseFolder.listFiles();
			for (int i = 0; files != null && i < files.length; i++) {
				files[i].delete();
			}
			databaseFolder.delete();
			databaseFolder = null;
		}
	}

	private synchronized File getDatabaseFolder() throws IOException {
		if (databaseFolder == null) {
			databaseFolder = Files.createTempDirectory("standin-backend").toFile();
		}
		return databaseFolder;
	}

	static String encode(String text) {
		try {
			return URLEncoder.encode(text, "UTF-8").replace("+", "%20");
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}
}
