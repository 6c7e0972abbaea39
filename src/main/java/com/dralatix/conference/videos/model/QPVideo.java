/*
 * Row model for the Videos table of ConferenceDB. The column-name constants are shared with
 * VideoDAOImpl, which filters and sorts on them, and every getter and setter reads or writes one
 * column through getDataMapper keyed by those constants. The constructors hand the db context and
 * a source to QPObject: nothing, the cursor's current row, a cursor plus position, an object id, a
 * numeric _id, or an existing data mapper; all but the last match an init overload of
 * VideoDAOImpl. Text columns go through getString and numeric columns through getInt.
 */
package com.dralatix.conference.videos.model;

import android.database.Cursor;

import com.dralatix.core.data.QPDBContext;
import com.dralatix.core.database.QPDatabaseDataMapper;
import com.dralatix.core.database.QPDatabaseQuery;
import com.dralatix.core.database.QPObject;

import org.json.JSONArray;
import org.json.JSONObject;

public class QPVideo extends QPObject {

	@Override
	public String getTableName() {
		// Same constant the listing query uses in its FROM clause.
		return TABLE_NAME;
	}
	
	public static final String TABLE_NAME = "Videos";
	
	//Columns
	public static final String Title = "title";
	/**
	 * Read as an int by the row adapter, where 0 shows a blank duration.
	 */
	public static final String Duration = "duration";
	public static final String Description = "description";
	public static final String ImageUrl = "imageUrl";
	/**
	 * One URL column per platform; the shown click handler reads only AndroidUrl.
	 */
	public static final String WP7Url = "WP7Url";
	public static final String IPhoneUrl = "iPhoneUrl";
	public static final String BlackBerryUrl = "BlackBerryUrl";
	public static final String AndroidUrl = "AndroidUrl";
	public static final String WebSiteUrl = "WebSiteUrl";
	public static final String CategoryType = "categoryType";
	/**
	 * Stored and read as a String, unlike SortOrder, which uses getInt.
	 */
	public static final String CategoryOrder = "categoryOrder";
	/**
	 * First key of the listing order, ahead of the lowercased title.
	 */
	public static final String SortOrder = "sortOrder";
	/**
	 * The listing query keeps only rows where this equals 1.
	 */
	public static final String QmActive = "qmActive";
	
	@Override
	public String getDbName() {
		// Matches the database name VideoDAOImpl passes to its query.
		return "ConferenceDB"; 
	}
	
	@Override
	public void insertJSONObject(JSONObject jsonObject) {
	}
	
	@Override
	public void insertJSONArray(JSONArray jsonArray) {
	}
	
	public QPVideo(QPDBContext dbContext) {
		super(dbContext);
	}

	public QPVideo(QPDBContext dbContext, Cursor cursor) {
		super(dbContext, cursor);
	}

	public QPVideo(QPDBContext dbContext, Cursor cursor, int i) {
		super(dbContext, cursor,i);
	}

	public QPVideo(QPDBContext dbContext, String objectId) {
		super(dbContext, objectId);
	}

	public QPVideo(QPDBContext dbContext, long _id) {
		super(dbContext, _id);
	}

	public QPVideo(QPDBContext dbContext, QPDatabaseDataMapper dataMapper) {
		super(dbContext, dataMapper);
	}
	
	@Override
	public QPDatabaseQuery getAllQuery(String ... columns) {
		return null;
	}

	public String getTitle() {
		return getDataMapper().getString(Title);
	}

	public void setTitle(String title) {
		getDataMapper().setValue(Title, title);
	}

	public int getDuration() {
		return getDataMapper().getInt(Duration);
	}

	public void setDuration(int duration) {
		getDataMapper().setValue(Duration, duration);
	}

	public String getDescription() {
		return getDataMapper().getString(Description);
	}

	public void setDescription(String description) {
		getDataMapper().setValue(Description, description);
	}

	public String getImageUrl() {
		return getDataMapper().getString(ImageUrl);
	}

	public void setImageUrl(String imageUrl) {
		getDataMapper().setValue(ImageUrl, imageUrl);
	}

	public String getWP7Url() {
		return getDataMapper().getString(WP7Url);
	}

	public void setWP7Url(String wP7Url) {
		getDataMapper().setValue(WP7Url, wP7Url);
	}

	public String getIPhoneUrl() {
		return getDataMapper().getString(IPhoneUrl);
	}

	public void setIPhoneUrl(String iPhoneUrl) {
		getDataMapper().setValue(IPhoneUrl, iPhoneUrl);
	}

	public String getBlackBerryUrl() {
		return getDataMapper().getString(BlackBerryUrl);
	}

	public void setBlackBerryUrl(String blackBerryUrl) {
		getDataMapper().setValue(BlackBerryUrl, blackBerryUrl);
	}

	public String getAndroidUrl() {
		return getDataMapper().getString(AndroidUrl);
	}

	public void setAndroidUrl(String androidUrl) {
		getDataMapper().setValue(AndroidUrl, androidUrl);
	}

	public String getWebSiteUrl() {
		return getDataMapper().getString(WebSiteUrl);
	}

	public void setWebSiteUrl(String webSiteUrl) {
		getDataMapper().setValue(WebSiteUrl, webSiteUrl);
	}

	public String getCategoryType() {
		return getDataMapper().getString(CategoryType);
	}

	public void setCategoryType(String categoryType) {
		getDataMapper().setValue(CategoryType, categoryType);
	}

	public String getCategoryOrder() {
		return getDataMapper().getString(CategoryOrder);
	}

	public void setCategoryOrder(String categoryOrder) {
		getDataMapper().setValue(CategoryOrder, categoryOrder);
	}

	public int getSortOrder() {
		return getDataMapper().getInt(SortOrder);
	}

	public void setSortOrder(int sortOrder) {
		getDataMapper().setValue(SortOrder, sortOrder);
	}

	public int getQmActive() {
		return getDataMapper().getInt(QmActive);
	}

	public void setQmActive(int qmActive) {
		getDataMapper().setValue(QmActive, qmActive);
	}

	
	
}
