/*
 * A database record for one exhibitor, kept in the Exhibitors table of ConferenceDB. The record
 * data lives in the data mapper that the QPObject base class supplies. Each getter and setter
 * reads or writes one column through that mapper, keyed by the string constants declared below.
 * The constructors only forward to QPObject, giving several ways to build a record: empty, from a
 * cursor, from a chosen cursor row, by string or long id, or around an existing mapper.
 */
package com.dralatix.conference.exhibitors.model;

import android.database.Cursor;

import com.dralatix.core.data.QPDBContext;
import com.dralatix.core.database.QPDatabaseDataMapper;
import com.dralatix.core.database.QPDatabaseQuery;
import com.dralatix.core.database.QPObject;

import org.json.JSONArray;
import org.json.JSONObject;

public class QPExhibitor extends QPObject {

	/**
	 * QPExhibitorDocumentLink returns the same database name, so both record types live in one
	 * database.
	 */
	@Override
	public String getDbName() {
		return "ConferenceDB";
	}

	/**
	 * Table that getTableName reports for this record type.
	 */
	public static final String TABLE_NAME = "Exhibitors";

	/**
	 * Column keys used by the accessors below; renaming one changes which stored column the
	 * matching getter and setter touch.
	 */
	public static final String ExhibitorId = "exhibitorId";
	public static final String Company = "company";
	public static final String Address = "address";
	public static final String City = "city";
	public static final String State = "state";
	public static final String ZipCode = "zipCode";
	public static final String Country = "country";
	public static final String Url = "url";
	public static final String Phone = "phone";
	public static final String ImageUrl = "imageUrl";
	public static final String Description = "description";
	public static final String BoothNumber = "boothNumber";
	public static final String Category = "category";
	public static final String MainContactFirstName = "mainContactFirstName";
	public static final String MainContactLastName = "mainContactLastName";
	public static final String MainContactEmail = "mainContactEmail";
	public static final String MainContactTitle = "mainContactTitle";
	public static final String MainContactPhone = "mainContactPhone";
	public static final String Username = "username";
	public static final String Password = "password";
	public static final String Email = "email";
	/**
	 * Sort keys are read and written as ints, not strings.
	 */
	public static final String SortOrder = "sortOrder";
	/**
	 * Stored under the key "categoryOrder"; the accessors for it are named getCategorySortOrder
	 * and setCategorySortOrder, not getCategoryOrder.
	 */
	public static final String CategoryOrder = "categoryOrder";
    /**
     * Active flag stored as an int rather than a boolean.
     */
    public static final String QmActive = "qmActive";

	/**
	 * Builds a record with no row behind it; values set later go into its data mapper.
	 */
	public QPExhibitor(QPDBContext context) {
		super(context);
	}

	/**
	 * Fills the record from the given cursor through the base class.
	 */
	public QPExhibitor(QPDBContext context, Cursor cursor) {
		super(context, cursor);
	}

	/**
	 * Fills the record from the given row index of the cursor, the form the document fragment uses
	 * when it walks a result set by index.
	 */
	public QPExhibitor(QPDBContext context, Cursor cursor, int row) {
		super(context, cursor, row);
	}

	/**
	 * Builds a record by string id; what lookup happens is left to QPObject.
	 */
	public QPExhibitor(QPDBContext context, String id) {
		super(context, id);
	}

	/**
	 * Same as the string-id form but with a numeric id.
	 */
	public QPExhibitor(QPDBContext context, long id) {
		super(context, id);
	}

	/**
	 * Wraps an existing data mapper, so this record reads and writes that mapper's values.
	 */
	public QPExhibitor(QPDBContext context, QPDatabaseDataMapper dataMapper) {
		super(context, dataMapper);
	}
	
	@Override
	public QPDatabaseQuery getAllQuery(String... args) {
		return null;
	}

	@Override
	public String getTableName() {
		return TABLE_NAME;
	}
	
	@Override
	public void  insertJSONObject(JSONObject collectionJSONObject){

	}
	
	@Override
	public void  insertJSONArray(JSONArray collectionJSONArray){
		
	}

	
	/**
	 * exhibitorId is an ordinary column read through the mapper, kept apart from the id that
	 * QPObject manages.
	 */
	public String getExhibitorId() {
		return getDataMapper().getString(ExhibitorId);
	}

	public void setExhibitorId(String value) {
		getDataMapper().setValue(ExhibitorId, value);
	}

