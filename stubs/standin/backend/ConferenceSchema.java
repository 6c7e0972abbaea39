/*
 * Part of the stand-in for the app's backend server (stubs/standin/backend, see StandInBackend).
 * The tables and columns of one of the app's database schemas (src/main/sql/*.sql, read as they are), so that the
 * rows the server sends carry exactly the app's columns and nothing of the server's own (an attendee's password).
 */
package standin.backend;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class ConferenceSchema {

	private static final Pattern CREATE_TABLE = Pattern.compile("CREATE TABLE\\s+(\\w+)\\s*\\((.*?)\\)\\s*;", Pattern.DOTALL);

	private final File sqlFile;
	private final List<String> statements = new ArrayList<String>();
	private final Map<String, List<String>> columnsByTable = new LinkedHashMap<String, List<String>>();

	public ConferenceSchema(File sqlFile) throws IOException {
		this.sqlFile = sqlFile;
		String sql = new String(Files.readAllBytes(sqlFile.toPath()), StandardCharsets.UTF_8);
		for (String statement : sql.split(";")) {
			if (statement.trim().length() > 0) {
				statements.add(statement.trim());
			}
		}
		Matcher matcher = CREATE_TABLE.matcher(sql);
		while (matcher.find()) {
			List<String> columns = new ArrayList<String>();
			for (String definition : matcher.group(2).split(",")) {
				String column = definition.trim().split("\\s+")[0];
				if (column.length() > 0) {
					columns.add(column);
				}
			}
			columnsByTable.put(matcher.group(1), Collections.unmodifiableList(columns));
		}
	}

	public File getSqlFile() {
		return sqlFile;
	}

	/** The SQL statements of the schema file, in order. */
	public List<String> getStatements() {
		return Collections.unmodifiableList(statements);
	}

	public boolean hasTable(String table) {
		return columnsByTable.containsKey(table);
	}

	public List<String> getColumns(String table) {
		List<String> columns = columnsByTable.get(table);
		return columns == null ? Collections.<String>emptyList() : columns;
	}

	/**
	 * The row key column as the app finds it (QPDatabaseDataMapper.getKeyName): the table name made singular
	 * ("ies" to "y", a last "s" dropped) + "Id", matched to the table's columns ignoring case; null if there is none.
	 */
	public String getKeyColumn(String table) {
		String name = table;
		if (name.endsWith("ies")) {
			name = name.substring(0, name.length() - 3) + "y";
		} else if (name.endsWith("s")) {
			name = name.substring(0, name.length() - 1);
		}
		String key = name + "Id";
		for (String column : getColumns(table)) {
			if (column.equalsIgnoreCase(key)) {
				return column;
			}
		}
		return null;
	}

	/** The row cut down to the table's columns (without the local _id). */
	public JSONObject project(String table, JSONObject row) throws JSONException {
		JSONObject projected = new JSONObject();
		for (String column : getColumns(table)) {
			if (!"_id".equals(column) && row.has(column)) {
				projected.put(column, row.get(column));
			}
		}
		return projected;
	}
}
