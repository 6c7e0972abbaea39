/*
 * Represents one row of the Documents table in ConferenceDB, with its values held in a data mapper
 * from the QPObject base. Each constructor passes the context and a source to the base: no source,
 * a cursor's current row or a given position, a unique id, an _id, or an existing mapper. Each
 * getter reads, and each setter writes, one column through the mapper, using the column-name
 * constants below as keys. These names match the columns that DocumentDAOImpl filters and sorts
 * on.
 */
package com.dralatix.conference.documents.model;

import android.database.Cursor;

import com.dralatix.core.data.QPDBContext;
import com.dralatix.core.database.QPDatabaseDataMapper;
import com.dralatix.core.database.QPDatabaseQuery;
import com.dralatix.core.database.QPObject;

import org.json.JSONArray;
import org.json.JSONObject;

public class QPDocument extends QPObject  {
	
	
	/**
	 * Column names in the Documents table, used as mapper keys by the getters and setters, so a
	 * renamed constant reads a different column.
	 */
	public static final String Publish = "publish";
	public static final String TABLE_NAME = "Documents";
	public static final String CategoryType = "categoryType";
	public static final String CategoryTypeOrder = "categoryTypeOrder";
	public static final String Title = "title";
	public static final String EventId = "eventId";
	public static final String SmallImageUrl = "smallImageUrl";
	public static final String Description = "description";
	public static final String SortOrder = "sortOrder";
	public static final String DocumentUrl = "documentUrl";
	public static final String QmActive = "qmActive";
	public static final String DocumentId = "documentId";
	/**
	 * The table and database names tie this object to the same Documents table in ConferenceDB
	 * that DocumentDAOImpl queries.
	 */
	@Override
	public String getTableName() {
		return TABLE_NAME;
	}
	
	@Override
	public String getDbName() {
		return "ConferenceDB";
	}
	
	public QPDocument(QPDBContext dataContext) {
		super(dataContext);
	}
	
	public QPDocument(QPDBContext dataContext, Cursor cursor) {
		super(dataContext, cursor);
	}
	
	/**
	 * Reads the row at indexOfCursor, which lets the adapter build the document for a header
	 * position from the adapter's cursor.
	 */
	public QPDocument(QPDBContext dataContext, Cursor cursor, int indexOfCursor) {
		super(dataContext, cursor, indexOfCursor);
	}
	
	public QPDocument(QPDBContext dataContext, String objectId) {
		super(dataContext, objectId);
	}
	
	public QPDocument(QPDBContext dataContext, long _id) {
		super(dataContext, _id);
	}
	
	public QPDocument(QPDBContext dataContext, QPDatabaseDataMapper dataMapper) {
		super(dataContext, dataMapper);
	}
	
	@Override
	public QPDatabaseQuery getAllQuery(String... args) {
		return null;
	}

	@Override
	public void insertJSONArray(JSONArray array) {}

	@Override
	public void insertJSONObject(JSONObject obj) {}
	
	public String getDocumentId(){
		return getDataMapper().getString(DocumentId);
	}

	public void setDocumentId(String _DocumentId){
		getDataMapper().setValue(DocumentId, _DocumentId);
	}
	public String getTitle(){
		return getDataMapper().getString(Title);
	}

	public void setTitle(String _Title){
		getDataMapper().setValue(Title, _Title);
	}
	public String getDocumentUrl(){
		return getDataMapper().getString(DocumentUrl);
	}

	public void setDocumentUrl(String _DocumentUrl){
		getDataMapper().setValue(DocumentUrl, _DocumentUrl);
	}
	public String getDescription(){
		return getDataMapper().getString(Description);
	}

	public void setDescription(String _Description){
		getDataMapper().setValue(Description, _Description);
	}
	/**
	 * May be empty, and the adapter then files the document under the localized General header.
	 */
	public String getCategoryType(){
		return getDataMapper().getString(CategoryType);
	}

	public void setCategoryType(String _CategoryType){
		getDataMapper().setValue(CategoryType, _CategoryType);
	}
	/**
	 * Read as a string, although the queries sort on this column in SQL.
	 */
	public String getCategoryTypeOrder(){
		return getDataMapper().getString(CategoryTypeOrder);
	}

	public void setCategoryTypeOrder(String _CategoryTypeOrder){
		getDataMapper().setValue(CategoryTypeOrder, _CategoryTypeOrder);
	}
	public String getSmallImageUrl(){
		return getDataMapper().getString(SmallImageUrl);
	}

	public void setSmallImageUrl(String _SmallImageUrl){
		getDataMapper().setValue(SmallImageUrl, _SmallImageUrl);
	}
	/**
	 * sortOrder, publish and qmActive are read as ints, and the queries keep only rows whose
	 * publish and qmActive equal 1.
	 */
	public int getSortOrder(){
		return getDataMapper().getInt(SortOrder);
	}

	public void setSortOrder(int _SortOrder){
		getDataMapper().setValue(SortOrder, _SortOrder);
	}
	public String getEventId(){
		return getDataMapper().getString(EventId);
	}

	public void setEventId(String _EventId){
		getDataMapper().setValue(EventId, _EventId);
	}
	public int getPublish(){
		return getDataMapper().getInt(Publish);
	}

	public void setPublish(int _Publish){
		getDataMapper().setValue(Publish, _Publish);
	}
	public int getQmActive(){
		return getDataMapper().getInt(QmActive);
	}

	public void setQmActive(int _QmActive){
		getDataMapper().setValue(QmActive, _QmActive);
	}
}
