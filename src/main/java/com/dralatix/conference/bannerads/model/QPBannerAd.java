/*
 * Maps one row of the BannerAds table in ConferenceDB to typed getters and setters. Each accessor
 * reads or writes a column by name through the data mapper inherited from QPObject. The
 * constructors pass each way of loading a row on to the base class. getAllQuery returns null and
 * the JSON insert methods do nothing, so this class fills no rows from JSON. getImageUrl returns
 * the first non-blank URL of small, medium and large.
 */
package com.dralatix.conference.bannerads.model;

import android.database.Cursor;
import android.text.TextUtils;

import com.dralatix.core.data.QPDBContext;
import com.dralatix.core.database.QPDatabaseDataMapper;
import com.dralatix.core.database.QPDatabaseQuery;
import com.dralatix.core.database.QPObject;

import org.json.JSONArray;
import org.json.JSONObject;

public class QPBannerAd extends QPObject  {

	/**
	 * The table and column names are shared by the accessors below and by the queries in
	 * BannerAdDAOImpl, so renaming one changes both.
	 */
	public static final String TABLE_NAME = "BannerAds";
	public static final String BannerAdId = "bannerAdId";
	public static final String Title = "title";
	public static final String Company = "company";
	public static final String SmallImageUrl = "smallImageUrl";
	public static final String MediumImageUrl = "mediumImageUrl";
	public static final String LargeImageUrl = "largeImageUrl";
	public static final String Link = "link";
	public static final String LinkType = "linkType";
	public static final String RotateInterval = "rotateInterval";
	public static final String SortOrder = "sortOrder";
	public static final String QmActive = "qmActive";
	
	@Override
	public String getTableName() {
		return TABLE_NAME;
	}
	
	@Override
	public String getDbName() {
		// Matches the database name BannerAdDAOImpl passes to QPDatabaseQuery.
		return "ConferenceDB";
	}
	
	/**
	 * Each constructor hands its source straight to QPObject; how a cursor, position or id picks
	 * the row is decided there.
	 */
	public QPBannerAd(QPDBContext QPDBContext){
		super(QPDBContext);
	}
		
	public QPBannerAd(QPDBContext QPDBContext, Cursor cursor){
		super(QPDBContext, cursor);
	}
	
	public QPBannerAd(QPDBContext QPDBContext, Cursor cursor, int position) {
		super(QPDBContext, cursor, position);
	}

	public QPBannerAd(QPDBContext QPDBContext, String id){
		super(QPDBContext, id);
	}
	
	public QPBannerAd(QPDBContext QPDBContext, long _id) {
		super(QPDBContext, _id);
	}
	
	public QPBannerAd(QPDBContext QPDBContext, QPDatabaseDataMapper dataMapper) {
		super(QPDBContext, dataMapper);
	}
	

	
	@Override
	public QPDatabaseQuery getAllQuery(String... params) {
		// No Query needed at this time
		return null;
	}

	/**
	 * Left empty, so JSON arrays and objects passed to this class are ignored.
	 */
	@Override
	public void insertJSONArray(JSONArray array) {
		
	}

	@Override
	public void insertJSONObject(JSONObject object) {
		
	}
	
	public String getBannerAdId(){
		return getDataMapper().getString(BannerAdId);
	}
	
	public void setBannerAdId( String bannerAdId){
		getDataMapper().setValue(BannerAdId, bannerAdId);;
	}

	public String getTitle(){
		return getDataMapper().getString(Title);
	}
	
	public void setTitle( String title){
		getDataMapper().setValue(Title, title);;
	}

	public String getCompany(){
		return getDataMapper().getString(Company);
	}
	
	public void setCompany( String company){
		getDataMapper().setValue(Company, company);;
	}

	public String getSmallImageUrl(){
		return getDataMapper().getString(SmallImageUrl);
	}
	
	public void setSmallImageUrl( String smallImageUrl){
		getDataMapper().setValue(SmallImageUrl, smallImageUrl);;
	}

	public String getMediumImageUrl(){
		return getDataMapper().getString(MediumImageUrl);
	}
	
	public void setMediumImageUrl( String mediumImageUrl){
		getDataMapper().setValue(MediumImageUrl, mediumImageUrl);;
	}

	public String getLargeImageUrl(){
		return getDataMapper().getString(LargeImageUrl);
	}
	
	public void setLargeImageUrl( String largeImageUrl){
		getDataMapper().setValue(LargeImageUrl, largeImageUrl);;
	}

	public String getLink(){
		return getDataMapper().getString(Link);
	}
	
	public void setLink( String link){
		getDataMapper().setValue(Link, link);;
	}

	public String getLinkType(){
		return getDataMapper().getString(LinkType);
	}
	
	public void setLinkType( String linkType){
		getDataMapper().setValue(LinkType, linkType);;
	}

	public long getRotateInterval(){
		return getDataMapper().getLong(RotateInterval);
	}
	
	public void setRotateInterval( long rotateInterval){
		getDataMapper().setValue(RotateInterval, rotateInterval);;
	}

	public int getSortOrder(){
		return getDataMapper().getInt(SortOrder);
	}
	
	public void setSortOrder( int sortOrder){
		getDataMapper().setValue(SortOrder, sortOrder);;
	}

	/**
	 * BannerAdDAOImpl compares this column with "1", so only rows holding 1 appear in its cursors.
	 */
	public int getQmActive(){
		return getDataMapper().getInt(QmActive);
	}
	
	public void setQmActive( int qmActive){
		getDataMapper().setValue(QmActive, qmActive);;
	}

	
	/**
	 * Blankness is tested on the trimmed value, but the untrimmed URL is returned. For example,
	 * small "  " and medium "m.png" return "m.png", and all three blank return an empty string.
	 */
	public String getImageUrl() {
		return !TextUtils.isEmpty(getSmallImageUrl().trim()) ? getSmallImageUrl()
				: !TextUtils.isEmpty(getMediumImageUrl().trim()) ? getMediumImageUrl()
						: !TextUtils.isEmpty(getLargeImageUrl().trim()) ? getLargeImageUrl() : "";
	}
	
	

}
