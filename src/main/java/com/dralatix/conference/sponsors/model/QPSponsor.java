/*
 * Maps one row of the Sponsors table in the ConferenceDB database onto typed getters and setters.
 * Each public string constant is a column key, and every accessor reads or writes the value under
 * that key through the inherited getDataMapper(). A renamed constant therefore changes which
 * stored field its getter and setter use. The constructors pass the context, plus a cursor
 * (optionally with a position), a server id or a local id, straight to QPObject, which decides how
 * the row is loaded. getContactFullName joins two stored fields for the detail screens.
 */
package com.dralatix.conference.sponsors.model;

import android.database.Cursor;

import com.dralatix.core.data.QPDBContext;
import com.dralatix.core.database.QPDatabaseQuery;
import com.dralatix.core.database.QPObject;

import org.json.JSONArray;
import org.json.JSONObject;

public class QPSponsor extends QPObject {

    /*
     * The sponsor ID
     */
    public static final String SponsorId = "sponsorId";

    /*
     * The sponsor company name
     */
    public static final String Company = "company";

    /*
     * The sponsor company logo
     */
    public static final String ImageUrl = "imageUrl";

    /*
     * The sponsor website
     */
    public static final String Url = "url";

    /*
     * The sponsor type:  Gold, Silver, Bronze, etc.
     */
    public static final String SponsorType = "sponsorType";

    /*
     * The sponsor type order
     */
    public static final String SponsorTypeOrder = "sponsorTypeOrder";

    /*
     * The sponsor contact first name.
     */
    public static final String ContactFirstName = "contactFirstName";

    /*
     * The sponsor contact last name.
     */
    public static final String ContactLastName = "contactLastName";

    /*
     * The sponsor contact title Name
     */
    public static final String ContactTitle = "contactTitle";

    /*
     * The sponsor contact's address
     */
    public static final String ContactStreet = "contactStreet";

    /*
     * The sponsor contact's city
     */
    public static final String ContactCity = "contactCity";

    /*
     * The sponsor contact's postal code number.
     */
    public static final String ContactPostalCode = "contactPostalCode";

    /*
     * The sponsor contact's state.
     */
    public static final String ContactState = "contactState";

    /*
     * The sponsor contact's country.
     */
    public static final String ContactCountry = "contactCountry";

    /*
     * The sponsor contact's phone number.
     */
    public static final String ContactPhone = "contactPhone";

    /*
     * The sponsor contact's email.
     */
    public static final String ContactEmail = "contactEmail";

    /*
     * The sponsor's sort order
     */
    public static final String SortOrder = "sortOrder";

    /*
     * The sponsor's description.
     */
    public static final String Description = "description";

    /**
     * Column key for a value stored and read as an int through getQmActive and setQmActive.
     */
    public static final String QmActive = "qmActive";

    /**
     * Returned by getTableName; together with getDbName it tells QPObject which table and database
     * hold sponsor rows.
     */
    public static final String TABLE_NAME = "Sponsors";

    @Override
    public String getTableName() {
        return TABLE_NAME;
    }

    @Override
    public String getDbName() {
        // The name is fixed, so every sponsor instance uses the same database whatever context it
        // was built with.
        return "ConferenceDB";
    }

    /**
     * Creates an empty sponsor bound to the context; fields start unset until a setter or QPObject
     * fills them.
     */
    public QPSponsor(QPDBContext _context) {
        super(_context);
    }

    /**
     * Builds the sponsor from a cursor; how the row is read from it is left entirely to QPObject.
     */
    public QPSponsor(QPDBContext _context, Cursor cursor) {
        super(_context, cursor);
    }

    /**
     * Like the cursor constructor, but also passes a row position to QPObject.
     */
    public QPSponsor(QPDBContext _context, Cursor cursor,
                     int position) {
        super(_context, cursor, position);
    }

    /**
     * Identifies the sponsor by a server-side id string, unlike the long local id accepted below.
     */
    public QPSponsor(QPDBContext _context, String serverId) {
        super(_context, serverId);
    }

    /**
     * Identifies the sponsor by a numeric local id; SponsorDAO.init(long), used by the detail
     * screens, also takes this kind of id.
     */
    public QPSponsor(QPDBContext _context, long id) {
        super(_context, id);
    }

    @Override
    public void insertJSONObject(JSONObject json) {
    }

    @Override
    public void insertJSONArray(JSONArray array) {
    }

