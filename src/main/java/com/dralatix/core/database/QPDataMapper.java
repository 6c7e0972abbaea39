/*
 * Contract for an object that persists one row: it exposes its key column name, object id and
 * ContentValues, saves, updates or deletes itself, and looks up records by class either as a
 * QPObject or as a Cursor.
 */
package com.dralatix.core.database;

import android.content.ContentValues;
import android.database.Cursor;

public interface QPDataMapper {
	
	String getKeyName();
	
	String getObjectId();
	
	ContentValues getData();
	
	boolean isActive();
	
	void save() throws Exception;
	
	void update() throws Exception;
	
	//Delete Methods
	void delete(final String tableName, final String keyColumnName,
			final String key) throws QPDataMapperException;
	
	void delete() throws QPDataMapperException;
	
	void deleteWhere(final Class<? extends QPObject> c,
			final String string, final String where)
					throws QPDataMapperException;
	
	boolean exists();
	
	QPObject find(Class<? extends QPObject> aClass,
			String className);
	
	Cursor findAll(Class<? extends QPObject> clazz,
			String whereClause);
	
	QPObject findObject(Class<? extends QPObject> className,
			String tableName);
	
}
