/*
 * Reads the schema of an open SQLCipher database from sqlite_master into nested hashtables that
 * map each table name to its column names and upper-cased types. parseTables lists each table name
 * and passes it to parseTable, which fetches that table's CREATE statement and splits it into
 * columns. Query errors are printed and swallowed rather than thrown.
 */
package com.dralatix.core.database;

import android.database.Cursor;

import com.dralatix.quickstart.activerecord.ActiveRecordException;

import java.util.Hashtable;

import net.sqlcipher.database.SQLiteDatabase;

public class DatabaseParser {
	
	/**
	 * Parse tables from the given database
	 */
	final static Hashtable<String, Hashtable<String, String>> parseTables(SQLiteDatabase db) {
		
		Hashtable<String, Hashtable<String, String>> tables = new Hashtable<>();
		String query = "SELECT name FROM sqlite_master WHERE type='table'";
		Cursor c = null;
		try {
			c = db.rawQuery(query, null);
			if (c.getCount() == 0)
				throw new ActiveRecordException("No tables found in database");
			
			// The cursor starts on the first row and moves forward once per pass, so the loop
			// reads each of the count rows in turn.
			c.moveToFirst();
			int count = c.getCount();
			
			for (int i = 0; i < count; i++) {
				String tn = c.getString(0);
				Hashtable<String, String> tbl = parseTable(db, tn);
				tables.put(tn, tbl);
				c.moveToNext();
			}
			
			return tables;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (c != null) {
				c.close();
			}
		}
		
		// on failure, return whatever tables were parsed so far
		return tables;
	}
	
	/**
	 * Parse table information
	 */
	final static Hashtable<String, String> parseTable(SQLiteDatabase db, String tableName) {
		
		String queryFormat = "SELECT sql FROM sqlite_master WHERE tbl_name=? AND type='table'";
		Cursor c = null;
		String s = null;
		Hashtable<String, String> cols = new Hashtable<>();
		try {
			c = db.rawQuery(queryFormat, new String[] { tableName });
			if (c.getCount() == 0)
				throw new ActiveRecordException("Unknown Object:'" + tableName + "'");
			c.moveToFirst();
			s = c.getString(0);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (c != null) {
				c.close();
				c = null;
			}
		}
		
		// strip "CREATE TABLE name (" and the closing ")" to get the column definitions
		s = s.substring(s.indexOf("(") + 1);
		// Drops the final character; the column parsing below relies on it being the closing
		// parenthesis.
		s = s.substring(0, s.length() - 1);
		String fields[] = s.split(",");
		for (int i = 0; i < fields.length; i++) {
			String field = fields[i].trim();
			// Each definition is split on single spaces. The first token, with its double quotes
			// removed, is the column name and the second is the type, so '"id" INTEGER PRIMARY
			// KEY' gives id -> INTEGER. A definition with fewer than two tokens is skipped.
			String arr[] = field.split(" ");
			if (arr.length < 2)
				continue;
			
			String cstr = arr[0].replace("\"", "");
			String type = arr[1];
			cols.put(cstr.trim(), type.toUpperCase());
		}
		
		return cols;
	}
	
}
