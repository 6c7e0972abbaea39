package com.dralatix.core.database;

import android.database.Cursor;
import android.text.TextUtils;

import com.dralatix.core.data.QPDBContext;
import com.dralatix.core.tools.log.QL;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Base class for database-backed model objects. Subclasses implement the abstract methods
 * to name their table and database and to load data from JSON.
 *
 */
public abstract class QPObject {
	
	private QPDatabaseDataMapper mDataMapper;
	public static final String _id = "_id"; 
	
	protected QPDBContext mDBContext;
	// The name of the table in the data base.
	protected String mTableName;
	// The name of the data base.
	protected String mDbName;
	
	public String mDataSource;
	public static final String QMActive = "qmActive";
	
	
	/**
	 * Leaves the data mapper null. A subclass using this constructor must call setDataMapper
	 * before any accessor.
	 */
	QPObject() {
		
	}
	public QPObject(QPDBContext dbContext) {
    	// init calls the overridable getTableName and getDbName while the superclass constructor
    	// runs, before subclass fields are set. Implementations must therefore not rely on those
    	// fields.
    	init(dbContext); 
		// QMActive of a new object should be true
		mDataMapper = new QPDatabaseDataMapper(dbContext, mTableName, mDbName);
		// Must follow the mapper creation, since it writes through the mapper. Only this
		// constructor marks the object active; loaded objects keep their stored value.
		setIsActive(true);
	}
	
	public QPObject(QPDBContext dbContext, String objectId) {
    	init(dbContext);
		mDataMapper = new QPDatabaseDataMapper(dbContext, mTableName, mDbName, objectId);
	}
	
	public QPObject(QPDBContext dbContext, Cursor cursor) {
    	init(dbContext);
		mDataMapper = new QPDatabaseDataMapper(dbContext, mTableName, mDbName, cursor);
	}
	
	public QPObject(QPDBContext dbContext, Cursor cursor, int index) {
    	init(dbContext);
		mDataMapper = new QPDatabaseDataMapper(dbContext, mTableName, mDbName, cursor, index);
	}
	
	public QPObject(QPDBContext dbContext, long id) {
    	init(dbContext);
		mDataMapper = new QPDatabaseDataMapper(dbContext, mTableName, mDbName, id);
	}
	
	public QPObject(QPDBContext dbContext, QPDatabaseDataMapper databaseDataMapper) {
    	init(dbContext);
		mDataMapper = databaseDataMapper;
	}
	
	/**
	 * Skips init, so getTableName and getDbName are not called during construction.
	 */
	public QPObject(QPDBContext dbContext, String tableName, String dbName) {
		mDBContext = dbContext;
		mTableName = tableName;
		mDbName = dbName;
		mDataMapper = new QPDatabaseDataMapper(dbContext, mTableName, mDbName);
	}
	
	/*
	 * Initialization for children who supply getTableName and
	 * getDbName from their implementation.
	 */
	protected void init(QPDBContext dbContext) {
		mDBContext = dbContext;
		mTableName = getTableName();
		mDbName = getDbName();
	}
	
	public QPDatabaseDataMapper getDataMapper() {
		return mDataMapper;
	}
	
	protected void setDataMapper(QPDatabaseDataMapper dataMapper) {
		mDataMapper = dataMapper;
	}
	
	public String getKeyName() {
		return getDataMapper().getKeyName();
	}
	
	public String modelObjectId() {
		return getDataMapper().getString(getKeyName());
	}
	
	public abstract String getTableName();
	public abstract String getDbName();
	public abstract QPDatabaseQuery getAllQuery(String... from);
	
	public void setWithJSONObject(JSONObject jsonObject) {
		getDataMapper().setValuesWithJSON(jsonObject);
	}
	public abstract void insertJSONObject(JSONObject jsonObject);
	public abstract void insertJSONArray(JSONArray jsonArray);
	
	/**
	 * Checks through the data mapper whether the object already exists
	 * @return
	 */
	public boolean exists(){
		return getDataMapper().exists();
	}

	public void save() throws Exception {
		getDataMapper().save();
	}
	
	public void save(String appId) throws Exception {
		getDataMapper().save(appId);
	}
	
	public void update() throws Exception {
		getDataMapper().update();
	}

	public void delete(String key) throws QPDataMapperException {	
		getDataMapper().delete(getTableName(), key, "");
	}
	
	public void deleteWhere(String where) throws QPDataMapperException {	
		getDataMapper().deleteWhere(getClass(), where, "");
	}
	
	/*
	 * Does nothing here; subclasses may override it.
	 */
	public void deleteAll() throws QPDataMapperException {
		
	}

	public QPObject find(String key){
		return getDataMapper().findObject(getClass(), key);
	}
	
	public QPObject findWhere(String where){
		return getDataMapper().find(getClass(), where);
	}
	
	public Cursor findAll(String where) {
		return getDataMapper().findAll(getClass(), where);
	}

	public long getId() {
		return getDataMapper().getId();
	}
	
	public void setId(long id){
		getDataMapper().setValue(_id, Long.valueOf(id));
	}
	
	public String getObjectId() {
		return getDataMapper().getObjectId();
	}
	
	/**
	 * Marks whether this object is active in the app
	 * @param isActive
	 */
	public void setIsActive(boolean isActive) {
		getDataMapper().setValue(QMActive, isActive ? "1" : "0");
	}
	
	/**
	 * Whether this object is active in the app
	 * @return 
	 */
	public boolean isActive() {
		// Null or empty means inactive. A single character counts only if it is "1". Longer values
		// go through Boolean.parseBoolean, so only "true", in any case, is active.
		String qmActive = getDataMapper().getString(QMActive);
		if (TextUtils.isEmpty(qmActive)) {
			return false;
		} else if (qmActive.length() == 1) {
			return "1".equals(qmActive);
		} else {
			return Boolean.parseBoolean(qmActive);
		}
	}
	
	/**
	 * Will flag the row to indicate that it is invalid
	 */
	public void invalidate() { 
		getDataMapper().invalidate();
	}
	
	/**
	 * Inactivates the record in this table only
	 */
	public void inActivate(){
		// Failures are only logged. The caller is not told that the record stayed active.
		try {
			getDataMapper().inactivate();
		} catch (Exception e) {
			QL.with(this).w("Could not inactivate QPObject in "+getTableName());
		}
	}

}
