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

    public static final String QmActive = "qmActive";

    public static final String TABLE_NAME = "Sponsors";

    @Override
    public String getTableName() {
        return TABLE_NAME;
    }

    @Override
    public String getDbName() {
        return "ConferenceDB";
    }

    public QPSponsor(QPDBContext _context) {
        super(_context);
    }

    public QPSponsor(QPDBContext _context, Cursor cursor) {
        super(_context, cursor);
    }

    public QPSponsor(QPDBContext _context, Cursor cursor,
                     int position) {
        super(_context, cursor, position);
    }

    public QPSponsor(QPDBContext _context, String serverId) {
        super(_context, serverId);
    }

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

    public void setSponsorId(String _t) {
        getDataMapper().setValue(SponsorId, _t);
    }

    public String getType() {
        return getDataMapper().getString(SponsorType);
    }

    public void setType(String _t) {
        getDataMapper().setValue(SponsorType, _t);
    }

    public String getTypeOrder() {
        return getDataMapper().getString(SponsorTypeOrder);
    }

    public void setTypeOrder(String _t) {
        getDataMapper().setValue(SponsorTypeOrder, _t);
    }

    public String getUrl() {
        return getDataMapper().getString(Url);
    }

    public void setUrl(String _t) {
        getDataMapper().setValue(Url, _t);
    }

    public String getCompany() {
        return getDataMapper().getString(Company);
    }

    public void setCompany(String _t) {
        getDataMapper().setValue(Company, _t);
    }

    public String getImageUrl() {
        return getDataMapper().getString(ImageUrl);
    }

    public void setImageUrl(String _t) {
        getDataMapper().setValue(ImageUrl, _t);
    }

    public String getContactFirstName() {
        return getDataMapper().getString(ContactFirstName);
    }

    public void setContactFirstName(String _t) {
        getDataMapper().setValue(ContactFirstName, _t);
    }

    public String getContactLastName() {
        return getDataMapper().getString(ContactLastName);
    }

    public void setContactLastName(String _t) {
        getDataMapper().setValue(ContactLastName, _t);
    }

    public String getContactTitle() {
        return getDataMapper().getString(ContactTitle);
    }

    public void setContactTitle(String _t) {
        getDataMapper().setValue(ContactTitle, _t);
    }

    public String getContactStreet() {
        return getDataMapper().getString(ContactStreet);
    }

    public void setContactStreet(String _t) {
        getDataMapper().setValue(ContactStreet, _t);
    }

    public String getContactCity() {
        return getDataMapper().getString(ContactCity);
    }

    public void setContactCity(String _t) {
        getDataMapper().setValue(ContactCity, _t);
    }

    public String getContactPostalCode() {
        return getDataMapper().getString(ContactPostalCode);
    }

    public void setContactPostalCode(String _t) {
        getDataMapper().setValue(ContactPostalCode, _t);
    }

    public String getContactState() {
        return getDataMapper().getString(ContactState);
    }

    public void setContactState(String _t) {
        getDataMapper().setValue(ContactState, _t);
    }

    public String getContactCountry() {
        return getDataMapper().getString(ContactCountry);
    }

    public void setContactCountry(String _t) {
        getDataMapper().setValue(ContactCountry, _t);
    }

    public String getContactPhone() {
        return getDataMapper().getString(ContactPhone);
    }

    public void setContactPhone(String _t) {
        getDataMapper().setValue(ContactPhone, _t);
    }

    public String getContactEmail() {
        return getDataMapper().getString(ContactEmail);
    }

    public void setContactEmail(String _t) {
        getDataMapper().setValue(ContactEmail, _t);
    }

    public String getDescription() {
        return getDataMapper().getString(Description);
    }

    public void setDescription(String _t) {
        getDataMapper().setValue(Description, _t);
    }

    public int getSortOrder() {
        return getDataMapper().getInt(SortOrder);
    }

    public void setSortOrder(int _t) {
        getDataMapper().setValue(SortOrder, _t);
    }

    public String getContactFullName() {
        return getContactFirstName() + " " + getContactLastName();
    }
    
    public int getQmActive() {
        return getDataMapper().getInt(QmActive);
    }
    
    public void setQmActive(int _t) {
        getDataMapper().setValue(QmActive, _t);
    }

}