    @Override
    public QPDatabaseQuery getAllQuery(String... args) {
        return null;
    }

    public String getSponsorId() {
        return getDataMapper().getString(SponsorId);
    }

    public void setSponsorId(String sponsorId) {
        getDataMapper().setValue(SponsorId, sponsorId);
    }

    public String getType() {
        return getDataMapper().getString(SponsorType);
    }

    public void setType(String type) {
        getDataMapper().setValue(SponsorType, type);
    }

    /**
     * The type order is read and written as a string, while getSortOrder below uses int access.
     * Any caller that sorts on it compares text unless it converts the value first.
     */
    public String getTypeOrder() {
        return getDataMapper().getString(SponsorTypeOrder);
    }

    public void setTypeOrder(String typeOrder) {
        getDataMapper().setValue(SponsorTypeOrder, typeOrder);
    }

    public String getUrl() {
        return getDataMapper().getString(Url);
    }

    public void setUrl(String url) {
        getDataMapper().setValue(Url, url);
    }

    public String getCompany() {
        return getDataMapper().getString(Company);
    }

    public void setCompany(String company) {
        getDataMapper().setValue(Company, company);
    }

    public String getImageUrl() {
        return getDataMapper().getString(ImageUrl);
    }

    public void setImageUrl(String imageUrl) {
        getDataMapper().setValue(ImageUrl, imageUrl);
    }

    public String getContactFirstName() {
        return getDataMapper().getString(ContactFirstName);
    }

    public void setContactFirstName(String contactFirstName) {
        getDataMapper().setValue(ContactFirstName, contactFirstName);
    }

    public String getContactLastName() {
        return getDataMapper().getString(ContactLastName);
    }

    public void setContactLastName(String contactLastName) {
        getDataMapper().setValue(ContactLastName, contactLastName);
    }

    public String getContactTitle() {
        return getDataMapper().getString(ContactTitle);
    }

    public void setContactTitle(String contactTitle) {
        getDataMapper().setValue(ContactTitle, contactTitle);
    }

    public String getContactStreet() {
        return getDataMapper().getString(ContactStreet);
    }

    public void setContactStreet(String contactStreet) {
        getDataMapper().setValue(ContactStreet, contactStreet);
    }

    public String getContactCity() {
        return getDataMapper().getString(ContactCity);
    }

    public void setContactCity(String contactCity) {
        getDataMapper().setValue(ContactCity, contactCity);
    }

    public String getContactPostalCode() {
        return getDataMapper().getString(ContactPostalCode);
    }

    public void setContactPostalCode(String contactPostalCode) {
        getDataMapper().setValue(ContactPostalCode, contactPostalCode);
    }

    public String getContactState() {
        return getDataMapper().getString(ContactState);
    }

    public void setContactState(String contactState) {
        getDataMapper().setValue(ContactState, contactState);
    }

    public String getContactCountry() {
        return getDataMapper().getString(ContactCountry);
    }

    public void setContactCountry(String contactCountry) {
        getDataMapper().setValue(ContactCountry, contactCountry);
    }

    public String getContactPhone() {
        return getDataMapper().getString(ContactPhone);
    }

    public void setContactPhone(String contactPhone) {
        getDataMapper().setValue(ContactPhone, contactPhone);
    }

    public String getContactEmail() {
        return getDataMapper().getString(ContactEmail);
    }

    public void setContactEmail(String contactEmail) {
        getDataMapper().setValue(ContactEmail, contactEmail);
    }

    public String getDescription() {
        return getDataMapper().getString(Description);
    }

    public void setDescription(String description) {
        getDataMapper().setValue(Description, description);
    }

    /**
     * Read through getInt, so the column is treated as numeric, unlike most fields here.
     */
    public int getSortOrder() {
        return getDataMapper().getInt(SortOrder);
    }

    public void setSortOrder(int sortOrder) {
        getDataMapper().setValue(SortOrder, sortOrder);
    }

    /**
     * Joins first and last name with one space, e.g. "Ana" and "Lee" give "Ana Lee". If both are
     * empty, the result is a single space, which SponsorParentDetailsActivity trims to decide
     * whether to hide its contact header.
     */
    public String getContactFullName() {
        return getContactFirstName() + " " + getContactLastName();
    }
    
    public int getQmActive() {
        return getDataMapper().getInt(QmActive);
    }
    
    public void setQmActive(int qmActive) {
        getDataMapper().setValue(QmActive, qmActive);
    }

}
