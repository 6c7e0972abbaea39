/*
 * Reads the schema of a SQLCipher database into nested maps: each table name maps to a map of
 * column name to upper-cased declared type. parseTables lists the tables in sqlite_master and
 * calls parseTable for each one, which splits that table's CREATE statement text. Both methods
 * catch and print exceptions from their queries and return whatever they had built.
 */
package com.dralatix.quickstart.activerecord;

import android.database.Cursor;

import java.util.Hashtable;

import net.sqlcipher.database.SQLiteDatabase;

public class DatabaseParser {

    /**
     * This will parse the database for all table names
     */
    static final Hashtable<String, Hashtable<String, String>> parseTables(SQLiteDatabase db) {

        Hashtable<String, Hashtable<String, String>> tables = new Hashtable<String, Hashtable<String, String>>();

        String query = "SELECT name FROM sqlite_master WHERE type='table'";

        Cursor cursor = null;

        try {
            cursor = db.rawQuery(query, null);
            // An empty schema is thrown and then caught below, so the caller gets an empty map.
            if (cursor.getCount() == 0) {
                throw new ActiveRecordException("No tables found in database");
            }

            cursor.moveToFirst();
            int size = cursor.getCount();
            // An exception partway through still returns the tables read so far.
            for (int i = 0; i < size; i++) {
                String tableName = cursor.getString(0);
                Hashtable<String, String> _table = parseTable(db, tableName);
                tables.put(tableName, _table);
                cursor.moveToNext();
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Closed on every path, including the case where no tables were found.
            if (cursor != null) {
                cursor.close();
            }
        }

        return tables;
    }

    /**
     * This will parse the database for a given table's columns
     */
    static final Hashtable<String, String> parseTable(SQLiteDatabase db, String tableName) {

        Hashtable<String, String> cols = new Hashtable<String, String>();

        String query = "SELECT sql FROM sqlite_master WHERE tbl_name=? AND type='table'";

        Cursor cursor = null;
        String stmt = null;
        try {
            cursor = db.rawQuery(query, new String[] { tableName });
            if (cursor.getCount() == 0) {
                throw new ActiveRecordException("Unknown Object:'" + tableName + "'");
            }

            cursor.moveToFirst();
            stmt = cursor.getString(0);

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        // An unknown table or a failed query gives an empty column map.
        if (stmt == null) {
            return cols;
        }
        // Keeps the text after the first "(" and drops the final character before splitting on
        // commas. For example, CREATE TABLE t ("id" integer, name text) yields id→INTEGER and
        // name→TEXT.
        stmt = stmt.substring(stmt.indexOf("(") + 1);
        String[] columns = stmt.substring(0, stmt.length() - 1).split(",");
        for (String s : columns) {
            String info[] = s.trim().split(" ");

            // A piece with no second token has no type, so it is skipped.
            if (info.length >= 2) {
                String colName = info[0].replace("\"", "");
                String colType = info[1];
                cols.put(colName.trim(), colType.toUpperCase());
            }
        }
        return cols;
    }

}
