/*
 * Describes one gamification activity row in the ConferenceDB table GameActivitys, as a QPObject
 * whose getters and setters each read or write a single column through getDataMapper. The public
 * string constants are the column keys, so code building queries or copying values can share them
 * with these accessors. Scoring settings (points, a per-day cap and a total cap) sit beside paired
 * head and body texts for success, quiz success and reaching either cap, plus a type, a reference
 * value and two code-submission flags.
 */
package com.dralatix.conference.gamification.model;

import android.database.Cursor;

import com.dralatix.core.data.QPDBContext;
import com.dralatix.core.database.QPDatabaseDataMapper;
import com.dralatix.core.database.QPDatabaseQuery;
import com.dralatix.core.database.QPObject;

import org.json.JSONArray;
import org.json.JSONObject;

public class QPGameActivity extends QPObject {

	/**
	 * Kept exactly as spelled, since getTableName hands this string on as the table name.
	 */
	public static final String TABLE_NAME ="GameActivitys";
	@Override
	public String getTableName() {
		return TABLE_NAME;
	}
	@Override
	public String getDbName() {
		// Every model in this package except QPLeaderboardAttendee names ConferenceDB here.
		return "ConferenceDB";
	}
	@Override
	public void insertJSONArray(JSONArray jsonArray) {
	}
	@Override
	public void insertJSONObject(JSONObject jsonObject) {
	}
	@Override
	public QPDatabaseQuery getAllQuery(String... args) {
		return null;
	}
	
	/**
	 * Column keys: each constant is the name its accessor pair passes to the data mapper, so
	 * changing a value changes which column both the getter and setter use.
	 */
	public static final String GameActivityId="gameActivityId";
	public static final String Name="name";
	public static final String Points="points";
	public static final String DayCap="dayCap";
	public static final String TotalCap="totalCap";
	public static final String SuccessHead="successHead";
	public static final String SuccessBody="successBody";
	public static final String ReachingDayCapHead="reachingDayCapHead";
	public static final String ReachingDayCapBody="reachingDayCapBody";
	public static final String ReachingTotalCapHead="reachingTotalCapHead";
	public static final String ReachingTotalCapBody="reachingTotalCapBody";
	public static final String SuccessQuizHead="successQuizHead";
	public static final String SuccessQuizBody="successQuizBody";
	public static final String Type="type";
	public static final String ReferenceValue="referenceValue";
	public static final String AllowCodeMultiSubmit="allowCodeMultiSubmit";
	public static final String AllowNonPresetCode="allowNonPresetCode";

	/**
	 * Each constructor forwards its arguments unchanged to the matching QPObject constructor, so
	 * how a row is loaded from a cursor, a cursor position, a string or long id, or an existing
	 * mapper is decided there.
	 */
	public QPGameActivity(QPDBContext context) {
		super(context);
	}

	public QPGameActivity(QPDBContext context, Cursor cursor) {
		super(context, cursor);
	}

	public QPGameActivity(QPDBContext context, Cursor cursor, int position) {
		super(context, cursor, position);
	}

	public QPGameActivity(QPDBContext context, String _id) {
		super(context, _id);
	}

	public QPGameActivity(QPDBContext context, long _id) {
		super(context, _id);
	}

	public QPGameActivity(QPDBContext context,QPDatabaseDataMapper dataMapper) {
		super(context, dataMapper);
	}
	
	public String getGameActivityId(){
		return this.getDataMapper().getString(GameActivityId);
	}
	
	public void setGameActivityId(String gameActivityId){
		this.getDataMapper().setValue(GameActivityId, gameActivityId);
	}
	
	public String getName(){
		return this.getDataMapper().getString(Name);
	}
	
	public void setName(String name){
		this.getDataMapper().setValue(Name, name);
	}
	
	/**
	 * Points and both caps go through getInt and setValue with an int, so they hold whole numbers
	 * only.
	 */
	public int getPoints(){
		return this.getDataMapper().getInt(Points);
	}
	
	public void setPoints(int points){
		this.getDataMapper().setValue(Points, points);
	}
	
	/**
	 * The caps are only stored and returned here; no method in this class compares points or
	 * counts against them, so any limit check is done by whoever reads them.
	 */
	public int getDayCap(){
		return this.getDataMapper().getInt(DayCap);
	}
	
	public void setDayCap(int dayCap){
		this.getDataMapper().setValue(DayCap, dayCap);
	}
	
