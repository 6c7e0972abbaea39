/*
 * Wraps one table row for reading and writing through the app's QPDatabase layer, choosing the
 * database from either the current event or a given app id, plus that event's selected locale. A
 * record reads each key from its own ContentValues (mRowValues) first, and falls back to a shared
 * cursor positioned at mCursorIndex. Values set on it stay in mRowValues until save writes them
 * back: save deletes the row when qmActive reads 0 and replaces it otherwise. Records built from
 * JSON keep only the columns in the table definition, then look up an existing _id by object id so
 * later saves hit the same row. The nested QueryBuilder collects select, from, join, where, group,
 * order and limit parts and joins them into one SELECT string in buildQueryString.
 */
package com.dralatix.quickstart.activerecord;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.text.TextUtils;

import com.dralatix.application.QMApplication;
import com.dralatix.core.data.QPDBContext;
import com.dralatix.core.database.QPDatabase;
import com.dralatix.core.database.QPDatabaseManagerImpl;
import com.dralatix.core.database.QPDatabaseUtility;
import com.dralatix.core.tools.log.QL;
import com.dralatix.quickstart.configuration.QPMultiEventManager;
import com.dralatix.quickstart.configuration.QPMultiEventManagerImpl;
import com.dralatix.quickstart.configuration.QPQuickEvent;
import com.dralatix.quickstart.model.Header;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Encapsulates the database. This class gives you a cursor on the database
 * while allowing lightweight editing of the data. Additional views can be
 * created by extending this class.
 */
public class ActiveRecord {

    /**
     * Log tag for the static helpers, which have no instance to hand to QL.with.
     */
    private static final String TAG = ActiveRecord.class.getName();

    /**
     * Row-id column; exists() and getId() read it, and setExistingRowIdForRowValues fills it from
     * a matching stored row.
     */
    public static final String _id = "_id";

    /**
     * Column whose value save(appId) uses to choose delete or replace, and which isActive parses.
     */
    public static final String QMActive = "qmActive";

    /**
     * Database used by constructors that take no databaseName; the two-argument JSON constructor
     * also sets this same name explicitly.
     */
    private String mDatabaseName = "ConferenceDB";

    private Context mContext;

    private String mTableName;

    /**
     * Pending values read before the cursor and passed to insert, update and replace; setValue,
     * translate and the JSON constructors store keys lowercased, and get() lowercases lookups to
     * match.
     */
    private ContentValues mRowValues;

    /**
     * Column named in the WHERE of delete, update and the existing-row lookup; every constructor
     * that takes a table name replaces this default with the derived object name plus "Id", all
     * lowercased.
     */
    private String mKeyName = "objectid";

    /**
     * Column definitions from QPDatabase.getTable, keyed by column name; translate walks its keys,
     * and hasColumn and getColumnType read it. It stays null for the no-argument constructor and
     * the (tableName, cursor) constructor.
     */
    private Hashtable<String, String> mTableDef;

    /**
     * A cursor may be shared: records built by getActiveRecordsAndHeaders all point at one cursor
     * and differ only in mCursorIndex, so each getter moves it to its own row before reading.
     */
    protected Cursor mCursor = null;

    /**
     * Row this record reads; every cursor getter calls moveToPosition with it rather than relying
     * on the cursor's current position.
     */
    private int mCursorIndex = 0;

    public ActiveRecord() {
        /**
         * Use this method most methods in this class will not work you need to
         * set context, tableName, mRowValues obj
         */

        mContext = QMApplication.context;
        // With no table name, getKeyName returns "", exists() returns false and mKeyName keeps its
        // default until a subclass sets the missing state.
        mRowValues = new ContentValues();
    }

    public ActiveRecord(String tableName) {
        mTableName = tableName;
        // Example: if the derived object name is Session, mKeyName becomes sessionid after the
        // next line, while getKeyName later gives sessionId for reading the value.
        mKeyName = QPDatabaseUtility.getObjectNameFrom(mTableName) + "Id";
        mKeyName = mKeyName.toLowerCase();
        mContext = QMApplication.context;
        mRowValues = new ContentValues();
        // The database is resolved from whichever event is current at construction time, so the
        // table definition read below belongs to that event and locale.
        QPDBContext dbCtx = getCurrentDBContext();
        QPDatabase database = QPDatabaseManagerImpl.getInstance(QMApplication.context).getQPDatabase(
                dbCtx, mDatabaseName);
        mTableDef = database.getTable(tableName);
    }

    public ActiveRecord(String tableName, Cursor cursor) {
        mContext = QMApplication.context;
        mTableName = tableName;
        mKeyName = QPDatabaseUtility.getObjectNameFrom(mTableName) + "Id";
        mKeyName = mKeyName.toLowerCase();
        mRowValues = new ContentValues();
        mCursor = cursor;
        // The position is captured once, so later moves of the shared cursor do not change which
        // row this record reads. This constructor loads no table definition, so translate logs an
        // error and hasColumn returns false.
        mCursorIndex = mCursor.getPosition();
    }

    public ActiveRecord(String tableName, Cursor cursor, int cursorIndex) {
        mContext = QMApplication.context;
        mRowValues = new ContentValues();
        mTableName = tableName;
        mKeyName = QPDatabaseUtility.getObjectNameFrom(mTableName) + "Id";
        mKeyName = mKeyName.toLowerCase();
        mCursor = cursor;
        // An explicit index lets many records share one cursor without moving it between
        // constructions, as getActiveRecordsAndHeaders does.
        mCursorIndex = cursorIndex;
        QPDBContext dbCtx = getCurrentDBContext();
        QPDatabase database = QPDatabaseManagerImpl.getInstance(QMApplication.context).getQPDatabase(
                dbCtx, mDatabaseName);
        mTableDef = database.getTable(tableName);
    }

    public ActiveRecord(String tableName, Cursor cursor, int cursorIndex, String databaseName) {
        mDatabaseName = databaseName;
        mContext = QMApplication.context;
        mRowValues = new ContentValues();
        mTableName = tableName;
        mKeyName = QPDatabaseUtility.getObjectNameFrom(mTableName) + "Id";
        mKeyName = mKeyName.toLowerCase();

        mCursor = cursor;
        mCursorIndex = cursorIndex;
        QPDBContext dbCtx = getCurrentDBContext();
        QPDatabase database = QPDatabaseManagerImpl.getInstance(QMApplication.context).getQPDatabase(
                dbCtx, databaseName);
        mTableDef = database.getTable(tableName);
    }

    public ActiveRecord(String tableName, Cursor cursor, String databaseName) {
        mContext = QMApplication.context;
        mRowValues = new ContentValues();
        mTableName = tableName;
        mKeyName = QPDatabaseUtility.getObjectNameFrom(mTableName) + "Id";
        mKeyName = mKeyName.toLowerCase();
        mCursor = cursor;
        mDatabaseName = databaseName;
        mCursorIndex = mCursor.getPosition();
        QPDBContext dbCtx = getCurrentDBContext();
        QPDatabase database = QPDatabaseManagerImpl.getInstance(QMApplication.context).getQPDatabase(
                dbCtx, databaseName);
        mTableDef = database.getTable(tableName);
    }

