/*
 * Part of the stand-in for the app's backend server (stubs/standin/backend, see StandInBackend).
 * Builds an event's ConferenceDB file: the app's own schema (src/main/sql/ConferenceDB.sql, run as it is) filled with
 * the event's rows, with Android's SQLite. The server runs inside a Robolectric process, where that is real SQLite;
 * this is the server's only class that needs it.
 */
package standin.backend;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import java.io.File;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

final class ConferenceDatabaseBuilder {

	private ConferenceDatabaseBuilder() {
	}

	/**
	 * @param rowsByTable rows already cut down to their table's columns; _id is left to SQLite
	 */
	static void build(ConferenceSchema schema, Map<String, List<JSONObject>> rowsByTable, File target) throws JSONException {
		// no localized collators: the schema creates android_metadata itself
		SQLiteDatabase db = SQLiteDatabase.openDatabase(target.getPath(), null,
				SQLiteDatabase.CREATE_IF_NECESSARY | SQLiteDatabase.NO_LOCALIZED_COLLATORS);
		try {
			db.beginTransaction();
			try {
				for (String statement : schema.getStatements()) {
					db.execSQL(statement);
				}
				for (Map.Entry<String, List<JSONObject>> table : rowsByTable.entrySet()) {
					for (JSONObject row : table.getValue()) {
						db.insertOrThrow(table.getKey(), null, toContentValues(row));
					}
				}
				db.setTransactionSuccessful();
			} finally {
				db.endTransaction();
			}
		} finally {
			db.close();
		}
	}

	private static ContentValues toContentValues(JSONObject row) throws JSONException {
		ContentValues values = new ContentValues();
		for (String column : JsonUtil.keys(row)) {
			Object value = row.get(column);
			if (value == JSONObject.NULL) {
				values.putNull(column);
			} else if (value instanceof Integer || value instanceof Long) {
				values.put(column, ((Number) value).longValue());
			} else if (value instanceof Number) {
				values.put(column, ((Number) value).doubleValue());
			} else if (value instanceof Boolean) {
				values.put(column, ((Boolean) value) ? 1 : 0);
			} else {
				values.put(column, value.toString());
			}
		}
		return values;
	}
}
