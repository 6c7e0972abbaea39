/*
 * Part of the stand-in for the app's backend server (stubs/standin/backend, see StandInBackend).
 * Keeping an event's conference database up to date (the app's DataUpdateNetworkHelperImpl and DatabaseUpdateModule).
 * A vintage is the server's change counter (EventData); the app sends the last one it got, "0" at first.
 *   checkDBUpdates [locale, vintage] -> isUpdateAvailable (rows changed since that vintage), deltaSize (bytes of the
 *       downloadDeltaDB answer), initDBUrl (the full database of EventDownloads), initSize (bytes of all rows as JSON),
 *       timezoneId, currentTimestamp, vintage (the current one), packageUpdateUrl, packageUpdateTime (the event's
 *       projectModTime)
 *   downloadDeltaDB [locale, vintage] -> {"<Table>":[rows changed since that vintage, as they read in the locale],
 *       "vintage":n, "count":n}
 */
package standin.backend;

import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DatabaseMethods {

	private final DataStore store;

	public DatabaseMethods(DataStore store) {
		this.store = store;
	}

	public void register(RpcDispatcher dispatcher) {
		dispatcher.register("checkDBUpdates", this::checkDBUpdates);
		dispatcher.register("downloadDeltaDB", this::downloadDeltaDB);
	}

	JSONObject checkDBUpdates(RpcRequest request) throws JSONException, RpcException {
		EventData event = store.requireEvent(request.getAppId());
		String locale = request.getString(0);
		long since = request.getLong(1, 0);
		JSONObject delta;
		JSONObject all;
		synchronized (event) {
			delta = getDelta(event, since, locale);
			all = getDelta(event, Long.MIN_VALUE, locale);
		}
		JSONObject result = new JSONObject();
		result.put("isUpdateAvailable", delta.getInt("count") > 0);
		result.put("deltaSize", size(delta));
		result.put("initDBUrl", store.getDatabaseUrl(event.getEventId(), locale));
		result.put("initSize", size(all));
		result.put("timezoneId", store.getTimeZone(event.getEventId()));
		result.put("currentTimestamp", System.currentTimeMillis() / 1000);
		result.put("vintage", delta.getLong("vintage"));
		result.put("packageUpdateUrl", store.getPackageUrl(event.getEventId()));
		result.put("packageUpdateTime", event.getProjectModTime());
		return result;
	}

	JSONObject downloadDeltaDB(RpcRequest request) throws JSONException, RpcException {
		EventData event = store.requireEvent(request.getAppId());
		return getDelta(event, request.getLong(1, 0), request.getString(0));
	}

	private JSONObject getDelta(EventData event, long since, String locale) throws JSONException {
		synchronized (event) {
			JSONObject delta = new JSONObject();
			int count = 0;
			for (Map.Entry<String, List<JSONObject>> table : event.getChangesSince(since, store.getBaseUrl(), locale).entrySet()) {
				delta.put(table.getKey(), new JSONArray(table.getValue()));
				count += table.getValue().size();
			}
			delta.put("vintage", event.getVintage());
			delta.put("count", count);
			return delta;
		}
	}

	private static long size(JSONObject json) {
		return json.toString().getBytes(StandardCharsets.UTF_8).length;
	}
}