    public ActiveRecord(String tableName, String databaseName) {
        mTableName = tableName;
        mKeyName = QPDatabaseUtility.getObjectNameFrom(mTableName) + "Id";
        mKeyName = mKeyName.toLowerCase();
        mDatabaseName = databaseName;
        mContext = QMApplication.context;
        mRowValues = new ContentValues();
        QPDBContext dbCtx = getCurrentDBContext();
        QPDatabase database = QPDatabaseManagerImpl.getInstance(QMApplication.context).getQPDatabase(
                dbCtx, databaseName);
        mTableDef = database.getTable(tableName);
    }

    public ActiveRecord(String tableName, String databaseName, String appId) {
        mTableName = tableName;
        mKeyName = QPDatabaseUtility.getObjectNameFrom(mTableName) + "Id";
        mKeyName = mKeyName.toLowerCase();
        mDatabaseName = databaseName;
        mContext = QMApplication.context;
        mRowValues = new ContentValues();
        // Unlike the other constructors, the database context comes from the given appId rather
        // than from the current event; that id must map to an event.
        QPDBContext dbCtx = getDBContext(appId);
        QPDatabase database = QPDatabaseManagerImpl.getInstance(QMApplication.context).getQPDatabase(
                dbCtx, databaseName);
        mTableDef = database.getTable(tableName);
    }

    /**
     * cursor is null
     */
    public ActiveRecord(JSONObject data, String tableName) {
        // Copies JSON fields into mRowValues and then attaches an existing _id. No cursor is set,
        // so every getter on this record reads only mRowValues.
        mTableName = tableName;
        mKeyName = QPDatabaseUtility.getObjectNameFrom(mTableName) + "Id";
        mKeyName = mKeyName.toLowerCase();
        mContext = QMApplication.context;
        Iterator<String> keys = data.keys();
        Hashtable<String, String> tabDef = null;
        mDatabaseName = "ConferenceDB";
        mRowValues = new ContentValues();
        QPDBContext dbCtx = getCurrentDBContext();
        QPDatabase db = QPDatabaseManagerImpl.getInstance(QMApplication.context).getQPDatabase(
                dbCtx, mDatabaseName);
        if (db != null) {
            tabDef = db.getTable(tableName);
        }
        while (keys.hasNext()) {
            String key = keys.next();
            try {
                // Keys are checked against the definition in their JSON case and stored
                // lowercased; when the database is null nothing is copied.
                if (db != null && tabDef.containsKey(key))
                    mRowValues.put(key.toLowerCase(), data.get(key).toString());
            } catch (JSONException e) {
                QL.with(this).e(e.getMessage());
            }
        }
        // Must run after the copy, because the lookup reads the object-id value from mRowValues.
        setExistingRowIdForRowValues(mDatabaseName);
    }

    public ActiveRecord(JSONObject data, String tableName, String databaseName) {
        mTableName = tableName;
        mKeyName = QPDatabaseUtility.getObjectNameFrom(mTableName) + "Id";
        mKeyName = mKeyName.toLowerCase();
        mContext = QMApplication.context;
        mDatabaseName = databaseName;
        Iterator<String> keys = data.keys();

        mRowValues = new ContentValues();

        QPDBContext dbCtx = getCurrentDBContext();
        QPDatabase qDatabase = QPDatabaseManagerImpl.getInstance(QMApplication.context)
                .getQPDatabase(dbCtx, mDatabaseName);

        Hashtable<String, String> tableColumns = qDatabase.getTable(tableName);

        while (keys.hasNext()) {
            String key = keys.next();
            try {
                // Unknown keys are logged as ignored, whereas the two-argument constructor drops
                // them without a log line.
                if (tableColumns.containsKey(key))
                    mRowValues.put(key.toLowerCase(), data.get(key).toString());
                else
                    QL.with(this).w(tableName + ": Column ignored = " + key);
            } catch (JSONException e) {
                QL.with(this).e(e.getMessage());
            }
        }
        // Uses the given database name for the lookup, the same one the columns were checked
        // against.
        setExistingRowIdForRowValues(databaseName);
    }

    /**
     * Builds the context for the current event: it takes the current quick-event id, or the
     * container app id when that is empty. If no event matches that id, the container's event
     * supplies the locale, but the context still carries the id chosen first.
     */
    @Deprecated
    protected static QPDBContext getCurrentDBContext() {
        QPMultiEventManager qpMultiEventManager = QPMultiEventManagerImpl.getInstance();
        String appId = qpMultiEventManager.getCurrentQuickEventId();

        if (TextUtils.isEmpty(appId)) {
            appId = qpMultiEventManager.getContainerAppId();
        }
        QPQuickEvent qpQuickEvent = qpMultiEventManager.getSnapEventByAppId(appId);

        if (qpQuickEvent == null) {
            qpQuickEvent = qpMultiEventManager.getSnapEventByAppId(qpMultiEventManager
                    .getContainerAppId());
        }

        // By this point an event must have been found, since its locale manager is read directly.
        String locale = qpQuickEvent.getQPEventLocaleManager().getSelectedLocale();
        QPDBContext dbCtx = new QPDBContext(appId, locale);
        return dbCtx;
    }

    /*
     * If a cursor isn't present or can't be positioned, use mRowValues.
     */
    @Override
    public String toString() {
        // Emits "(column, value) " pairs, taken from every cursor column at this record's row when
        // the cursor can move there, otherwise from mRowValues.
        String contents = "";

        if (mCursor != null && mCursor.moveToPosition(mCursorIndex)) {
            String[] keys = mCursor.getColumnNames();

            for (int i = 0; i < keys.length; i++) {
                contents += String.format("(%s, %s) ", keys[i], mCursor.getString(
                        mCursor.getColumnIndex(keys[i])));
            }
        } else {
            Set<Map.Entry<String, Object>> values = mRowValues.valueSet();
            Iterator iterate = values.iterator();
            while (iterate.hasNext()) {
                Map.Entry<String, Object> pair = (Map.Entry<String, Object>)iterate.next();
                contents += String.format("(%s, %s) ", pair.getKey(), pair.getValue().toString());
            }
        }

        return contents;
    }

    public boolean containsField(String name) {
        boolean containsField = false;

        // With a cursor, only its column names are checked, ignoring case. Without one, the exact
        // key is checked in mRowValues, whose keys are lowercased, so a mixed-case name is not
        // found there.
        if (mCursor != null) {
            String[] keys = mCursor.getColumnNames();

            for (int i = 0; i < keys.length; i++) {
                if (keys[i].equalsIgnoreCase(name)) {
                    return true;
                }
            }
        } else {
            containsField = mRowValues.containsKey(name);
        }

        return containsField;
    }

    public boolean exists() {
        boolean exists = false;

        // A record with no table name never counts as existing.
        if (!TextUtils.isEmpty(mTableName)) {
            String id = "";

            // getString checks row values before the cursor; without a cursor only mRowValues
            // counts, and an _id of "" counts as absent.
            if (mCursor != null) {
                id = getString(_id);
            } else if (mRowValues.containsKey(_id)) {
                id = mRowValues.getAsString(_id);
            }

            if (id != null && !TextUtils.isEmpty(id)) {
                exists = true;
            }
        }
        return exists;
    }

