/*
 * Wraps one SQLCipher database file. The constructor may encrypt the file, initDb opens it with
 * the stored code, and the other methods pass inserts, updates, deletes, raw queries and
 * transactions to that handle. mDb stays null until initDb or setDb runs, so one of them must come
 * first. A static cache TABLES holds schemas parsed by DatabaseParser, and a failed query returns
 * an EmptyCursor instead of throwing.
 */
package com.dralatix.core.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;

import com.dralatix.core.data.QPDBContext;
import com.dralatix.core.tools.log.QL;
import com.dralatix.safety2015.R;

import java.io.File;
import java.util.Hashtable;

import net.sqlcipher.AbstractCursor;
import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteException;

public class QPDatabase {
	
	private static final String						TAG							= "QPDatabase";
	
	/**
	 * Static, so one cache is shared by every QPDatabase instance and keyed by table name alone;
	 * parseTables replaces it whole and getTable fills it one table at a time.
	 */
	private static Hashtable<String, Hashtable<String, String>>	TABLES				= new Hashtable<>();
	
	//current sqlite db file
	private String mDbPath;
	private String mDbName;
	private QPDBContext mDBContext;
	private SQLiteDatabase mDb;
	private Context mContext;
	
	QPDatabase(Context context, QPDBContext dbContext, final String dbName, final String dbPath)
			throws SQLiteException {
		// Whether to encrypt comes from the enableEncryption boolean resource.
		this(context, dbContext, dbName, dbPath,
				context.getResources().getBoolean(R.bool.enableEncryption));
	}
	
	QPDatabase(Context context, QPDBContext dbContext, final String dbName,
			final String dbPath, boolean shouldEncrypt) throws SQLiteException {
		mDbPath = dbPath;
		mDbName = dbName;
		mContext = context;
		mDBContext = dbContext;
		
		if (shouldEncrypt) {
			// A failed encryption is only logged; construction still completes and mDb is not set
			// here.
			boolean success = QPDatabaseEncryptionHelper.encryptDatabase(context, dbContext, new File(mDbPath), mDbName);
			if(!success) {
				QL.tag(TAG).e("Fatal error: Failed to encrypt database.");
			}
		}
	}
	
	public String getDbPath() {
		return mDbPath;
	}
	
	public String getDbName() {
		return mDbName;
	}
	
	public QPDBContext getDBContext() {
		return mDBContext;
	}
	
	/**
	 * Open DB connection
	 */
	protected void initDb() {
		// The code is fetched with the same context and dbContext that the constructor passed to
		// the encryption helper, then used to open the file at mDbPath.
		String code = QPDatabaseEncryptionHelper.retrieveEncryptionCode(mContext, mDBContext);
		setDb(SQLiteDatabase.openDatabase(mDbPath, code, null, SQLiteDatabase.NO_LOCALIZED_COLLATORS));
	}
	
	/**
	 * Check connections
	 */
	public boolean isOpen() {
		return getDb().isOpen();
	}
	
	public long insert(final String tableName, Object object,
			final ContentValues data) throws Exception {
		// Returns the new row id, or -1 when the row could not be inserted; unlike replace, that
		// case is logged but not thrown.
		final long id = getDb().insert(tableName, null, data);
		if (id == -1) {
			QL.with(this).d("Failed to insert " + tableName + " " + data.toString());
		}
		return id;
	}
	
	public long replace(final String tableName, Object object,
			ContentValues values) throws Exception {
		long id = getDb().replace(tableName, null, values);
		if (id == -1) {
			QL.with(this).w("Failed to replace " + tableName + " " + values.toString());
			throw new Exception("Error trying to insert/replace row into " + tableName);
		}
		return id;
	}
	
	public long update(final String tableName,
			final ContentValues data, final String where,
			String[] whereArgs) throws Exception {
		// Holds the number of rows changed. It stays -1 when an SQLException is caught and logged,
		// and it is 0 when the where clause matches nothing.
		long id = -1;
		try {
			id = getDb().update(tableName, data, where, whereArgs);
			if (id < 1) {
				// no rows where updated
				QL.with(this).d("Failed to update " + tableName + " " + data.toString());
			}
		} catch (SQLException e) {
			QL.with(this).d(e.getMessage());
		}
		return id;
	}
	
