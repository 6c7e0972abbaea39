package com.dralatix.conference.attendees.model;

import android.database.Cursor;
import android.text.TextUtils;

import com.dralatix.core.data.QPDBContext;
import com.dralatix.core.database.QPDatabaseDataMapper;
import com.dralatix.core.database.QPDatabaseQuery;
import com.dralatix.core.database.QPObject;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * QPAttendee
 */     
public class QPAttendee extends QPObject {
	
	/**
	 * Row of the Attendees table in ConferenceDB; every accessor reads or writes one column key
	 * through the data mapper.
	 */
	public static final String TABLE_NAME = "Attendees";

	/**
	 * These values are column keys. MY_PROFILE_OPTION_KEY_VIEW_HOLDER_MAP maps option names to
	 * them, so changing a value here changes that mapping too.
	 */
	public static final String AttendeeId = "attendeeId";
	public static final String Company = "company";
	public static final String Email = "email";
	public static final String FirstName = "firstName";
	public static final String LastName = "lastName";
	public static final String Title = "title";
	public static final String Bio = "bio";
	public static final String Website = "website";
	public static final String Publish = "publish";
	public static final String Phone = "phone";
	public static final String Category = "category";
	public static final String SmallImageUrl = "smallImageUrl";
	public static final String MediumImageUrl = "mediumImageUrl";
	public static final String LargeImageUrl = "largeImageUrl";
	public static final String PinId = "pinId";
	public static final String ExchangeNumber = "exchangeNumber";
	public static final String AllowEmail = "allowEmail";
	public static final String AllowPhone = "allowPhone";
	public static final String AllowMessage = "allowMessage";
	public static final String SortOrder = "sortOrder";
	
	
	
	@Override
	public String getTableName() {
		return TABLE_NAME;
	}

	@Override
	public String getDbName() {
		return "ConferenceDB";
	}

	public QPAttendee(QPDBContext context) {
    	super(context);
    }
    
    public QPAttendee(QPDBContext context, Cursor cursor) {
    	super(context, cursor);
    }

    public QPAttendee(QPDBContext context, Cursor cursor, int position) {
        super(context, cursor, position);
    }

    public QPAttendee(QPDBContext context, String ID) {
    	super(context, ID);
    }

    public QPAttendee(QPDBContext context, long id) {
    	super(context, id);
    }

    public QPAttendee(QPDBContext context, QPDatabaseDataMapper mapper) {
        super(context, mapper);
    }

    /* (non-Javadoc)
     * @see com.dralatix.core.database.QPObject#getAllQuery(java.lang.String[])
     */
    @Override
    public QPDatabaseQuery getAllQuery(String... args) {
        // Returns null, so this type provides no all-rows query of its own.
        return null;
    }

	/**
	 * JSON input is ignored; attendee rows are not filled by either of these two methods.
	 */
	@Override
	public void insertJSONArray(JSONArray jsonArray) {}

	@Override
	public void insertJSONObject(JSONObject jsonData) {}
	
    

	/**
	 * @return  String value for the attendeeId column
	 */
	public String getAttendeeId(){
		return getDataMapper().getString(AttendeeId);
	}

	/**
	 * @param String value
	 * Sets the attendeeId column
	 */
	public void setAttendeeId(String attendeeId){
		getDataMapper().setValue(AttendeeId, attendeeId);
	}

	/**
	 * @return  String value for the company column
	 */
	public String getCompany(){
		return getDataMapper().getString(Company);
	}

	/**
	 * @param String value
	 * Sets the company column
	 */
	public void setCompany(String company){
		getDataMapper().setValue(Company, company);
	}

	/**
	 * @return  String value for the email column
	 */
	public String getEmail(){
		return getDataMapper().getString(Email);
	}
	
	public String getFullName(){
		// Plain concatenation, so a null part prints as "null" and an empty part leaves a stray
		// space. For example, first "Ana" with last null gives "Ana null", and last "" gives "Ana
		// ".
		return getFirstName() + " " + getLastName();
	}
	

	/**
	 * @param String value
	 * Sets the email column
	 */
	public void setEmail(String email){
		getDataMapper().setValue(Email, email);
	}

	/**
	 * @return  String value for the firstName column
	 */
	public String getFirstName(){
		return getDataMapper().getString(FirstName);
	}

	/**
	 * @param String value
	 * Sets the firstName column
	 */
	public void setFirstName(String firstName){
		getDataMapper().setValue(FirstName, firstName);
	}

	/**
	 * @return  String value for the lastName column
	 */
	public String getLastName(){
		return getDataMapper().getString(LastName);
	}

	/**
	 * @param String value
	 * Sets the lastName column
	 */
	public void setLastName(String lastName){
		getDataMapper().setValue(LastName, lastName);
	}

	/**
	 * @return  String value for the title column
	 */
	public String getTitle(){
		return getDataMapper().getString(Title);
	}

	/**
	 * @param String value
	 * Sets the title column
	 */
	public void setTitle(String title){
		getDataMapper().setValue(Title, title);
	}

	/**
	 * @return  String value for the bio column
	 */
	public String getBio(){
		return getDataMapper().getString(Bio);
	}

	/**
	 * @param String value
	 * Sets the bio column
	 */
	public void setBio(String bio){
		getDataMapper().setValue(Bio, bio);
	}

	/**
	 * @return  String value for the website column
	 */
	public String getWebsite(){
		return getDataMapper().getString(Website);
	}

	/**
	 * @param String value
	 * Sets the website column
	 */
	public void setWebsite(String website){
		getDataMapper().setValue(Website, website);
	}

