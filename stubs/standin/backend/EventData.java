/*
 * Part of the stand-in for the app's backend server (stubs/standin/backend, see StandInBackend).
 * The content of one event's conference database as the server holds it: the rows of data/<eventId>/conference.json
 * and of the conference-<part>.json files beside it, with the translations of locale-<locale>.json for an event in
 * several languages (rows with the table's key column and the fields that read otherwise in that locale)
 * (table name -> array of rows, columns named as in src/main/sql/ConferenceDB.sql, plus server-only fields such as an
 * attendee's password) and the vintage, a change counter in unix seconds. Every row remembers the vintage at which it
 * last changed, so the rows changed since a client's vintage can be told apart (checkDBUpdates, downloadDeltaDB).
 */
package standin.backend;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.w3c.dom.Element;

public class EventData {

	static final String VINTAGE = "vintage";
	static final String QM_ACTIVE = "qmActive";

	private static class Row {
		final JSONObject values;
		long vintage;

		Row(JSONObject values, long vintage) {
			this.values = values;
			this.vintage = vintage;
		}
	}

	private final String eventId;
	private final File folder;
	private final ConferenceSchema schema;
	private final Map<String, List<Row>> tables = new LinkedHashMap<String, List<Row>>();
	private final Map<String, JSONObject> translations = new LinkedHashMap<String, JSONObject>();
	private final long projectModTime;
	private long vintage;

	EventData(String eventId, File folder, ConferenceSchema schema) throws IOException, JSONException {
		this.eventId = eventId;
		this.folder = folder;
		this.schema = schema;
		vintage = JsonUtil.read(new File(folder, "conference.json")).optLong(VINTAGE, 0);
		for (File file : dataFiles(folder)) {
			JSONObject data = JsonUtil.read(file);
			for (String table : JsonUtil.keys(data)) {
				JSONArray rows = data.optJSONArray(table);
				if (rows == null) {
					continue;
				}
				checkTable(table);
				if (!tables.containsKey(table)) {
					tables.put(table, new ArrayList<Row>());
				}
				for (int i = 0; i < rows.length(); i++) {
					JSONObject values = rows.getJSONObject(i);
					if (!values.has(QM_ACTIVE)) {
						values.put(QM_ACTIVE, "1");
					}
					tables.get(table).add(new Row(values, vintage));
				}
			}
		}
		for (File file : folder.listFiles()) {
			String name = file.getName();
			if (name.startsWith("locale-") && name.endsWith(".json")) {
				JSONObject translation = JsonUtil.read(file);
				for (String table : JsonUtil.keys(translation)) {
					checkTable(table);
				}
				translations.put(name.substring("locale-".length(), name.length() - ".json".length()), translation);
			}
		}
		projectModTime = readProjectModTime(getApplicationXml());
	}

	/** conference.json, then the conference-<part>.json files beside it (one a feature), in name order. */
	private static List<File> dataFiles(File folder) {
		List<File> files = new ArrayList<File>();
		files.add(new File(folder, "conference.json"));
		File[] parts = folder.listFiles();
		java.util.Arrays.sort(parts);
		for (File part : parts) {
			if (part.getName().startsWith("conference-") && part.getName().endsWith(".json")) {
				files.add(part);
			}
		}
		return files;
	}

	public String getEventId() {
		return eventId;
	}

	public File getFolder() {
		return folder;
	}

	public File getApplicationXml() {
		return new File(folder, "application.xml");
	}

	/** The projectModTime of the event's application.xml: when its package last changed. */
	public long getProjectModTime() {
		return projectModTime;
	}

	public synchronized long getVintage() {
		return vintage;
	}

	/** Copies of the table's rows, server-only fields included. */
	public synchronized List<JSONObject> getRows(String table) {
		List<JSONObject> copies = new ArrayList<JSONObject>();
		List<Row> rows = tables.get(table);
		if (rows != null) {
			for (Row row : rows) {
				copies.add(JsonUtil.copy(row.values));
			}
		}
		return copies;
	}

	/** A copy of the active row of the table whose column has the value, or null. */
	public synchronized JSONObject findActiveRow(String table, String column, String value) {
		List<Row> rows = tables.get(table);
		for (int i = 0; rows != null && i < rows.size(); i++) {
			JSONObject values = rows.get(i).values;
			if (values.optString(column).equals(value) && "1".equals(values.optString(QM_ACTIVE))) {
				return JsonUtil.copy(values);
			}
		}
		return null;
	}

	/**
	 * The rows changed after the given vintage (every row for a vintage older than the data), by table, cut down to
	 * the table's columns and with ${baseURL} replaced by the server's base URL.
	 */
	public Map<String, List<JSONObject>> getChangesSince(long sinceVintage, String baseUrl) throws JSONException {
		return getChangesSince(sinceVintage, baseUrl, null);
	}

