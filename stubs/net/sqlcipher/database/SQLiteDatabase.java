/*
 * Stand-in for SQLCipher's SQLiteDatabase. The SQLCipher aar is served, but its native library cannot
 * load on a JVM, so this hands every call on to android.database.sqlite (Robolectric's real SQLite).
 * Keys are accepted and not applied: "ATTACH ... KEY '...'" attaches a plain database, and
 * "select sqlcipher_export('x')" copies every table of main into the attached database x.
 */
package net.sqlcipher.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SQLiteDatabase {

	public static final int NO_LOCALIZED_COLLATORS = android.database.sqlite.SQLiteDatabase.NO_LOCALIZED_COLLATORS;

	private static final Pattern KEY_CLAUSE = Pattern.compile("(?i)\\s+KEY\\s+'[^']*'");
	private static final Pattern CIPHER_PRAGMA = Pattern.compile("(?i)^\\s*PRAGMA\\s+(KEY|REKEY|cipher\\w*)\\b.*");
	private static final Pattern EXPORT = Pattern.compile("(?i)^\\s*SELECT\\s+sqlcipher_export\\s*\\(\\s*'(\\w+)'\\s*\\)\\s*;?\\s*$");

	private final android.database.sqlite.SQLiteDatabase mDb;

	private SQLiteDatabase(android.database.sqlite.SQLiteDatabase db) {
		mDb = db;
	}

	/**
	 * Empty in this stub; SQLCipher's loadLibs loads its native libraries.
	 */
	public static void loadLibs(Context context) {
	}

	/**
	 * The password is ignored and the file opened as plain SQLite, whereas SQLCipher keys the
	 * database with it.
	 */
	public static SQLiteDatabase openDatabase(String path, String password,
			android.database.sqlite.SQLiteDatabase.CursorFactory factory, int flags) {
		try {
			return new SQLiteDatabase(android.database.sqlite.SQLiteDatabase.openDatabase(path, factory, flags));
		} catch (android.database.sqlite.SQLiteException e) {
			throw new SQLiteException(e.getMessage(), e);
		}
	}

	/**
	 * The password is ignored here as well.
	 */
	public static SQLiteDatabase openOrCreateDatabase(File file, String password,
			android.database.sqlite.SQLiteDatabase.CursorFactory factory) {
		try {
			return new SQLiteDatabase(android.database.sqlite.SQLiteDatabase.openOrCreateDatabase(file, factory));
		} catch (android.database.sqlite.SQLiteException e) {
			throw new SQLiteException(e.getMessage(), e);
		}
	}

	public void rawExecSQL(String sql) {
		Matcher export = EXPORT.matcher(sql);
		if (export.matches()) {
			exportTo(export.group(1));
		} else if (!CIPHER_PRAGMA.matcher(sql).matches()) {
			execSQL(KEY_CLAUSE.matcher(sql).replaceAll(""));
		}
	}

	/** What sqlcipher_export does, without the cipher: each table of main is made again in the target and filled. */
	private void exportTo(String target) {
		List<String[]> tables = new ArrayList<>();
		Cursor c = rawQuery("SELECT name, sql FROM main.sqlite_master WHERE type='table' AND name NOT LIKE 'sqlite_%'", null);
		while (c.moveToNext()) {
			tables.add(new String[] { c.getString(0), c.getString(1) });
		}
		c.close();
		// Indexes, views and triggers are not copied, though SQLCipher's export carries them too.
		for (String[] table : tables) {
			execSQL(table[1].replaceFirst("(?i)^\\s*CREATE\\s+TABLE\\s+(IF\\s+NOT\\s+EXISTS\\s+)?", "CREATE TABLE $1" + target + "."));
			execSQL("INSERT INTO " + target + ".\"" + table[0] + "\" SELECT * FROM main.\"" + table[0] + "\"");
		}
	}

	public void execSQL(String sql) {
		try {
			mDb.execSQL(sql);
		} catch (android.database.sqlite.SQLiteException e) {
			throw new SQLiteException(e.getMessage(), e);
		}
	}

	public void execSQL(String sql, Object[] bindArgs) {
		try {
			mDb.execSQL(sql, bindArgs);
		} catch (android.database.sqlite.SQLiteException e) {
			throw new SQLiteException(e.getMessage(), e);
		}
	}

	public Cursor rawQuery(String sql, String[] selectionArgs) {
		try {
			return mDb.rawQuery(sql, selectionArgs);
		} catch (android.database.sqlite.SQLiteException e) {
			throw new SQLiteException(e.getMessage(), e);
		}
	}

	public long insert(String table, String nullColumnHack, ContentValues values) {
		return mDb.insert(table, nullColumnHack, values);
	}

	public long replace(String table, String nullColumnHack, ContentValues values) {
		return mDb.replace(table, nullColumnHack, values);
	}

	public int update(String table, ContentValues values, String whereClause, String[] whereArgs) {
		try {
			return mDb.update(table, values, whereClause, whereArgs);
		} catch (android.database.sqlite.SQLiteException e) {
			throw new SQLiteException(e.getMessage(), e);
		}
	}

	public void beginTransaction() {
		mDb.beginTransaction();
	}

	public void setTransactionSuccessful() {
		mDb.setTransactionSuccessful();
	}

	public void endTransaction() {
		mDb.endTransaction();
	}

	public boolean inTransaction() {
		return mDb.inTransaction();
	}

	public boolean yieldIfContendedSafely() {
		return mDb.yieldIfContendedSafely();
	}

	public boolean yieldIfContendedSafely(long sleepAfterYieldDelay) {
		return mDb.yieldIfContendedSafely(sleepAfterYieldDelay);
	}

	public boolean isOpen() {
		return mDb.isOpen();
	}

	public void close() {
		mDb.close();
	}
}