	/**
	 * @return  boolean value for the publish column
	 */
	public boolean getPublish(){
		return getDataMapper().getBoolean(Publish);
	}

	/**
	 * @param boolean value
	 * Sets the publish column
	 */
	public void setPublish(boolean publish){
		// Stored as the string "1" or "0"; getPublish converts it back through getBoolean.
		getDataMapper().setValue(Publish, (publish ? "1" : "0"));
	}

	/**
	 * @return  String value for the phone column
	 */
	public String getPhone(){
		return getDataMapper().getString(Phone);
	}

	/**
	 * @param String value
	 * Sets the phone column
	 */
	public void setPhone(String phone){
		getDataMapper().setValue(Phone, phone);
	}

	/**
	 * @return  String value for the category column
	 */
	public String getCategory(){
		return getDataMapper().getString(Category);
	}

	/**
	 * @param String value
	 * Sets the category column
	 */
	public void setCategory(String category){
		getDataMapper().setValue(Category, category);
	}

    public String getSmallImageUrl() {
        return getDataMapper().getString(SmallImageUrl);
    }

    public void setSmallImageUrl(String pSmallImageUrl) {
    	getDataMapper().setValue(SmallImageUrl, pSmallImageUrl);
    }

    public String getMediumImageUrl(){
        return getDataMapper().getString(MediumImageUrl);
    }

    public void setMediumImageUrl(String pMediumImageUrl){
    	getDataMapper().setValue(MediumImageUrl, pMediumImageUrl);
    }

    public String getLargeImageUrl(){
        return getDataMapper().getString(LargeImageUrl);
    }

    public void setLargeImageUrl(String pLargeImageUrl){
    	getDataMapper().setValue(LargeImageUrl, pLargeImageUrl);
    }

    /**
	 * @return  String value for the pinId column
	 */
	public String getPinId(){
		return getDataMapper().getString(PinId);
	}

	/**
	 * @param String value
	 * Sets the pinId column
	 */
	public void setPinId(String pinId){
		getDataMapper().setValue(PinId, pinId);
	}

	/**
	 * @return  String value for the exchangeNumber column
	 */
	public String getExchangeNumber(){
		return getDataMapper().getString(ExchangeNumber);
	}
	
	public String getAttendeePhotoUrl(){
		// Prefers the medium image and falls back to the small one. TextUtils.isEmpty treats null
		// and "" alike, so medium "" with small "s.png" returns "s.png". If both are empty, the
		// small value (null or "") is returned.
		String imageUrl = getMediumImageUrl();
		if(TextUtils.isEmpty(imageUrl)){
			imageUrl = getSmallImageUrl();
		}
		return imageUrl;
	}
	
	public String getAttendeeThumbnailUrl(){
		// Reverse order of getAttendeePhotoUrl: small first, and medium only when small is null or
		// "".
		String thumbnailUrl = getSmallImageUrl();
		
		if(TextUtils.isEmpty(thumbnailUrl)){
			thumbnailUrl = getMediumImageUrl();
		}
		return thumbnailUrl;
	}
	

	/**
	 * @param String value
	 * Sets the exchangeNumber column
	 */
	public void setExchangeNumber(String exchangeNumber){
		getDataMapper().setValue(ExchangeNumber, exchangeNumber);
	}

	/**
	 * @return  Boolean value for the allowEmail column
	 */
	public Boolean getAllowEmail(){
		return getDataMapper().getBoolean(AllowEmail);
	}

	/**
	 * @param Boolean value
	 * Sets the allowEmail column
	 */
	public void setAllowEmail(Boolean allowEmail){
		// The boxed Boolean is handed to setValue as is, whereas publish is mapped to "1" or "0".
		getDataMapper().setValue(AllowEmail, allowEmail);
	}

	/**
	 * @return  Boolean value for the allowPhone column
	 */
	public Boolean getAllowPhone(){
		return getDataMapper().getBoolean(AllowPhone);
	}

	/**
	 * @param Boolean value
	 * Sets the allowPhone column
	 */
	public void setAllowPhone(Boolean allowPhone){
		getDataMapper().setValue(AllowPhone, allowPhone);
	}

	/**
	 * @return  Boolean value for the allowMessage column
	 */
	public Boolean getAllowMessage(){
		return getDataMapper().getBoolean(AllowMessage);
	}

	/**
	 * @param Boolean value
	 * Sets the allowMessage column
	 */
	public void setAllowMessage(Boolean allowMessage){
		getDataMapper().setValue(AllowMessage, allowMessage);
	}

	/**
	 * @return  int value for the sortOrder column
	 */
	public int getSortOrder(){
		return getDataMapper().getInt(SortOrder);
	}

	/**
	 * @param int value
	 * Sets the sortOrder column
	 */
	public void setSortOrder(int sortOrder){
		getDataMapper().setValue(SortOrder, sortOrder);
	}

	/**
	 * @return  boolean value for the qmActive column
	 */
	public boolean getQmActive(){
		// qmActive has no constant, so this literal must stay identical to the one in setQmActive.
		return getDataMapper().getBoolean("qmActive");
	}

	/**
	 * @param boolean value
	 * Sets the qmActive column
	 */
	public void setQmActive(boolean qmActive){
		getDataMapper().setValue("qmActive", qmActive);
	}

    /**
     * Reads any column by key; the argument is used as the column name whatever it is called.
     */
    public String getString(String AttendeeRowFirstName) {
        return getDataMapper().getString(AttendeeRowFirstName);
    }
}