    /**
     * Records without an _id go through save(), which deletes or replaces depending on qmActive.
     * Records that have one are updated by their object-id key. Any exception is printed and
     * logged, and the loop moves on to the next record.
     */
    public static void save(ArrayList<? extends ActiveRecord> records) {
        for (ActiveRecord record : records) {
            try {
                if (!record.exists()) {
                    record.save();
                    QL.tag(TAG).d("Saved " + record.toString());
                } else {
                    record.update();
                }
            } catch (Exception e) {
                e.printStackTrace();
                // A null element makes record.exists() throw, so it reaches this handler, which
                // logs it separately.
                if (record == null) {
                    QL.tag(TAG).d("Cannot save null record");
                } else {
                    QL.tag(TAG).d("Failed to save record " + record.toString());
                }
            }
        }
    }

    /**
     * Example: "1" gives true, "0" gives false and "true" gives true, while "" or a missing column
     * gives false. A longer string such as "10" goes to parseBoolean and gives false.
     */
    public boolean isActive() {
        String activeString = getString(QMActive);
        if (TextUtils.isEmpty(activeString)) {
            return false;
        } else if (activeString.length() == 1) {
            return "1".equals(activeString);
        } else {
            return Boolean.parseBoolean(activeString);
        }
    }

    public void delete() throws ActiveRecordException {
        // Uses QPMultiEventManagerImpl's getAppId() for the context, not the current quick-event
        // id that the constructors use.
        delete(QPMultiEventManagerImpl.getInstance().getAppId());
    }

    /**
     * Resolves the context for an explicit app id with no fallback; the id must map to an event,
     * because its locale manager is read directly.
     */
    private static QPDBContext getDBContext(String appId) {
        QPMultiEventManager qpMultiEventManager = QPMultiEventManagerImpl.getInstance();
        QPQuickEvent qpQuickEvent = qpMultiEventManager.getSnapEventByAppId(appId);
        QPDBContext dbCtx = new QPDBContext(appId,
                qpQuickEvent.getQPEventLocaleManager().getSelectedLocale());
        return dbCtx;
    }

    public void delete(String appId) throws ActiveRecordException {

        // The value read under getKeyName (for example sessionId) is escaped and compared with the
        // mKeyName column (for example sessionid). A missing value reads as "" and becomes
        // sessionid=''.
        String stmt = "DELETE FROM " + mTableName + " WHERE " + mKeyName + "="
                + DatabaseUtils.sqlEscapeString(String.valueOf(getString(getKeyName())));
        try {
            QPDBContext dbCtx = getDBContext(appId);
            QPDatabase database = QPDatabaseManagerImpl.getInstance(QMApplication.context)
                    .getQPDatabase(dbCtx, mDatabaseName);
            // runQuery's cursor is closed straight away. Any failure in resolving the context or
            // running the statement is rethrown as ActiveRecordException with its message.
            database.runQuery(stmt).close();
        } catch (Exception ex) {
            throw new ActiveRecordException("Failed to delete: " + ex.getMessage());
        }
    }

    /**
     * Removes every row of the table and reports success as a boolean. Any failure, including an
     * app id without an event, returns false instead of throwing.
     */
    public static boolean deleteAll(String appId, String tableName, String databaseName) {
        String stmt = "DELETE FROM " + tableName;
        boolean deleted = false;

        try {
            QPDBContext dbCtx = getDBContext(appId);
            QPDatabase database = QPDatabaseManagerImpl.getInstance(QMApplication.context)
                    .getQPDatabase(dbCtx, databaseName);
            database.runQuery(stmt).close();
            deleted = true;
        } catch (Exception e) {
        }

        return deleted;
    }

    private void insert() throws Exception {
        insert(QPMultiEventManagerImpl.getInstance().getAppId());
    }

    private void insert(String appId) throws Exception {
        // An empty mRowValues skips the write entirely.
        if (mRowValues.size() > 0) {
            QPDBContext dbCtx = getDBContext(appId);
            QPDatabase database = QPDatabaseManagerImpl.getInstance(QMApplication.context)
                    .getQPDatabase(dbCtx, mDatabaseName);
            database.insert(mTableName, null, mRowValues);
        }
    }

    private void update() throws Exception {
        update(QPMultiEventManagerImpl.getInstance().getAppId());
    }

    /**
     * Writes all of mRowValues to rows whose mKeyName column equals this record's object id; with
     * no values nothing is sent.
     */
    private void update(String appId) throws Exception {
        if (mRowValues.size() > 0) {
            QPDBContext dbCtx = getDBContext(appId);
            String where = mKeyName + "="
                    + DatabaseUtils.sqlEscapeString(String.valueOf(getString(getKeyName())));
            QPDatabase database = QPDatabaseManagerImpl.getInstance(QMApplication.context)
                    .getQPDatabase(dbCtx, mDatabaseName);
            database.update(mTableName, mRowValues, where, null);
        }
    }

    protected void replace() throws Exception {
        replace(QPMultiEventManagerImpl.getInstance().getAppId());
    }

    protected void replace(String appId) throws Exception {
        if (mRowValues.size() > 0) {
            // The "qmtest" entry is removed from the values before writing, so it never reaches
            // the table.
            mRowValues.remove("qmtest");
            QPDBContext dbCtx = getDBContext(appId);
            QPDatabase database = QPDatabaseManagerImpl.getInstance(QMApplication.context)
                    .getQPDatabase(dbCtx, mDatabaseName);
            // Sends every pending value, including any _id filled in by
            // setExistingRowIdForRowValues, through QPDatabase.replace.
            database.replace(mTableName, null, mRowValues);
        }
    }

    /**
     * Copies the cursor row into mRowValues for each definition column the cursor also has. If the
     * cursor can't move to the row, each copied column gets "". Each error case only logs and
     * leaves mRowValues unchanged.
     */
    private void translate() {
        if (mTableDef == null || mTableDef.size() == 0) {
            QL.with(this).e("Table definition not found");
        } else if (mCursor == null) {
            QL.with(this).e("Cursor not initialized");
        } else if (mCursor.isClosed()) {
            QL.with(this).e("");
        } else {
            Enumeration<String> keys = mTableDef.keys();

            while (keys.hasMoreElements()) {
                String key = keys.nextElement();
                // Definition keys are trimmed for the cursor lookup, but stored lowercased and
                // untrimmed.
                int columnIndex = mCursor.getColumnIndex(key.trim());
                if (columnIndex == -1) {
                    continue;
                }

                String value = "";
                try {
                    if (mCursor.moveToPosition(mCursorIndex)) {
                        value = mCursor.getString(columnIndex);
                    }
                } catch (Exception e) {
                    QL.with(this).e("Error parsing " + key + " from cursor");
                }

                mRowValues.put(key.toLowerCase(), value);

            }
        }
    }

