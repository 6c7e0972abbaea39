/*
 * Maps one row of a SQLite table to and from a map of column values for QPObject records. A mapper
 * holds either a cursor plus a row index, or pending values in mRowValues, and each getter checks
 * the pending values first before reading the cursor row. The first setValue on a cursor-backed
 * mapper copies the whole cursor row into mRowValues, using the table definition, so later writes
 * carry every column. save deletes the row when qmActive is 0 and otherwise replaces it. The
 * finder methods use reflection to build QPObject subclasses around a new mapper over a query
 * cursor.
 */
package com.dralatix.core.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.text.TextUtils;

import com.dralatix.application.QMApplication;
import com.dralatix.core.data.QPDBContext;
import com.dralatix.core.tools.log.QL;
import com.dralatix.quickstart.configuration.QPMultiEventManagerImpl;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class QPDatabaseDataMapper implements QPDataMapper {
    
    /**
     * Uses QPObject's class name, so log lines from the static save and the finders carry that tag
     * rather than this class's name.
     */
    private static final String TAG = QPObject.class.getName();
    public static final String _id = "_id";
    public static final String QMActive = "qmActive";
    
    private String mTableName;
    private String mDatabaseName;
    private Context mContext;
    private Hashtable<String,String> mTableDef;
    private QPDatabaseManager mDBManager;
    /**
     * Every constructor calls init, which overwrites this with the lowercased key name derived
     * from the table, such as "categoryid" for table "categories".
     */
    private String mKeyName = "objectid";
    private QPDBContext mDBContext;
    
    /**
     * Pending column values. Keys are lowercased by setValue and translate, and get lowercases the
     * name it looks up, so lookups ignore case. It is null after invalidate.
     */
    private ContentValues mRowValues = new ContentValues();
    /**
     * May be shared with other mappers over the same result set, so the row is tracked separately
     * in mCursorIndex and not by the cursor's current position.
     */
    protected Cursor mCursor = null;
    /**
     * Every cursor read first calls moveToPosition with this index, so reads stay correct even if
     * another holder has moved the cursor.
     */
    private int mCursorIndex = 0;

    public QPDatabaseDataMapper(QPDBContext context, String tableName, String databaseName) {
        init(context, databaseName, tableName);
    }
    
    public QPDatabaseDataMapper(QPDBContext context, String tableName, String databaseName, long rowId) {
        this.init(context, databaseName, tableName);
        // The cursor is left unpositioned and the index stays 0, so reads go to the first matching
        // row when they move the cursor there.
        this.mCursor = new QPDatabaseQuery(context, databaseName).
                setSelect("*").
                setFrom(this.mTableName).
                setWhere(_id+"="+rowId).
                execute();
    }

    public QPDatabaseDataMapper(QPDBContext context, String tableName, String databaseName, Cursor cursor) {
        this.init(context, databaseName, tableName);
        this.mCursor = cursor;
        // Captures the cursor's position at this moment, so callers must move the cursor to the
        // wanted row first, as find and findObject do with moveToFirst.
        this.mCursorIndex = mCursor.getPosition();
    }
    
    public QPDatabaseDataMapper(QPDBContext context, String tableName, String databaseName, Cursor cursor,int index) {
        this.init(context, databaseName, tableName);
        this.mCursor = cursor;
        // The given index wins over the cursor's current position, which lets many mappers share
        // one cursor, one row each.
        this.mCursorIndex = index;
    }
    
    public QPDatabaseDataMapper(QPDBContext context, String tableName, String databaseName, String objectId) {
        this.init(context, databaseName, tableName);
        // Matches the lowercased key column against the quoted objectId, for example
        // categoryid='A1'.
        this.mCursor = new QPDatabaseQuery(context, databaseName)
            .setSelect("*")
            .setFrom(mTableName)
            .setWhere(mKeyName+"="+sqlQuote(objectId))
            .execute();
    }

    /**
     * Parameters run (databaseName, tableName), the reverse of the constructors' order, and the
     * constructors pass them swapped to match. The manager is fetched with the application
     * context.
     */
    protected void init(QPDBContext context, String databaseName, String tableName) {
        this.mDatabaseName = databaseName;
        this.mTableName = tableName;
        this.mKeyName = (getObjectNameFrom(this.mTableName) + "Id").toLowerCase();
        this.mDBContext = context;
        mDBManager = QPDatabaseManagerImpl.getInstance(QMApplication.context);
    }

    // Quotes a value as an SQL string literal, escaping embedded quotes.
    private static String sqlQuote(String value) {
        // A null value becomes the text literal 'null', which only matches the string "null" and
        // not SQL NULL.
        return value == null ? "'null'" : DatabaseUtils.sqlEscapeString(value);
    }

    /**
     * Copies only JSON keys that exactly match a column name in the table definition, with each
     * value stored as its string form. It then looks up the _id of any existing row with the same
     * key, so a later replace overwrites that row.
     */
    public void setValuesWithJSON(JSONObject jsonObj){
        getTableDefinition();
        Iterator<String> jsonIterator = jsonObj.keys();
        while (jsonIterator.hasNext()) {
            String key = jsonIterator.next();
            try {
                if(mDBManager != null && this.mTableDef.containsKey(key)) {
                   setValue(key, jsonObj.get(key).toString());
                }
            } catch(JSONException e) {
                // A failing key is logged and skipped, and the remaining keys are still copied.
                QL.with(this).e(e.getMessage());
            }
        }
        // Must run after the values are set, because it reads the key value from mRowValues.
        setExistingRowIdForRowValues(mDBContext, this.mDatabaseName);
    }
    
    @Override
    public String toString() {
        String contents = "";
        // Prefers the cursor row whenever it can be reached, so pending edits made with setValue
        // are not shown while a cursor is attached.
        if(mCursor != null && mCursor.moveToPosition(this.mCursorIndex)) {
            
            String[] keys = mCursor.getColumnNames();
            for(int i = 0; i<keys.length; i++) {
                contents = contents + String.format("(%s, %s) ", keys[i], 
                        mCursor.getString( 
                                mCursor.getColumnIndex(
                                        keys[i])));
            }
        } else {
            for (Map.Entry<String, Object> pair : mRowValues.valueSet()) {
                contents = contents + String.format("(%s, %s) ", pair.getKey(), pair.getValue().toString());
            }
        }
      return contents;
    }
    
    public boolean containsField(String fieldName){
        // With a cursor, the match ignores case against the cursor's columns and pending values
        // are not consulted. Without one, the lookup is exact against lowercased keys, so "Name"
        // is not found but "name" is.
        if(mCursor != null) {
            
            String[] keys = mCursor.getColumnNames();
            for(int i = 0; i<keys.length; i++) {
                if(keys[i].equalsIgnoreCase(fieldName)) {
                    return true;
                }
            }
        } else {
            return mRowValues.containsKey(fieldName);
        }
        return false;
    }
    
    @Override
    public boolean exists() {
    	// A record exists when its _id reads as non-empty. An invalidated mapper has an empty
    	// table name and so always reports false.
    	boolean doesExist = false;
    	if(!TextUtils.isEmpty(this.mTableName)) {
    		String id = "";
    		if(mCursor != null) {
    			id = this.getString(_id);
    		}else if (this.mRowValues.containsKey(_id)){
    			id = this.mRowValues.getAsString(_id);
    		}
    		if(id != null && !TextUtils.isEmpty(id)  ){
    			doesExist = true;
    		}
    	}
    	return doesExist;
    }
    
    /**
     * Records that do not yet exist are saved and existing ones are updated. An exception is
     * logged per record and the loop goes on. A null element throws inside the try and takes the
     * "Cannot save null record" branch.
     */
    public static void save(ArrayList<? extends QPObject> objects){
        for (QPObject object : objects) {
            try {
                if(!object.exists()){
                    object.save();
                    QL.tag(TAG).d("Saved "+object.toString());
                } else {
                    object.update();
                }
            } catch (Exception e) {
                e.printStackTrace();
                if (object == null) {
                    QL.tag(TAG).d("Cannot save null record");
                } else {
                    QL.tag(TAG).d("Failed to save record " + object.toString());
                }
            }
        }
    }
    
    @Override
    public boolean isActive() {
        // A missing value gives false. A one-character value is true only for "1", so "0" and "t"
        // are false. Longer values go through Boolean.parseBoolean, where "TRUE" is true and "yes"
        // is false.
        String qmActive = getString(QMActive);
        if(TextUtils.isEmpty(qmActive)) {
            return false;
        } else if (qmActive.length() == 1) {
            return "1".equals(qmActive);
        }
        return Boolean.parseBoolean(qmActive);
    }
    
    @Override
    public void delete() throws QPDataMapperException {
        // Uses the app id from QPMultiEventManagerImpl, while save() uses the app id from
        // mDBContext.
        this.delete(QPMultiEventManagerImpl.getInstance().getAppId());
    }
    public void delete(String appId) throws QPDataMapperException {
        // Matches the lowercased key column against the key value read through getString, which
        // takes a pending value first and the cursor otherwise.
        String stmt = "DELETE FROM "+ this.mTableName +" WHERE " + mKeyName + "=" + sqlQuote(this.getString(this.getKeyName()));
        try {
            QPDatabase qdb = QPDatabaseManagerImpl.getInstance(this.mContext).getQPDatabase(mDBContext, this.mDatabaseName);
            // The DELETE runs through runQuery and the returned cursor is closed at once. Any
            // failure is rethrown as QPDataMapperException carrying the cause's message.
            qdb.runQuery(stmt).close();
        } catch (Exception e) {
            throw new QPDataMapperException("Failed to delete: " + e.getMessage());
        }
    }
    
    private void insert() throws Exception {
        insert(QPMultiEventManagerImpl.getInstance().getAppId());
    }
    
    private void insert(String appId) throws Exception {
        // With no pending values nothing is written, so a mapper that was only read from the
        // cursor inserts nothing.
        if(mRowValues.size() > 0) {
            QPDatabaseManagerImpl.getInstance(this.mContext).getQPDatabase(mDBContext, this.mDatabaseName).insert(this.mTableName, null, this.mRowValues);
        }
    }

    @Override
    public void update() throws Exception {
        this.update(QPMultiEventManagerImpl.getInstance().getAppId());
    }
    
    private void update(String appId) throws Exception {
        if(mRowValues.size() > 0) {
            // The WHERE clause uses the current key value, so changing the key column through
            // setValue makes the update target the row with the new key.
            String where = mKeyName + "=" + sqlQuote(this.getString(this.getKeyName()));
            QPDatabaseManagerImpl.getInstance(this.mContext).getQPDatabase(mDBContext, this.mDatabaseName).update(this.mTableName, mRowValues, where, null);
        }
    }
    
    protected void replace() throws Exception {
        this.replace(QPMultiEventManagerImpl.getInstance().getAppId());
    }
    
    protected void replace(String appId) throws Exception {
        if(mRowValues.size() > 0) {
            // The qmtest entry is dropped from the pending values before the write, so it is never
            // stored by replace.
            mRowValues.remove("qmtest");
            // Without a usable _id, leave it out so an existing record is not replaced by it.
            if(mRowValues.getAsInteger("_id") == null) {
                mRowValues.remove("_id");
            }
            // Writes the full pending map. After setValue on a cursor row this includes every
            // column copied by translate.
            QPDatabaseManagerImpl.getInstance(this.mContext).getQPDatabase(mDBContext, this.mDatabaseName).replace(this.mTableName, null, this.mRowValues);
        }
    }
    
    private Hashtable<String, String> getTableDefinition() {
        // Cached, but fetched again whenever it is null or empty. The map runs from column name to
        // column type, as getColumnType returns it.
        if(mTableDef == null || mTableDef.isEmpty()) {
            QPDatabase qdb = mDBManager.getQPDatabase(mDBContext, this.mDatabaseName);
            this.mTableDef = qdb.getTable(mTableName);
        }
        return mTableDef;
    }
    
    /**
     * Needs mTableDef to be loaded first, which setValue does by calling getTableDefinition before
     * this.
     */
    private void translate() {
        if(mTableDef == null || mTableDef.size() == 0) {
            QL.with(this).w(String.format("Table definition not found for %s",mTableName));
        } else {
            if(this.mCursor == null) {
                QL.with(this).e("Cursor not initialized");
            } else if(this.mCursor.isClosed()) {
                QL.with(this).e("");
            } else {
                // Each defined column gets an entry. If the column is absent from the cursor, or
                // the row cannot be reached, the read throws or is skipped and "" is stored, so
                // missing columns end up as empty strings rather than being left out.
                Enumeration<String> tableDefKeys = mTableDef.keys();
                while(tableDefKeys.hasMoreElements()){
                    String defKey = tableDefKeys.nextElement();
                    String cursorVal ="";
                    try {
                        if(mCursor.moveToPosition(this.mCursorIndex)){
                            // Names from the table definition are trimmed before the cursor
                            // lookup.
                            cursorVal = mCursor.getString(mCursor.getColumnIndex(defKey.trim()));
                        }
                    } catch (Exception e) {
                        QL.with(this).e("Error parsing "+defKey+ " from cursor");
                    } 
                    mRowValues.put(defKey.toLowerCase(), cursorVal);
                }
            }
        }
    }
    
    public void setValue(String columnName, Object value) {
        // The copy happens only while mRowValues is empty, so it runs once. For example, a cursor
        // row {categoryid:"7", name:"A"} followed by setValue("Name","B") gives {categoryid:"7",
        // name:"B"}.
        if(mRowValues.size() == 0 && mCursor != null){
            this.getTableDefinition();
            this.translate();
        }
        // The value must not be null because toString is called on it. Numbers are stored as text,
        // so setValue("qmActive", 0) stores "0".
        mRowValues.put(columnName.toLowerCase(), value.toString());
    }
    
    public void setValue(String columnName, Boolean value) {
        // Unboxing requires a non-null Boolean.
        this.setValue(columnName, value.booleanValue());
    }
    
    public void setValue(String columnName, boolean value) {
        // Stored as "1" or "0", which isActive, getBoolean and getInt all read back as true/false
        // or 1/0.
        this.setValue(columnName, value == true ? "1" : "0");
    }
    
    @Override
    public void save() throws Exception {
        this.save(mDBContext.getAppId());
    }
    
    public void save(String appId) throws Exception{
        // getInt returns -1 when qmActive is missing or not an integer, so only an explicit 0
        // deletes. For example, "true" or "false" gives -1 and leads to replace, not delete.
        if(this.getInt(QMActive) == 0) {
            this.delete(appId);
        } else {
            this.replace(appId);
        }
    }
    
    public final void inactivate() throws Exception {
        // The int goes through the Object overload and becomes "0". With this class's save, getInt
        // then reads 0 and the row is deleted.
        this.setValue(QPDatabaseDataMapper.QMActive, 0);
        this.save();
    }
    
    public long getId() {
      // Returns -1 when no _id is pending and none can be read from the cursor.
      return this.getLong(QPDatabaseDataMapper._id);
    }
    
    @Override
    public String getObjectId() {
        String keyName = getKeyName();
        if(TextUtils.isEmpty(keyName)) {
            return "";
        }
        return this.getString(keyName);
    }
    
    @Override
    public String getKeyName(){
        String keyName;
        
        if(TextUtils.isEmpty(this.mTableName)) {
            keyName = "";
        } else {
            keyName = getObjectNameFrom(this.mTableName) + "Id";
            keyName = keyName.substring(0, 1).toLowerCase() + keyName.substring(1);
        }
        
        return keyName;
    }
    
    public String getDisplayName() {
        return "";
    }
    
    public String getTableName() {
        return this.mTableName;
    }
     private Object get(String columnName){
        // Returns null after invalidate or for a null name, which sends each getter to its cursor
        // fallback or its default.
        return (mRowValues == null || columnName == null) ? null : this.mRowValues.get(columnName.toLowerCase());
    }

    public boolean hasColumn(String columnName) {
        // The case is ignored here but not in getColumnType. The result is false until the table
        // definition has been loaded, which happens through setValuesWithJSON or the first
        // setValue on a cursor-backed mapper.
        return (this.mTableDef == null || columnName == null) ? false : this.mTableDef.containsKey(columnName.toLowerCase()) ;
    }
    
    /**
     * If the column name exists in the table, the corresponding data type is returned, otherwise null.
     * 
     * @param columnName
     * @return the column's data type
     */
    public String getColumnType(String columnName) {
        // Exact-case lookup, and null until the table definition has been loaded.
        return this.mTableDef == null ? null : this.mTableDef.get(columnName);
    }
    
    /**
     * A pending value wins over the cursor. A missing column, an unreachable row or no cursor all
     * give "".
     */
    public String getString(String columnName){
        String val;
        Object value = this.get(columnName);
        if( value == null) {
            val = "";
            try {
                if(mCursor != null && mCursor.moveToPosition(this.mCursorIndex)) {
                    val =  mCursor.getString(mCursor.getColumnIndex(columnName));
                }
            } catch (Exception e) {
                QL.with(this).e(this.mTableName + ": No string found with key " + columnName);
            }
        } else {
            val = value.toString();
        }
        return val;
    }
    
    public int getInt(String columnName){
        // -1 marks a value that is missing or cannot be parsed, which save depends on to tell an
        // absent qmActive from 0.
        int val = -1;
        Object obj = this.get(columnName);
        if(obj == null) {
            
            try {
                if(mCursor != null && mCursor.moveToPosition(this.mCursorIndex)) {
                    val = mCursor.getInt(mCursor.getColumnIndex(columnName));
                }
            } catch (Exception e) {
                QL.with(this).e(this.mTableName + ": No int found with key " + columnName);
            }
        } else {
            try{
            // Pending values are parsed as integers, so "1.5" or "true" logs a
            // NumberFormatException and returns -1.
            val = Integer.parseInt(obj.toString());
            } catch (NumberFormatException e) {
                e.printStackTrace();
                QL.with(this).e("NumberFormatException: " + e.getMessage());
            }  
        }
        return val;
    }
    
    public float getFloat(String columnName){
        // Same fallback order and -1 default as getInt, parsing pending text with
        // Float.parseFloat.
        float val = -1;
        Object obj = this.get(columnName);
        if(obj == null) {
            try {
                if(mCursor != null && mCursor.moveToPosition(this.mCursorIndex)) {
                    val =  mCursor.getFloat(mCursor.getColumnIndex(columnName));
                }
            } catch (Exception e) {
                QL.with(this).e(this.mTableName + ": No float found with key " + columnName);
            }    
        } else {
            try{
                val = Float.parseFloat(obj.toString());
            } catch (NumberFormatException e) {
                QL.with(this).e("NumberFormatException: " + e.getMessage());
            }  
        }
        return val;
    }
    
    public long getLong(String columnName){
        // Same fallback order and -1 default as getInt, parsing pending text with Long.parseLong.
        long val = -1;
        Object obj = this.get(columnName);
        if(obj == null) {
            try {
                if(mCursor != null && mCursor.moveToPosition(this.mCursorIndex)) {
                    val = mCursor.getLong(mCursor.getColumnIndex(columnName));
                }
            } catch (Exception e) {
                 QL.with(this).e(this.mTableName + ": No long found with key " + columnName);
            }    
        } else {
            try{
                val = Long.parseLong(obj.toString());
            } catch (NumberFormatException e) {
                QL.with(this).e("NumberFormatException: " + e.getMessage());
            } 
        }
        return val;
    }
    
    public double getDouble(String columnName){
        // Same fallback order and -1 default as getInt, parsing pending text with
        // Double.parseDouble.
        double val = -1;
        Object obj = this.get(columnName);
        if(obj == null) {
            
            try {
                if(mCursor != null && mCursor.moveToPosition(this.mCursorIndex)) {
                    val = mCursor.getDouble(mCursor.getColumnIndex(columnName));
                }
            } catch (Exception e) {
                QL.with(this).e(this.mTableName + ": No double found with key " + columnName);
            }
        } else {
            try{
                val = Double.parseDouble(obj.toString());
            } catch (NumberFormatException e) {
                QL.with(this).e("NumberFormatException: " + e.getMessage());
            } 
        }
        return val;
    }

    public boolean getBoolean(String columnName) {
        // The two sources differ. A cursor value is true only when it equals "1" ignoring case, so
        // "true" read from the cursor is false, while a pending "true" is true.
        boolean val = false;
        Object obj = this.get(columnName);
        if(obj == null) {
            try {
                val = false;
                String dbVal = "";
                if(mCursor != null && mCursor.moveToPosition(this.mCursorIndex)) {
                    dbVal = mCursor.getString(mCursor.getColumnIndex(columnName));
                } 
                // A null cell read from the cursor makes this throw, and the catch leaves the
                // result false.
                val = dbVal.equalsIgnoreCase("1");
            } catch (Exception e) {
                QL.with(this).e(this.mTableName + ": No bool found with key " + columnName);
            }
        } else {
            if(obj == null) {
                val = false;
            } else {
                try{
                    String value = obj.toString();
                    // One-character pending values are true only for "1". Longer ones use
                    // Boolean.parseBoolean, so "TRUE" is true.
                    if(!TextUtils.isEmpty(value) && value.length() == 1) {
                            val = value.equals("1");
                    } else {
                            val = Boolean.parseBoolean(value);
                    }
                } catch(Exception e) {
                     val = obj.toString().equals("1");
                }
            }
        }
       
        return val;
    }
    
    /**
     * Builds an SQL expression for query text. The field is inserted as given, without quoting.
     */
    protected static final String lowerFunction(String field) {
        return "LOWER(" + field + ")";
    }
    
    /**
     * For example, castFunction("price", "REAL") gives "CAST(price as  REAL)".
     */
    protected static final String castFunction(String field, String type) {
        return "CAST(" + field + " as  " + type + ")";
    }
    
    /**
     * Finds the _id of the stored row whose key column equals the pending key value, passing the
     * value as a bound parameter. It puts that _id into mRowValues so a later replace overwrites
     * that row. Nothing happens when the key is empty or no row matches, and errors are only
     * printed.
     */
    private void setExistingRowIdForRowValues(QPDBContext context, String databaseName) {
        String keyValue = this.getString(this.getKeyName());
        if(!TextUtils.isEmpty(keyValue)) {
            try {
                QPDatabase qdb = QPDatabaseManagerImpl.getInstance(QMApplication.context).getQPDatabase(context, databaseName);
                if(qdb != null) {
                    Cursor existingARCursor = qdb.runQuery(
                            "SELECT "+QPDatabaseDataMapper._id +" FROM "+ this.mTableName +
                            " WHERE " + mKeyName + "=? LIMIT 1", new String[] {keyValue});
                    // LIMIT 1 means only the first matching row's _id is taken.
                    if(existingARCursor.getCount() > 0) {
                        existingARCursor.moveToFirst();
                        mRowValues.put(QPDatabaseDataMapper._id, existingARCursor.getInt(
                                existingARCursor.getColumnIndex(QPDatabaseDataMapper._id)));
                    }
                    existingARCursor.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
    
    public Cursor getFragmentContent(String fragmentId) {
        return null;
    }

    public String getHeaderText(){
        return "";
    }

    /**
     * Makes a plural table name singular: "categories" becomes "category" and "users" becomes
     * "user". Any other name ending in "s" just loses that letter. An empty name is returned as
     * is.
     */
    public static String getObjectNameFrom(String tableName){
        String objectName = tableName;
        int length = objectName.length();
        if(length != 0) {
            // Accounting for irregular plural conjugations.
            if(objectName.endsWith("ies")) {
                // Remove the last 3 letters
                // then add back the last 'y' to account for 
                // 'ies' to 'y' conversion (e.g. categories to category) 
                objectName = objectName.substring(0, length - 3) + "y";
            } else if(objectName.charAt(length-1) == 's'){
                objectName = objectName.substring(0, length-1);
            }
        }
        return objectName;
    }
    
    /**
     * Closes the cursor even when other mappers share it, and drops the pending values and the
     * table name. Afterwards getters return their defaults and exists is false. setValue would
     * throw, because mRowValues is null.
     */
    public void invalidate() {
        if(this.mCursor != null) {
            this.mCursor.close();
            this.mCursor = null;
        }
        if(this.mRowValues != null) {
            this.mRowValues.clear();
            this.mRowValues = null;
        }
        this.mTableName = "";
        this.mContext = null;
        this.mTableDef = null;
    }
    
    @Override
    public ContentValues getData(){
      // Returns the live pending map itself, so changes made by the caller affect later writes. It
      // is null after invalidate.
      return this.mRowValues;
    }

    @Override
    public QPObject findObject(Class<? extends QPObject> qpClass, String objectId) {
        if(objectId == null) {
            return null;
        }
        try {
            Constructor<? extends QPObject> c = qpClass.getConstructor(
                    QPDBContext.class, QPDatabaseDataMapper.class);
            // The cast picks the constructor argument type for the null.
            QPObject obj = c.newInstance(this.mDBContext,(QPDatabaseDataMapper) null);
            Cursor cursor = new QPDatabaseQuery(this.mDBContext, obj.getDbName()).
                    setSelect("*").
                    setFrom(obj.getTableName()).
                    setWhereClause(obj.getKeyName(),objectId).
                    execute();
            if (cursor.getCount() > 0) {
                QL.tag(TAG).e("Duplicate key found in table: "
                        + objectId);
                cursor.moveToFirst();
                QPDatabaseDataMapper dm = new QPDatabaseDataMapper(this.mDBContext, obj.getTableName(),
                        obj.getDbName(),
                        cursor);
                obj = c.newInstance(this.mDBContext, dm);
                return obj;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } 
        return null;
    }

    @Override
    public Cursor findAll(Class<? extends QPObject> qpClass, String where) {
        if(where == null) {
            return null;
        }
        try {
            Constructor<? extends QPObject> c = qpClass.getConstructor(
                    QPDBContext.class, QPDatabaseDataMapper.class);
            QPObject obj = c.newInstance(this.mDBContext,(QPDatabaseDataMapper) null);
            Cursor cursor = new QPDatabaseQuery(this.mDBContext, obj.getDbName()).
                    setSelect("*").
                    setFrom(obj.getTableName()).
                    setWhere(where).
                    execute();
            if (cursor.getCount() > 0) {
               cursor.moveToFirst();
               return cursor;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } 
        return null;
    }

    @Override
    public QPObject find(Class<? extends QPObject> qpClass, String where) {
        if(where == null) {
            return null;
        }
        try {
            Constructor<? extends QPObject> c = qpClass.getConstructor(QPDBContext.class, QPDatabaseDataMapper.class);
            QPObject obj = c.newInstance(this.mDBContext,(QPDatabaseDataMapper) null);
            Cursor cursor = new QPDatabaseQuery(this.mDBContext, obj.getDbName()).
                    setSelect("*").
                    setFrom(obj.getTableName()).
                    setWhere(where).
                    setLimit("1").
                    execute();
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                QPDatabaseDataMapper dm = new QPDatabaseDataMapper(this.mDBContext, obj.getTableName(),
                        obj.getDbName(),
                        cursor);
                obj = c.newInstance(this.mDBContext, dm);
                return obj;
            } 
        } catch (Exception e) {
            e.printStackTrace();
        } 
        return null;
    }

    @Override
    public void delete(String tableName,String where,String appId) throws QPDataMapperException {
        if(where == null) {
            return;
        }
        try {
            
            String stmt = "DELETE FROM "+ tableName +" WHERE " + getKeyName() + "=" + sqlQuote(this.getString(this.getKeyName()));
            QPDatabase qdb = QPDatabaseManagerImpl.getInstance(this.mContext).getQPDatabase(mDBContext, this.mDatabaseName);
            qdb.runQuery(stmt).close();
        } catch (Exception e) {
            throw new QPDataMapperException("Failed to delete: " + e.getMessage());
        }
    }
    
    @Override
    public void deleteWhere(Class<? extends QPObject> qpClass, String where,String appId) throws QPDataMapperException {
        if(where == null) {
            return;
        }
        try {
            QPObject obj = qpClass.newInstance();
            String stmt = "DELETE FROM "+ obj.getTableName() +" WHERE " + where;
            QPDatabase qdb = QPDatabaseManagerImpl.getInstance(this.mContext).
                    getQPDatabase(mDBContext, this.mDatabaseName);
            qdb.runQuery(stmt).close();
        } catch (Exception e) {
            throw new QPDataMapperException("Failed to delete: " + e.getMessage());
        }
        
    }
    
}