	public void delete(final String tableName, final String keyColumnName,
			final String key) throws Exception {
		try {
			// Table and column names are concatenated into the statement, and only key is bound as
			// a parameter; an SQLException is logged and rethrown.
			String sql = "DELETE FROM " + tableName + " WHERE " + keyColumnName
			        + "= ?";
			getDb().execSQL(sql, new Object[] { key });
		} catch (SQLException e) {
			QL.with(this).e(e.getMessage());
			throw e;
		}
	}
	
	/**
	 * Begin transaction
	 */
	public void beginTransaction() {
		getDb().beginTransaction();
	}
	
	/**
	 * Is transacting
	 */
	public boolean inTransaction() {
		// Checks isOpen first, so a closed database reports false.
		return (getDb().isOpen() && getDb().inTransaction());
	}
	
	/**
	 * Set sql transaction successful flag
	 */
	public void setTransactionSuccessful() {
		getDb().setTransactionSuccessful();
	}
	
	public void yieldIfContendedSafely() {
		getDb().yieldIfContendedSafely();
	}
	
	public void yieldIfContendedSafely(long sleepAfterYieldDelay) {
		getDb().yieldIfContendedSafely(sleepAfterYieldDelay);
	}
	
	/**
	 * End transaction
	 */
	public void endTransaction() {
		getDb().endTransaction();
	}
	
	/**
	 * Run sqlite query
	 */
	public Cursor runQuery(final String query) {
		// A closed database or an SQLiteException yields an EmptyCursor, so callers always get a
		// cursor; a non-empty result is already moved to its first row.
		if (!getDb().isOpen()) {
			return new EmptyCursor();
		}
		
		Cursor csr = null;
		try {
			csr = getDb().rawQuery(query, null);
			if (csr.getCount() > 0) {
				csr.moveToFirst();
			}
		} catch (SQLiteException e) {
			e.printStackTrace();
			QL.with(this).e(e.getMessage());
			return new EmptyCursor();
		}
		return csr;
	}
	
	public Cursor runQuery(final String query, final String[] selectionArgs) {
		if (!getDb().isOpen()) {
			return new EmptyCursor();
		}
		
		Cursor csr = null;
		try {
			// Same flow as runQuery(query), with selectionArgs bound to the ? placeholders.
			csr = getDb().rawQuery(query, selectionArgs);
			if (csr.getCount() > 0) {
				csr.moveToFirst();
			}
		} catch (SQLiteException e) {
			e.printStackTrace();
			QL.with(this).e(e.getMessage());
			return new EmptyCursor();
		}
		return csr;
	}
	
	public void parseTables() {
		TABLES = DatabaseParser.parseTables(getDb());
	}
	
	@SuppressWarnings("null")
	public Hashtable<String, String> getTable(String table) {
		Hashtable<String, String> tbl = null;
		if (TABLES.containsKey(table))
			tbl = TABLES.get(table);
		else {
			// On a cache miss, parse this table now and keep the result for later calls.
			tbl = DatabaseParser.parseTable(getDb(), table);
			TABLES.put(table, tbl);
		}
		return tbl;
	}
	
	public void close() {
		getDb().close();
	}
	
	/**
	 * Cursor with zero rows and a single _id column. Every getter returns 0 or an empty string,
	 * isNull is always true, and getType returns 0, the null field type.
	 */
	private class EmptyCursor extends AbstractCursor {
		
		@Override
		public int getType(int arg0) {
			return 0;
		}
		
		@Override
		public String[] getColumnNames() {
			return new String[] { "_id" };
		}
		
		@Override
		public int getCount() {
			return 0;
		}
		
		@Override
		public double getDouble(int i) {
			return 0;
		}
		
		@Override
		public float getFloat(int i) {
			return 0;
		}
		
		@Override
		public int getInt(int i) {
			return 0;
		}
		
		@Override
		public long getLong(int i) {
			return 0;
		}
		
		@Override
		public short getShort(int i) {
			return 0;
		}
		
		@Override
		public String getString(int i) {
			return "";
		}
		
		@Override
		public boolean isNull(int arg0) {
			return true;
		}	
	}
	
	/**
	 * @return the mDb
	 */
	public SQLiteDatabase getDb() {
		return mDb;
	}
	
	/**
	 * @param mDb the mDb to set
	 */
	public void setDb(SQLiteDatabase mDb) {
		this.mDb = mDb;
	}
	
	public void execSQL(String attachDBSQL) {
		// Runs the statement on mDb directly, without the open check or error handling that
		// runQuery has.
		mDb.execSQL(attachDBSQL);
	}
	
}