	public String getCompany() {
		return getDataMapper().getString(Company);
	}

	public void setCompany(String value) {
		getDataMapper().setValue(Company, value);
	}

	public String getAddress() {
		return getDataMapper().getString(Address);
	}

	public void setAddress(String value) {
		getDataMapper().setValue(Address, value);
	}

	public String getCity() {
		return getDataMapper().getString(City);
	}

	public void setCity(String value) {
		getDataMapper().setValue(City, value);
	}

	public String getState() {
		return getDataMapper().getString(State);
	}

	public void setState(String value) {
		getDataMapper().setValue(State, value);
	}

	public String getZipCode() {
		return getDataMapper().getString(ZipCode);
	}

	public void setZipCode(String value) {
		getDataMapper().setValue(ZipCode, value);
	}

	public String getCountry() {
		return getDataMapper().getString(Country);
	}

	public void setCountry(String value) {
		getDataMapper().setValue(Country, value);
	}

	public String getUrl() {
		return getDataMapper().getString(Url);
	}

	public void setUrl(String value) {
		getDataMapper().setValue(Url, value);
	}

	public String getPhone() {
		return getDataMapper().getString(Phone);
	}

	public void setPhone(String value) {
		getDataMapper().setValue(Phone, value);
	}

	public String getImageUrl() {
		return getDataMapper().getString(ImageUrl);
	}

	public void setImageUrl(String value) {
		getDataMapper().setValue(ImageUrl, value);
	}

	public String getDescription() {
		return getDataMapper().getString(Description);
	}

	public void setDescription(String value) {
		getDataMapper().setValue(Description, value);
	}

	public String getBoothNumber() {
		return getDataMapper().getString(BoothNumber);
	}

	public void setBoothNumber(String value) {
		getDataMapper().setValue(BoothNumber, value);
	}

	public String getCategory() {
		return getDataMapper().getString(Category);
	}

	public void setCategory(String value) {
		getDataMapper().setValue(Category, value);
	}

	public String getMainContactFirstName() {
		return getDataMapper().getString(MainContactFirstName);
	}

	public void setMainContactFirstName(String value) {
		getDataMapper().setValue(MainContactFirstName, value);
	}

	public String getMainContactLastName() {
		return getDataMapper().getString(MainContactLastName);
	}

	public void setMainContactLastName(String value) {
		getDataMapper().setValue(MainContactLastName, value);
	}

	public String getMainContactEmail() {
		return getDataMapper().getString(MainContactEmail);
	}

	public void setMainContactEmail(String value) {
		getDataMapper().setValue(MainContactEmail, value);
	}

	public String getMainContactTitle() {
		return getDataMapper().getString(MainContactTitle);
	}

	public void setMainContactTitle(String value) {
		getDataMapper().setValue(MainContactTitle, value);
	}

	public String getMainContactPhone() {
		return getDataMapper().getString(MainContactPhone);
	}

	public void setMainContactPhone(String value) {
		getDataMapper().setValue(MainContactPhone, value);
	}

	public String getUsername() {
		return getDataMapper().getString(Username);
	}

	public void setUsername(String value) {
		getDataMapper().setValue(Username, value);
	}

	/**
	 * Returns the stored value just as the mapper holds it.
	 */
	public String getPassword() {
		return getDataMapper().getString(Password);
	}

	public void setPassword(String value) {
		getDataMapper().setValue(Password, value);
	}

	public String getEmail() {
		return getDataMapper().getString(Email);
	}

	public void setEmail(String value) {
		getDataMapper().setValue(Email, value);
	}

	/**
	 * Read through getInt, unlike the string columns above.
	 */
	public int getSortOrder() {
		return getDataMapper().getInt(SortOrder);
	}

	public void setSortOrder(int value) {
		getDataMapper().setValue(SortOrder, value);
	}

	/**
	 * Reads the CategoryOrder column even though the method name says CategorySortOrder.
	 */
	public int getCategorySortOrder() {
		return getDataMapper().getInt(CategoryOrder);
	}

	public void setCategorySortOrder(int value) {
		getDataMapper().setValue(CategoryOrder, value);
	}

    /**
     * Returned as an int; callers compare the number themselves.
     */
    public int getQmActive() {
        return getDataMapper().getInt(QmActive);
    }

    public void setQmActive(int value) {
        getDataMapper().setValue(QmActive, value);
    }
}