    /**
     * Sets a field value, first copying the cursor row into the row values
     * if none are loaded yet.
     */
    public void setValue(String key, Object value) {

        // Only the first write on a cursor-backed record triggers the copy, so mRowValues then
        // holds the whole row and update or replace send every column, not just the edited one.
        if (mRowValues.size() == 0 && mCursor != null) {
            translate();
        }
        // The value must not be null, since its string form is stored. For example,
        // setValue(QMActive, 0) stores "0" under "qmactive".
        mRowValues.put(key.toLowerCase(), value.toString());
    }

    public void save() throws Exception {
        save(QPMultiEventManagerImpl.getInstance().getAppId());
    }

    /**
     * Example: qmActive "0" gives getInt 0, so the row is deleted; "1" replaces it. A missing or
     * non-numeric value makes getInt return -1, which also replaces.
     */
    public void save(String appId) throws Exception {
        if (getInt(QMActive) == 0) {
            delete(appId);
        } else {
            replace(appId);
        }
    }

    /**
     * qmActive becomes "0", so the following save deletes the row by object id instead of storing
     * the flag.
     */
    public final void inactivate() throws Exception {
        setValue(QMActive, 0);
        save();
    }

    public long getId() {
        // Returns -1 when no _id can be read or parsed.
        return getLong(_id);
    }

    public String getObjectId() {
        String keyName = getKeyName();
        return (TextUtils.isEmpty(keyName)) ? "" : getString(keyName);
    }

    /**
     * Lowercases only the first letter of the derived name, so it keeps inner capitals where
     * mKeyName does not; get() lowercases it again when reading row values.
     */
    private String getKeyName() {
        String result;
        if (TextUtils.isEmpty(mTableName)) {
            result = "";
        } else {
            String objectKeyName = QPDatabaseUtility.getObjectNameFrom(mTableName) + "Id";
            result = objectKeyName.substring(0, 1).toLowerCase()
                    + objectKeyName.substring(1);
        }
        return result;
    }

    public String getDisplayName() {
        return "";
    }

    public String getTableName() {
        return mTableName;
    }

    private Object get(String key) {
        // After invalidate, mRowValues is null, so this returns null and the getters fall through
        // to the cursor.
        return (mRowValues == null || key == null) ? null : mRowValues.get(key.toLowerCase());
    }

    public boolean hasColumn(String column) {
        // The column is lowercased before lookup, whereas getColumnType below needs the
        // definition's exact key and a loaded definition.
        return (mTableDef == null || column == null) ? false : mTableDef.containsKey(column
                .toLowerCase());
    }

    public String getColumnType(String column) {
        return mTableDef.get(column);
    }

    public String getString(String key) {
        String result;

        // All the typed getters share this lookup order: mRowValues first, then the cursor column
        // at mCursorIndex. This one returns "" when neither has the key, and logs any exception
        // from the cursor.
        Object obj = get(key);
        if (obj == null) {
            result = "";
            try {
                if (mCursor != null && mCursor.moveToPosition(mCursorIndex)) {
                    result = mCursor.getString(mCursor.getColumnIndex(key));
                }
            } catch (Exception e) {
                QL.with(this).e(mTableName + ": No string found with key " + key);
            }
        } else {
            result = obj.toString();
        }

        return result;
    }

    public int getInt(String key) {

        // -1 is returned when the value is missing or not a whole number. For example, "12" gives
        // 12 while "12.5" fails to parse and gives -1.
        int num = -1;
        Object obj = get(key);
        if (obj == null) {
            try {
                if (mCursor != null && mCursor.moveToPosition(mCursorIndex)) {
                    num = mCursor.getInt(mCursor.getColumnIndex(key));
                }
            } catch (Exception e) {
                QL.with(this).e(mTableName + ": No int found with key " + key);
            }
        } else {
            try {
                num = Integer.parseInt(obj.toString());
            } catch (NumberFormatException e) {
                e.printStackTrace();
                QL.with(this).e("NumberFormatException: " + e.getMessage());
            }
        }

        return num;
    }

    public float getFloat(String key) {

        // As with getInt, -1 marks a missing or unparsable value, so a stored -1 can't be told
        // apart from a missing one.
        float num = -1;
        Object obj = get(key);
        if (obj == null) {
            try {
                if (mCursor != null && mCursor.moveToPosition(mCursorIndex)) {
                    num = mCursor.getFloat(mCursor.getColumnIndex(key));
                }
            } catch (Exception e) {
                QL.with(this).e(mTableName + ": No float found with key " + key);
            }
        } else {
            try {
                num = Float.parseFloat(obj.toString());
            } catch (NumberFormatException e) {
                QL.with(this).e("NumberFormatException: " + e.getMessage());
            }
        }

        return num;
    }

    public long getLong(String key) {

        // getId relies on this, so a record without _id reports -1.
        long num = -1;
        Object obj = get(key);
        if (obj == null) {
            try {
                if (mCursor != null && mCursor.moveToPosition(mCursorIndex)) {
                    num = mCursor.getLong(mCursor.getColumnIndex(key));
                }
            } catch (Exception e) {
                QL.with(this).e(mTableName + ": No long found with key " + key);
            }

        } else {
            try {
                num = Long.parseLong(obj.toString());
            } catch (NumberFormatException e) {
                QL.with(this).e("NumberFormatException: " + e.getMessage());
            }
        }

        return num;
    }

    public double getDouble(String key) {

        // Row values are parsed from their string form; cursor values come straight from
        // getDouble.
        double num = -1;
        Object obj = get(key);
        if (obj == null) {
            try {
                if (mCursor != null && mCursor.moveToPosition(mCursorIndex)) {
                    num = mCursor.getDouble(mCursor.getColumnIndex(key));
                }
            } catch (Exception e) {
                QL.with(this).e(mTableName + ": No double found with key " + key);
            }
        } else {
            try {
                num = Double.parseDouble(obj.toString());
            } catch (NumberFormatException e) {
                QL.with(this).e("NumberFormatException: " + e.getMessage());
            }
        }

        return num;
    }

    public boolean getBoolean(String key) {

        boolean result;
        Object obj = get(key);
        if (obj == null) {
            try {
                String flagValue = "";
                if (mCursor != null && mCursor.moveToPosition(mCursorIndex)) {
                    flagValue = mCursor.getString(mCursor.getColumnIndex(key));
                }
                // Cursor values count as true only when they read "1"; a missing cursor or row
                // yields "" and so false.
                result = flagValue.equalsIgnoreCase("1") ? true : false;
            } catch (Exception e) {
                result = false;
                QL.with(this).e(mTableName + ": No bool found with key " + key);
            }
        } else {
            if (obj == null) {
                result = false;
            } else {
                try {
                    String value = obj.toString();
                    // Row values follow isActive's rule: a single character is true only for "1",
                    // and longer strings go through Boolean.parseBoolean, so "TRUE" is true and
                    // "yes" is false.
                    if (!TextUtils.isEmpty(value) && value.length() == 1) {
                        result = (value.equals("1")) ? true : false;
                    } else {
                        result = Boolean.parseBoolean(value);
                    }
                } catch (Exception e) {
                    result = obj.toString().equals("1") ? true : false;
                }
            }
        }

        return result;
    }