	public int getTotalCap(){
		return this.getDataMapper().getInt(TotalCap);
	}
	
	public void setTotalCap(int totalCap){
		this.getDataMapper().setValue(TotalCap, totalCap);
	}
	
	/**
	 * Head and body texts come in pairs, one pair for each outcome: success, reaching the day cap,
	 * reaching the total cap and quiz success.
	 */
	public String getSuccessHead(){
		return this.getDataMapper().getString(SuccessHead);
	}
	
	public void setSuccessHead(String successHead){
		this.getDataMapper().setValue(SuccessHead, successHead);
	}
	
	public String getSuccessBody(){
		return this.getDataMapper().getString(SuccessBody);
	}
	
	public void setSuccessBody(String successBody){
		this.getDataMapper().setValue(SuccessBody, successBody);
	}
	
	public String getReachingDayCapHead(){
		return this.getDataMapper().getString(ReachingDayCapHead);
	}
	
	public void setReachingDayCapHead(String reachingDayCapHead){
		this.getDataMapper().setValue(ReachingDayCapHead, reachingDayCapHead);
	}
	
	public String getReachingDayCapBody(){
		return this.getDataMapper().getString(ReachingDayCapBody);
	}
	
	public void setReachingDayCapBody(String reachingDayCapBody){
		this.getDataMapper().setValue(ReachingDayCapBody, reachingDayCapBody);
	}
	
	public String getReachingTotalCapHead(){
		return this.getDataMapper().getString(ReachingTotalCapHead);
	}
	
	public void setReachingTotalCapHead(String reachingTotalCapHead){
		this.getDataMapper().setValue(ReachingTotalCapHead, reachingTotalCapHead);
	}
	
	public String getReachingTotalCapBody(){
		return this.getDataMapper().getString(ReachingTotalCapBody);
	}
	
	public void setReachingTotalCapBody(String reachingTotalCapBody){
		this.getDataMapper().setValue(ReachingTotalCapBody, reachingTotalCapBody);
	}
	
	public String getSuccessQuizHead(){
		return this.getDataMapper().getString(SuccessQuizHead);
	}
	
	public void setSuccessQuizHead(String successQuizHead){
		this.getDataMapper().setValue(SuccessQuizHead, successQuizHead);
	}
	
	public String getSuccessQuizBody(){
		return this.getDataMapper().getString(SuccessQuizBody);
	}
	
	public void setSuccessQuizBody(String successQuizBody){
		this.getDataMapper().setValue(SuccessQuizBody, successQuizBody);
	}
	
	/**
	 * Type is free text here; this class checks no set of allowed values.
	 */
	public String getType(){
		return this.getDataMapper().getString(Type);
	}
	
	public void setType(String type){
		this.getDataMapper().setValue(Type, type);
	}
	
	/**
	 * The key is written inline rather than through a constant, and it is the same string as
	 * QPGameDate.QmActive; this class stores it as an int while QPGameInstruction reads the same
	 * key as a boolean.
	 */
	public int getQmActive(){
		return this.getDataMapper().getInt("qmActive");
	}
	
	public void setQmActive(int active){
		this.getDataMapper().setValue("qmActive", active);
	}
	
	/**
	 * Reference value is stored and returned as text with no parsing in this class.
	 */
	public String getReferenceValue(){
		return this.getDataMapper().getString(ReferenceValue);
	}
	
	public void setReferenceValue(String referenceValue){
		this.getDataMapper().setValue(ReferenceValue, referenceValue);
	}
	
	/**
	 * Both code-submission flags go through getBoolean and a boolean setValue, unlike qmActive,
	 * which this class keeps as an int.
	 */
	public boolean getAllowCodeMultiSubmit(){
		return this.getDataMapper().getBoolean(AllowCodeMultiSubmit);
	}
	
	public void setAllowCodeMultiSubmit(boolean allowCodeMultiSubmit){
		this.getDataMapper().setValue(AllowCodeMultiSubmit, allowCodeMultiSubmit);
	}
	
	public boolean getAllowNonPresetCode(){
		return this.getDataMapper().getBoolean(AllowNonPresetCode);
	}
	
	public void setAllowNonPresetCode(boolean allowNonPresetCode){
		this.getDataMapper().setValue(AllowNonPresetCode, allowNonPresetCode);
	}
	
}