	/** The changed rows as they read in the locale (see getChangesSince(long, String)). */
	public synchronized Map<String, List<JSONObject>> getChangesSince(long sinceVintage, String baseUrl, String locale) throws JSONException {
		Map<String, List<JSONObject>> changes = new LinkedHashMap<String, List<JSONObject>>();
		JSONObject translation = locale == null ? null : translations.get(locale);
		for (Map.Entry<String, List<Row>> table : tables.entrySet()) {
			List<JSONObject> changed = new ArrayList<JSONObject>();
			for (Row row : table.getValue()) {
				if (row.vintage > sinceVintage) {
					changed.add(toClient(table.getKey(), translate(translation, table.getKey(), row.values), baseUrl));
				}
			}
			if (!changed.isEmpty()) {
				changes.put(table.getKey(), changed);
			}
		}
		return changes;
	}

	/** The row with the fields its translation gives, or the row itself when the translation has none for it. */
	private JSONObject translate(JSONObject translation, String table, JSONObject row) throws JSONException {
		JSONArray translatedRows = translation == null ? null : translation.optJSONArray(table);
		String keyColumn = schema.getKeyColumn(table);
		for (int i = 0; translatedRows != null && i < translatedRows.length(); i++) {
			JSONObject translated = translatedRows.getJSONObject(i);
			if (translated.optString(keyColumn).equals(row.optString(keyColumn, null))) {
				JSONObject copy = JsonUtil.copy(row);
				for (String key : JsonUtil.keys(translated)) {
					copy.put(key, translated.get(key));
				}
				return copy;
			}
		}
		return row;
	}

	/** The row as the app gets it: the table's columns only, ${baseURL} replaced. */
	public JSONObject toClient(String table, JSONObject row, String baseUrl) throws JSONException {
		return JsonUtil.withBaseUrl(schema.project(table, row), baseUrl);
	}

	/**
	 * Puts the fields into the row with the same key (the table's key column, e.g. eventId for Events), or adds the row
	 * (qmActive "1" unless given) when there is none; the change gets a new vintage.
	 * @return the new vintage
	 */
	public synchronized long updateRow(String table, JSONObject fields) throws JSONException {
		checkTable(table);
		List<Row> rows = tables.get(table);
		if (rows == null) {
			rows = new ArrayList<Row>();
			tables.put(table, rows);
		}
		Row row = findRow(table, fields.optString(schema.getKeyColumn(table), null));
		if (row == null) {
			JSONObject values = JsonUtil.copy(fields);
			if (!values.has(QM_ACTIVE)) {
				values.put(QM_ACTIVE, "1");
			}
			row = new Row(values, 0);
			rows.add(row);
		} else {
			for (String key : JsonUtil.keys(fields)) {
				row.values.put(key, fields.get(key));
			}
		}
		row.vintage = nextVintage();
		return row.vintage;
	}

	/**
	 * Marks the row with that key inactive (qmActive "0"), the app's way of removing a row.
	 * @return the new vintage
	 */
	public synchronized long deactivateRow(String table, String key) throws JSONException {
		Row row = findRow(table, key);
		if (row == null) {
			throw new IllegalArgumentException("No row " + key + " in " + table + " of " + eventId);
		}
		row.values.put(QM_ACTIVE, "0");
		row.vintage = nextVintage();
		return row.vintage;
	}

	private Row findRow(String table, String key) {
		String keyColumn = schema.getKeyColumn(table);
		List<Row> rows = tables.get(table);
		if (keyColumn == null || key == null || rows == null) {
			return null;
		}
		for (Row row : rows) {
			if (key.equals(row.values.optString(keyColumn, null))) {
				return row;
			}
		}
		return null;
	}

	private long nextVintage() {
		vintage = Math.max(vintage + 1, System.currentTimeMillis() / 1000);
		return vintage;
	}

	private void checkTable(String table) {
		if (!schema.hasTable(table)) {
			throw new IllegalArgumentException("Table " + table + " of " + eventId + " is not in " + schema.getSqlFile());
		}
	}

	private static long readProjectModTime(File applicationXml) throws IOException {
		try {
			Element application = (Element) DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(applicationXml)
					.getElementsByTagName("application").item(0);
			String value = application == null ? "" : application.getAttribute("projectModTime");
			return value.length() == 0 ? 0 : Long.parseLong(value);
		} catch (IOException e) {
			throw e;
		} catch (Exception e) {
			throw new IOException("Cannot read projectModTime of " + applicationXml, e);
		}
	}
}