    /**
     * Example: lowerFunction("title") returns LOWER(title), with nothing escaped.
     */
    protected final static String lowerFunction(String value) {
        return "LOWER("
                + value
                + ")";
    }

    /**
     * Example: castFunction("rank", "INTEGER") returns CAST(rank as  INTEGER), with two spaces
     * before the type.
     */
    protected final static String castFunction(String column, String castType) {
        return "CAST("
                + column
                + " as  "
                + castType
                + ")";
    }

    /**
     * Searches for an existing row with the same object id and, if found,
     * stores its _id in the row values.
     */
    private void setExistingRowIdForRowValues(String databaseName) {
        // The object id is read through getKeyName, so it comes from the values just copied; with
        // no value the lookup is skipped and no _id is set.
        String keyValue = getString(getKeyName());
        if (!TextUtils.isEmpty(keyValue)) {
            // Only the column name used in the query changes here. The new name stays in mKeyName,
            // so later delete and update calls use it as well.
            if (mKeyName.equalsIgnoreCase("adtypeid")) {
                mKeyName = "addtypeid";
            }
            try {
                QPDBContext dbCtx = getCurrentDBContext();
                QPDatabase database = QPDatabaseManagerImpl.getInstance(QMApplication.context)
                        .getQPDatabase(dbCtx, databaseName);
                if (database != null) {
                    // The key value is bound as a parameter rather than spliced into the SQL text.
                    Cursor existingARCursor = database.runQuery("SELECT _id FROM " + mTableName
                            + " WHERE " + mKeyName + "=? LIMIT 1", new String[] {
                            keyValue
                    });
                    if (existingARCursor.getCount() > 0) {
                        existingARCursor.moveToFirst();
                        // Storing _id makes exists() true, so the static save(list) then calls
                        // update for this record instead of save. Any failure is printed, and no
                        // _id is set.
                        mRowValues.put("_id",
                                existingARCursor
                                        .getInt(existingARCursor.getColumnIndex("_id")));
                    }
                    existingARCursor.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public Cursor getFragmentContent(String whereItem) {
        // The base class has no fragment content and returns null, so callers must handle null.
        return null;
    }

    public String getHeaderText() {
        return "";
    }

    /**
     * Take's a cursor and returns a list of active records and Headers.
     *
     * @throws NoSuchFieldException
     */
    public static ArrayList<Object> getActiveRecordsAndHeaders(
            Class<? extends ActiveRecord> activeRecordClass, Cursor inCursor, String orderBy,
            int orderByLength) throws NoSuchFieldException {

        // Groups consecutive rows by the first orderByLength characters of the orderBy column and
        // puts a Header before each new group; an orderByLength of 0 or less uses the whole value.
        // Rows must already be sorted by that column for each group to get a single header.
        Cursor cursor = inCursor;
        String currentHeaderName = "";
        ArrayList<Object> listOfActiveRecords = new ArrayList<Object>();

        Constructor<? extends ActiveRecord> activeRecordConstructor;
        try {
            // The class must declare a public (Cursor, int) constructor. ActiveRecord itself has
            // none, so passing ActiveRecord.class returns an empty list.
            activeRecordConstructor = activeRecordClass.getConstructor(Cursor.class, int.class);
        } catch (Exception e1) {
            e1.printStackTrace();
            return listOfActiveRecords;
        }

        if (cursor.getCount() > 0) {
            cursor.moveToFirst();
            for (int i = 0; i < cursor.getCount(); i++) {

                ActiveRecord qActiveRecord;
                try {
                    // Each record gets its row index i, so all of them share the cursor but read
                    // their own row.
                    qActiveRecord = activeRecordConstructor.newInstance(cursor, i);
                } catch (Exception e) {
                    e.printStackTrace();
                    continue;
                }

                try {
                    String headerValue = qActiveRecord.getString(orderBy);
                    // Example: orderBy "name" with length 1 turns "Alice" into "A", and a value
                    // shorter than the length is kept whole.
                    if (orderByLength > 0 && headerValue.length() >= orderByLength) {
                        headerValue = headerValue.substring(0, orderByLength);
                    }

                    // The first row starts a header unless the list already has entries. If its
                    // value is "", the empty list still forces a header, with an empty title;
                    // later "" values then join that group.
                    if (headerValue.equals(currentHeaderName)
                            && (!listOfActiveRecords.isEmpty() || headerValue.length() > 0)) {
                        listOfActiveRecords.add(qActiveRecord);
                    } else {

                        currentHeaderName = headerValue;
                        Header header = new Header();
                        header.setTitle(currentHeaderName);
                        header.setNumberOfCharactersForHeader(orderByLength);

                        listOfActiveRecords.add(header);
                        // A second instance is built for the same row, and that one goes into the
                        // list; the instance above is only used to read the header value.
                        ActiveRecord nextObject = activeRecordConstructor.newInstance(cursor, i);
                        listOfActiveRecords.add(nextObject);
                    }

                    // Advancing the cursor does not change what the records read, since each one
                    // reads by its own index.
                    cursor.moveToNext();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

        }

        return listOfActiveRecords;
    }

    public void invalidate() {
        if (mCursor != null) {
            // Closing the cursor also affects every other record built on the same cursor.
            mCursor.close();
            mCursor = null;
        }

        if (mRowValues != null) {
            mRowValues.clear();
            mRowValues = null;
        }

        // Afterwards exists() returns false, and the getters return "" or -1 because both sources
        // are gone.
        mTableName = "";
        mContext = null;
        mTableDef = null;
    }

    /**************************************************************************
     * INNER CLASS
     ***************************************************************************/

    /**
     * @description - Constructs queries for the ActiveRecord
     */
    @Deprecated
    public static class QueryBuilder {

        /**
         * Join kinds, rendered by JoinClause.getJoinType as lowercase SQL keywords.
         */
        @Deprecated
        public enum JOIN_TYPE {
            LEFT_OUTER_JOIN, INNER_JOIN
        }

        /**
         * Comma-joined select list. buildQueryString prefixes it with the lowercased from name
         * only when the list contains no "." and no "(".
         */
        private String mSelect = "";

        /**
         * Either "" or " DISTINCT ", placed right after SELECT.
         */
        private String mDistinct = "";

        /**
         * Clauses joined with AND in insertion order.
         */
        private ArrayList<String> mWhereClauses = new ArrayList<>();

        private ArrayList<JoinClause> mJoinClauses = new ArrayList<>();

        private ArrayList<OrderByClause> mOrderByClauses = new ArrayList<>();

        /**
         * Raw join text; when it is not blank, buildQueryString uses it instead of every
         * JoinClause.
         */
        private String mJoin = "";

        /**
         * Table name or subquery. Its lowercase form serves as the table alias and as the default
         * prefix for select items, joins and ordering.
         */
        private String mFrom = "";

        /**
         * Text built by setOrderBy; when it is not blank, mOrderByClauses are ignored.
         */
        private String mOrderBy = "";

        private QPDatabase mDatabase;

        /**
         * Text placed after LIMIT, either "N" or "offset, count".
         */
        private String mLimit = "";

        private String mGroupBy = "";

        private String mSubquery = "";

        public QueryBuilder () {
            // The database comes from the current event's context under the default database name,
            // and the builder keeps it for execute.
            QPDBContext dbCtx = getCurrentDBContext();
            this.mDatabase = QPDatabaseManagerImpl.getInstance(QMApplication.context)
                    .getQPDatabase(dbCtx, "ConferenceDB");
        }

        public QueryBuilder(Context context, String databaseName) {
            QPDBContext dbCtx = getCurrentDBContext();
            this.mDatabase = QPDatabaseManagerImpl.getInstance(context)
                    .getQPDatabase(dbCtx, databaseName);
        }

        public QueryBuilder(String databaseName, String appId) {
            QPDBContext dbCtx = getDBContext(appId);
            this.mDatabase = QPDatabaseManagerImpl.getInstance(QMApplication.context)
                    .getQPDatabase(dbCtx, databaseName);
        }


        /**
         *  Append formatted select fields. Allows compound strings and strings arrays.
         *
         *  @example and usage of: setSelect("id, name", zip, lon,lat);
         */
        public QueryBuilder setSelect(String... select) {

            // Items are appended without parsing, so setSelect("id, name", "zip") followed by
            // setSelect("city") gives "id, name, zip, city".
            for (String selectItem : select) {
                if (!TextUtils.isEmpty(mSelect))
                    mSelect += ", ";

                mSelect += selectItem;
            }

            return this;
        }

        /**
         * Append where clause elements. Combines with AND and allows string arrays.
         */
        public QueryBuilder setWhere(String...where) {
            int size = where.length;
            // Each element becomes its own clause, and buildQueryString puts AND between them.
            for (int i=0;i<size;i++) {
                mWhereClauses.add(where[i]);
            }

            return this;
        }

        /**
         * Allows for OR chaining of where clause elements.
         */
        public QueryBuilder setWhereOr(String...where) {
            int size = where.length;
            String whereOrStmt = "";
            // Example: setWhereOr("a=1", "b=2") adds "(a=1 OR b=2)"; calling it with no arguments
            // adds nothing.
            for (int i=0;i<size;i++) {
                if (!TextUtils.isEmpty(whereOrStmt)) {
                    whereOrStmt += " OR ";
                }
                whereOrStmt += where[i];
            }
            if (!TextUtils.isEmpty(whereOrStmt.trim())) {
                mWhereClauses.add("("+whereOrStmt+")");
            }
            return this;
        }

        /**
         * Append from clause
         */
        public QueryBuilder setFrom(String from) {
            // Replaces any earlier from, including a union set by setFromUnion.
            mFrom = from;
            return this;
        }

        /**
         * Append from clause in a sub query union structure
         */
        public QueryBuilder setFromUnion(String unionTable1, String unionTable2, String asName) {
            mFrom = "("+unionTable1+" UNION "+unionTable2+") as "+asName;
            return this;
        }

        /**
         * Append where clause elements for a "where key = value" created by the DatabaseUtils.sqlEscapeString() method
         */
        public QueryBuilder setWhereClause(String key, String value) {
            // sqlEscapeString wraps the value in single quotes and doubles any inner quote, so
            // ("name", "O'Neil") adds name='O''Neil'.
            String val = DatabaseUtils.sqlEscapeString(value);
            mWhereClauses.add(key + "=" + val);
            return this;
        }

        /**
         * Append where clause elements for a "where key != value" created by the DatabaseUtils.sqlEscapeString() method
         */
        public QueryBuilder setNotWhereClause(String key, String value) {
            String val = DatabaseUtils.sqlEscapeString(value);
            mWhereClauses.add(key + "!=" + val);
            return this;
        }

        /**
         * Append where clause elements combined using a AND statement
         * @tableName - The given table prefix
         * @key - The key to build the where clause
         */
        public QueryBuilder setWhereClause(String tableName, String key, String value) {
            String val = DatabaseUtils.sqlEscapeString(value);
            mWhereClauses.add(tableName + "." +key +"=" +val );
            return this;
        }

        /**
         * Append a case-insensitive where clause element combined using a AND statement
         * @key - The key to build the where clause
         */
        public QueryBuilder setWhereLowerClause(String key, String value) {
            String val = DatabaseUtils.sqlEscapeString(value);
            // Both sides are wrapped, for example LOWER(title)=LOWER('Keynote').
            mWhereClauses.add(ActiveRecord.lowerFunction(key) + "=" + ActiveRecord.lowerFunction(val) );
            return this;
        }

        public QueryBuilder addDistinct() {
            // Calling this again has no further effect; nothing turns DISTINCT back off.
            mDistinct = " DISTINCT ";
            return this;
        }

        /**
         *  Append a SQL statement that will preempt all join clause values
         */
        public QueryBuilder setJoin(String join) {
            mJoin = join;
            return this;
        }

        /**
         * Creates and join clause that will be applied in the order of the clause was added to the builder
         * @table - The table that is being joined into the initial query
         * @onParameter - Implies that a column of the same name would describe a homogeneous value for both tables
         */
        public QueryBuilder setJoinClause(JOIN_TYPE type, String table, String onParameter) {
            // Joins on a column of the same name in both tables; buildQueryString adds the
            // aliases.
            JoinClause jc = new JoinClause(type, table, onParameter);
            mJoinClauses.add(jc);
            return this;
        }

        /**
         * Same as setJoinClause with the exception that a different onParameter column can be provided
         * @overWrite - The column of the from table to join against
         */
        public QueryBuilder setJoinClause(JOIN_TYPE type, String table, String onParameter, String overWrite) {
            JoinClause jc = new JoinClause(type, table, onParameter, overWrite);
            mJoinClauses.add(jc);
            return this;
        }

        /**
         * Same as setJoinClause with the exception that a different onParameter column can be provided
         * @table2 - The table the overWrite column belongs to
         * @overWrite - The column to join against
         */
        public QueryBuilder setJoinClause(JOIN_TYPE type, String table, String onParameter, String table2, String overWrite) {
            // Example: table2 "speaker" with overWrite "id" gives "speaker.id", which
            // buildQueryString uses without a prefix because it contains a dot.
            JoinClause jc = new JoinClause(type, table, onParameter, table2 + "." + overWrite);
            mJoinClauses.add(jc);
            return this;
        }

        /**
         * Allows the user to write their own join statement.
         * Should be used sparingly and with a good eye.
         */
        public QueryBuilder setJoinClause(JOIN_TYPE type, String table, String clause, boolean canYouWriteIt) {
            // The clause text is placed after "on" unchanged; the boolean only selects this
            // constructor.
            JoinClause jc = new JoinClause(type, table, clause, canYouWriteIt);
            mJoinClauses.add(jc);
            return this;
        }

        public QueryBuilder setOrderBy(String... orderBy) {
            // Each item is turned into prefix.column, with an optional function and direction. The
            // items are rewritten inside the passed array, so a caller's own array holds the
            // qualified forms afterwards. Repeated calls append with ", ".
            String orderBy2 = "";

            for (int i = 0; i < orderBy.length; i++) {
                if (!TextUtils.isEmpty(orderBy2)) {
                    orderBy2 += ",";
                }

                String prefix = "";
                String function = "";
                String direction = "";

                // A plain item is split at its first space into column and direction.
                if (! orderBy[i].contains(")")) {
                    int indexOfExtraSpace = orderBy[i].indexOf(" ");
                    if (indexOfExtraSpace > -1) {
                        direction = orderBy[i].substring(indexOfExtraSpace);
                        orderBy[i] = orderBy[i].substring(0, indexOfExtraSpace);
                    }
                } else {
                    // A function item is split at the first space after its last ")". Example:
                    // "LOWER(title) DESC" gives direction " DESC" and keeps "LOWER(title)" for the
                    // steps below.
                    int indexOfClosingFunctionBracket = orderBy[i].lastIndexOf(")");
                    String lowerString = orderBy[i].substring(indexOfClosingFunctionBracket);
                    int indexOfExtraSpace = lowerString.indexOf(" ");
                    if (indexOfExtraSpace > -1) {
                        direction = lowerString.substring(indexOfExtraSpace);
                        orderBy[i] = orderBy[i].substring(0, indexOfClosingFunctionBracket + 1);

                    }
                }

                // Only the text between the first "(" and the first ")" is kept as the inner
                // column, with the name before "(" as the function.
                int indexOfStartBracket = orderBy[i].indexOf("(");
                int indexOfEndBracket = orderBy[i].indexOf(")");

                // Value is a function like cast or lower
                if (indexOfStartBracket > -1 && indexOfEndBracket > -1) {
                    function = orderBy[i].substring(0, indexOfStartBracket);
                    orderBy[i] = orderBy[i].substring(indexOfStartBracket + 1, indexOfEndBracket);
                }

                // Appropriate parent value
                int DotOperator = orderBy[i].indexOf(".");
                // Example: "speaker.name" gives prefix "speaker" and column "name".
                if (DotOperator > -1) {

                    prefix = orderBy[i].substring(0, DotOperator);
                    orderBy[i] = orderBy[i].substring(DotOperator + 1);
                }

                // Either inherit the table value or set With value to tablePrefix
                if (TextUtils.isEmpty(prefix)) {
                    // mFrom is used as given, so setFrom must come before setOrderBy for
                    // unqualified items to get a table. With an empty mFrom, "name" becomes
                    // ".name".
                    prefix = mFrom;
                }

                // Inner text containing " as ", as in CAST(x as INTEGER), gets no prefix, so the
                // cast is kept as written.
                if (!orderBy[i].contains(" as ")) {
                    orderBy[i] = prefix + "." + orderBy[i];
                }

                if (!TextUtils.isEmpty(function)) {
                    orderBy[i] = function + "(" + orderBy[i] + ")";
                }

                // Continuing the example with from Session, the item becomes "LOWER(Session.title)
                // DESC".
                orderBy[i] += direction;


                orderBy2 += orderBy[i];


            }

            if (!TextUtils.isEmpty(orderBy2)) {
                if (TextUtils.isEmpty(mOrderBy)) {
                    mOrderBy = orderBy2;
                }
                else {
                    mOrderBy += ", " + orderBy2;
                }
            }
            return this;
        }

        /**
         * Append order by clause with a given overWrite to supply the appropriate values
         */
        public QueryBuilder setOrderByWithOverride(String orderBy, String overWrite) {
            // Items stored here are used only when setOrderBy has produced nothing.
            OrderByClause obc = new OrderByClause(orderBy, overWrite);
            mOrderByClauses.add(obc);
            return this;
        }

        /**
         * Set or override limit value (LIMIT X)
         */
        public QueryBuilder setLimit(String limit) {
            mLimit = limit;
            return this;
        }

        /**
         * Set or override limit value (LIMIT X, Y)
         */
        public QueryBuilder setLimit(int offset, int limit) {
            // SQLite reads "LIMIT offset, count", so setLimit(20, 10) skips 20 rows and returns
            // the next 10.
            mLimit = offset + ", " + limit;
            return this;
        }

        /**
         * Set group by
         */
        public QueryBuilder setGroupBy(String groupBy) {
            mGroupBy = groupBy;
            return this;
        }

        @Deprecated
        public Cursor execute(String query) {
            // Runs the given SQL on this builder's database and ignores every collected part.
            return mDatabase.runQuery(query);
        }

        /**
         * Builds the query string and runs it, returning the resulting cursor
         */
        @Deprecated
        public Cursor execute() {
            // buildQueryString returns null when from or select is empty, and that null is what
            // reaches runQuery.
            String query = buildQueryString();
            return execute(query);
        }

        public String buildQueryString() {

            /**
             * An example of a complex string that is the output of this query builder
             *
             * SELECT event.name, namebadge.name, namebadge.logo FROM Event as event join Event as namebadge
             * on namebadge.name = 'sample' and namebadge.logo = 'sample.png' and namebadge.id = event.id
             * Left join PageOriginal as secondpage on secondpage.name = event.id ORDER BY event.name, namebadge.logo DESC
             */

            String query = null;

            // Both select and from are required; without them the method returns null and logs
            // nothing.
            if (!TextUtils.isEmpty(mFrom) && !TextUtils.isEmpty(mSelect)) {

                query = "SELECT " + mDistinct;

                // if the select variable was not formatted properly to begin with
                // Exception supplied for selects with count( and ( generally when an operator is applied
                if (mSelect.contains(".")) {
                    query += mSelect;
                } else if (mSelect.contains("(")) {
                    query += mSelect;
                } else {
                    // Example: select "name" with from "Session" gives "SELECT session.name". With
                    // "id, name", only the first item gets the prefix.
                    query += mFrom.toLowerCase() + "." + mSelect;
                }

                // Sub queries are used as they are, without an alias
                if (mFrom.toLowerCase().contains("select")) {
                    // A from containing "select" in any case is treated as a subquery and gets no
                    // alias.
                    query += " FROM " + mFrom;
                } else {
                    // The lowercased name becomes the alias, for example "FROM Session as
                    // session", which matches the prefixes added elsewhere.
                    query += " FROM " + mFrom + " as " + mFrom.toLowerCase();
                }

                // Handle join class
                if (!TextUtils.isEmpty(mJoin.trim())) {
                    query += " " + mJoin;
                } else if (mJoinClauses.size() > 0) {
                    for (int i = 0; i < mJoinClauses.size(); i++) {
                        JoinClause joinClause = mJoinClauses.get(i);

                        // Expect table values to be that of joined tables
                        int indexOfDotInJoinName = joinClause.tableToJoin.lastIndexOf(".");
                        // The alias is the part after the last dot of the joined name, lowercased
                        // below.
                        String joinTableAlias = joinClause.tableToJoin;
                        if (indexOfDotInJoinName > -1) {
                            joinTableAlias = joinTableAlias.substring(indexOfDotInJoinName + 1);
                        }

                        String joinStatement;
                        if (TextUtils.isEmpty(joinClause.joinStatement)) {
                            // Example: from Session with INNER_JOIN Room on roomId gives "inner
                            // join Room as room on room.roomId = session.roomId ".
                            String tempOnParameter = mFrom.toLowerCase() + "." + joinClause.onParameterOverwrite;
                            if (joinClause.onParameterOverwrite.contains(".")) {
                                tempOnParameter = joinClause.onParameterOverwrite;
                            }
                            joinStatement = joinClause.getJoinType()
                                    + " " + joinClause.tableToJoin
                                    + " as " + joinTableAlias.toLowerCase()
                                    + " on "
                                    + joinTableAlias.toLowerCase() + "." + joinClause.onParameter
                                    + " = " + tempOnParameter
                                    + " ";
                        } else {
                            joinStatement = joinClause.getJoinType()
                                    + " " + joinClause.tableToJoin
                                    + " as " + joinTableAlias.toLowerCase()
                                    + " on "
                                    + joinClause.joinStatement;
                        }

                        query += " " + joinStatement;
                    }
                }

                // Handle WHERE CLAUSE
                if (mWhereClauses.size() > 0) {
                    // Example: clauses "a=1" and "(b=2 OR c=3)" give " WHERE a=1 AND (b=2 OR
                    // c=3)".
                    String stmt = " WHERE ";
                    for (int i = 0; i < mWhereClauses.size(); i++) {
                        if (i > 0) {
                            stmt += " AND ";
                        }
                        stmt += mWhereClauses.get(i);
                    }
                    query += stmt;
                }

                // Handle group by
                if (!TextUtils.isEmpty(mGroupBy.trim())) {
                    // GROUP BY is added before ORDER BY and LIMIT, which is the order SQL
                    // requires.
                    query += " GROUP BY " + mGroupBy;
                }

                // HANDLE ORDER BY
                if (!TextUtils.isEmpty(mOrderBy.trim())) {
                    query += " ORDER BY " + mOrderBy;
                } else if (mOrderByClauses.size() > 0) {
                    String stmt = " ORDER BY ";
                    String orderBy = "";
                    for (int i = 0; i < mOrderByClauses.size(); i++) {
                        if (!TextUtils.isEmpty(orderBy)) {
                            orderBy += ",";
                        }

                        OrderByClause orderByClause = mOrderByClauses.get(i);

                        // Each item arrives with a leading space from getOrderBy, for example "
                        // session.name" or " speaker.name DESC".
                        String orderByItem = orderByClause.getOrderBy(mFrom);
                        orderBy += orderByItem;
                    }
                    stmt += orderBy;
                    query += stmt;
                }

                // Handle LIMIT
                if (!TextUtils.isEmpty(mLimit.trim())) {
                    query += " LIMIT " + mLimit;
                }

                // The finished query is logged under the SQL key before it is returned.
                QL.with(this).key(QL.LOG_KEY.SQL).i("query: " + query);
            }

            return query;
        }

        /**************************************************************************
         * PRIVATE CLASSES
         ***************************************************************************/

        private class JoinClause {

            /**
             * Field defaults hold until a constructor overwrites them; the hand-written
             * constructor leaves both onParameter fields as "".
             */
            public JOIN_TYPE type = JOIN_TYPE.LEFT_OUTER_JOIN;

            public String tableToJoin = "";

            public String onParameter = "";

            /**
             * Column compared on the from side. It equals onParameter unless given separately, and
             * is used without a prefix when it contains a dot.
             */
            public String onParameterOverwrite = "";

            /**
             * When not empty, buildQueryString puts this after "on" in place of the column
             * comparison.
             */
            public String joinStatement = "";

            public JoinClause(JOIN_TYPE type, String table, String onParameter) {
                this.type = type;
                this.tableToJoin = table;
                this.onParameter = onParameter;
                this.onParameterOverwrite = onParameter;
            }

            public JoinClause(JOIN_TYPE type, String table, String onParameter, String overWrite) {
                this.type = type;
                this.tableToJoin = table;
                this.onParameter = onParameter;
                this.onParameterOverwrite = overWrite;
            }

            public JoinClause(JOIN_TYPE type, String table, String statement, boolean canYouWriteIt) {
                this.type = type;
                this.tableToJoin = table;
                this.joinStatement = statement;
            }

            public String getJoinType() {
                String joinType = "";

                switch (type) {
                    case LEFT_OUTER_JOIN:
                        joinType = "left outer join";
                        break;
                    case INNER_JOIN:
                        joinType = "inner join";
                        break;
                }

                return joinType;
            }

        }

        private class OrderByClause {

            public String orderBy = "";

            public String overWrite = "";

            public String function = "";

            public String direction = "";

            /**
             * Splits the direction at the first space. It then takes a function name only when "("
             * is not the first character, searching the brackets in the original text:
             * "LOWER(name) DESC" gives function LOWER, column name and direction " DESC".
             */
            public OrderByClause(String orderBy, String overWrite) {

                this.orderBy = orderBy;
                this.overWrite = overWrite;

                int indexOfExtraSpace = orderBy.indexOf(" ");
                if (indexOfExtraSpace > -1) {
                    direction = orderBy.substring(indexOfExtraSpace);
                    this.orderBy = orderBy.substring(0, indexOfExtraSpace);
                }

                int indexOfStartBracket = orderBy.indexOf("(");
                int indexOfEndBracket = orderBy.indexOf(")");

                if (indexOfStartBracket > 0 && indexOfEndBracket > 0) {
                    function = orderBy.substring(0, indexOfStartBracket);
                    this.orderBy = orderBy.substring(indexOfStartBracket + 1, indexOfEndBracket);
                }

            }

            /**
             * Qualifies the column with the lowercased overWrite, or the lowercased from when none
             * is given; for example, overWrite "Speaker" gives " speaker.name". A function then
             * wraps the qualified column, and the direction follows it.
             */
            public String getOrderBy(String from) {

                String orderBy2 = "";
                if (TextUtils.isEmpty(this.overWrite)) {
                    orderBy2 = " " + from.toLowerCase() + "." + this.orderBy;
                } else {
                    orderBy2 = " " + this.overWrite.toLowerCase() + "." + this.orderBy;
                }

                if (!TextUtils.isEmpty(function)) {
                    orderBy2 = " " + function + "(" + orderBy2.trim() + ")";
                }

                orderBy2 += this.direction;

                return orderBy2;
            }
        }

        /**
         * Creates a string with the left operand being filtered by the escape string is the right operand
         * Example: QueryBuilder.createParameter("C", "currentName", "Sample")
         *          -> c.currentName='Sample'
         */
        public static String createParameter(String table, String key, String value) {
            String value2 = DatabaseUtils.sqlEscapeString(value);
            return table.toLowerCase() + "." + key + "=" + value2;
        }

        /**
         * Creates a string with the table and key combining variables
         * Example: QueryBuilder.createParameter("c", "id", "c2", "id");
         *          -> c.id=c2.id
         */
        public static String createParameter(String table1, String oldKey, String table2, String optionalNewKey) {
            return table1.toLowerCase() + "." + oldKey + "=" + table2.toLowerCase() + "." + optionalNewKey;
        }
    }

}
