/*
 * Describes one speaker record stored in the Speakers table of the ConferenceDB database. Every
 * getter and setter reads or writes a single column through the data mapper inherited from
 * QPObject, keyed by the column-name constants declared here, so the object itself holds no
 * speaker fields. The constructors only pass their arguments to QPObject, which decides how each
 * source is loaded.
 */
package com.dralatix.conference.speakers.model;

import android.database.Cursor;

import com.dralatix.core.data.QPDBContext;
import com.dralatix.core.database.QPDatabaseDataMapper;
import com.dralatix.core.database.QPDatabaseQuery;
import com.dralatix.core.database.QPObject;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Typed view over one row; the column constants double as the data mapper keys, so a renamed
 * column must change here and in the stored schema together.
 */
public class QPSpeaker extends QPObject {

	@Override
	public QPDatabaseQuery getAllQuery(String... constraints) {
		return null;
	}

	/**
	 * Returned by getTableName, which pairs it with the database name from getDbName to locate
	 * these rows.
	 */
	public final static String TABLE_NAME = "Speakers";
	public final static String SpeakerId = "speakerId";
	public final static String FirstName = "firstName";
	public final static String LastName = "lastName";
	public final static String Company = "company";
	public final static String Title = "title";
	public final static String Description = "description";
	public final static String Email = "email";
	public final static String Phone = "phone";
	public final static String MediumImageUrl = "mediumImageUrl";
	public final static String LargeImageUrl = "largeImageUrl";
	public final static String SmallImageUrl = "smallImageUrl";
	/**
	 * Read and written as an int, unlike the string columns above it.
	 */
	public final static String SortOrder = "sortOrder";	
	public final static String QmActive = "qmActive";
	
	/**
	 * Each overload hands its source straight to QPObject: a blank context, the current cursor
	 * row, a given cursor position, a string object id, a numeric id, or an existing mapper.
	 */
	public QPSpeaker(QPDBContext dbContext) {
		super(dbContext);
	}

	public QPSpeaker(QPDBContext dbContext, Cursor cursor) {
		super(dbContext, cursor);
	}

	public QPSpeaker(QPDBContext dbContext, Cursor cursor, int position) {
		super(dbContext, cursor, position);
	}

	public QPSpeaker(QPDBContext dbContext, String objectId) {
		super(dbContext, objectId);
	}

	public QPSpeaker(QPDBContext dbContext, long id) {
		super(dbContext, id);
	}

	public QPSpeaker(QPDBContext dbContext, QPDatabaseDataMapper dataMapper) {
		super(dbContext, dataMapper);
	}

	@Override
	public void insertJSONArray(JSONArray jsonArray) {

	}

	@Override
	public void insertJSONObject(JSONObject jsonObject) {

	}

	@Override
	public String getTableName(){
		return TABLE_NAME;
	}
	
	@Override
	public String getDbName() {
		return "ConferenceDB";
	}

	public String getSpeakerId() {
		// Returns whatever the mapper holds for the speakerId column; no conversion or default is
		// applied here, and the same holds for each string getter below.
		return getDataMapper().getString(SpeakerId);
	}

	public void setSpeakerId(String speakerId) {
		getDataMapper().setValue(SpeakerId, speakerId);
	}

	public String getFirstName() {
		return getDataMapper().getString(FirstName);
	}

	public void setFirstName(String firstName) {
		getDataMapper().setValue(FirstName, firstName);
	}

	public String getLastName() {
		return getDataMapper().getString(LastName);
	}
	
	public void setLastName(String lastName) {
		getDataMapper().setValue(LastName, lastName);
	}

	public String getCompany() {
		return getDataMapper().getString(Company);
	}

	public void setCompany(String company) {
		getDataMapper().setValue(Company, company);
	}

	public String getTitle() {
		return getDataMapper().getString(Title);
	}

	public void setTitle(String title) {
		getDataMapper().setValue(Title, title);
	}

	public String getDescription() {
		return getDataMapper().getString(Description);
	}

	public void setDescription(String description) {
		getDataMapper().setValue(Description, description);
	}

	public String getEmail() {
		return getDataMapper().getString(Email);
	}

	public void setEmail(String email) {
		getDataMapper().setValue(Email, email);
	}

	public String getPhone() {
		return getDataMapper().getString(Phone);
	}

	public void setPhone(String phone) {
		getDataMapper().setValue(Phone, phone);
	}

	public String getMediumImageUrl() {
		return getDataMapper().getString(MediumImageUrl);
	}

	public void setMediumImageUrl(String mediumImageUrl) {
		getDataMapper().setValue(MediumImageUrl, mediumImageUrl);
	}

	public String getLargeImageUrl() {
		return getDataMapper().getString(LargeImageUrl);
	}

	public void setLargeImageUrl(String largeImageUrl) {
		getDataMapper().setValue(LargeImageUrl, largeImageUrl);
	}

	public String getSmallImageUrl() {
		return getDataMapper().getString(SmallImageUrl);
	}

	public void setSmallImageUrl(String smallImageUrl) {
		getDataMapper().setValue(SmallImageUrl, smallImageUrl);
	}

	public int getSortOrder() {
		// Goes through getInt, so the column must hold a value the mapper can read as an int, as
		// the qmActive pair below must too.
		return getDataMapper().getInt(SortOrder);
	}

	public void setSortOrder(int sortOrder) {
		getDataMapper().setValue(SortOrder, sortOrder);
	}

	/**
	 * Exposed as a raw int rather than a boolean, so callers compare the number themselves.
	 */
	public int getQmActive() {
		return getDataMapper().getInt(QmActive);
	}

	public void setQmActive(int qmActive) {
		getDataMapper().setValue(QmActive, qmActive);
	}
	
	/**
	 * Joins first and last name with one space, e.g. Ada and Lovelace give "Ada Lovelace"; if
	 * either getter returns null, Java string concatenation inserts the text null.
	 */
	public String getDisplayName(){
		return getFirstName() + " " + getLastName();
	}
}
