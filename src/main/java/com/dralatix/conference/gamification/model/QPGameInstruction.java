/*
 * Describes one game instruction row in the ConferenceDB table GameInstructions, as a QPObject
 * whose accessors each map one column through getDataMapper. The constants hold the column keys
 * shared by the getters and setters. An instruction carries an id, a key, an icon string, a title
 * and content text, an int sort order, and a qmActive flag read as a boolean.
 */
package com.dralatix.conference.gamification.model;

import android.database.Cursor;

import com.dralatix.core.data.QPDBContext;
import com.dralatix.core.database.QPDatabaseDataMapper;
import com.dralatix.core.database.QPDatabaseQuery;
import com.dralatix.core.database.QPObject;

import org.json.JSONArray;
import org.json.JSONObject;

public class QPGameInstruction extends QPObject {
	public static final String TABLE_NAME ="GameInstructions";
	@Override
	public String getTableName() {
		return TABLE_NAME;
	}
	@Override
	public String getDbName() {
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
	 * Each constant is the column key used by its getter and setter pair, so a change here moves
	 * both to another column.
	 */
	public static final String GameInstructionId="gameInstructionId";
	public static final String GameInstructionKey="gameInstructionKey";
	public static final String Icon="icon";
	public static final String SortOrder="sortOrder";
	public static final String Title="title";
	public static final String Content="content";

	
	/**
	 * Constructors pass straight through to QPObject, where a cursor, a cursor position, an id or
	 * a mapper is turned into row data.
	 */
	public QPGameInstruction(QPDBContext context) {
		super(context);
	}

	public QPGameInstruction(QPDBContext context, Cursor cursor) {
		super(context, cursor);
	}

	public QPGameInstruction(QPDBContext context, Cursor cursor, int position) {
		super(context, cursor, position);
	}

	public QPGameInstruction(QPDBContext context, String _id) {
		super(context, _id);
	}

	public QPGameInstruction(QPDBContext context, long _id) {
		super(context, _id);
	}

	public QPGameInstruction(QPDBContext context,QPDatabaseDataMapper dataMapper) {
		super(context, dataMapper);
	}
	
	public String getGameInstructionId(){
		return this.getDataMapper().getString(GameInstructionId);
	}
	
	public void setGameInstructionId(String gameInstructionId){
		this.getDataMapper().setValue(GameInstructionId, gameInstructionId);
	}
	
	public String getGameInstructionKey(){
		return this.getDataMapper().getString(GameInstructionKey);
	}
	
	public void setGameInstructionKey(String gameInstructionKey){
		this.getDataMapper().setValue(GameInstructionKey, gameInstructionKey);
	}
	
	public String getIcon(){
		return this.getDataMapper().getString(Icon);
	}
	
	public void setIcon(String icon){
		this.getDataMapper().setValue(Icon, icon);
	}
	
	
	/**
	 * Sort order is an int; any ordering by it happens in the caller, since nothing in this class
	 * sorts.
	 */
	public int getSortOrder(){
		return this.getDataMapper().getInt(SortOrder);
	}
	
	public void setSortOrder(int sortOrder){
		this.getDataMapper().setValue(SortOrder, sortOrder);
	}
	
	
	/**
	 * Read as a boolean here, while QPGameActivity stores the same qmActive key as an int, so the
	 * two classes hold that column in different types.
	 */
	public boolean getQmActive() {
		return this.getDataMapper().getBoolean("qmActive");
	}
	
	public void setQmActive(boolean qmActive){
		this.getDataMapper().setValue("qmActive", qmActive);
	}
	
	
	/**
	 * Title and content are plain stored text returned without any change.
	 */
	public String getTitle(){
		return this.getDataMapper().getString(Title);
	}
	
	public void setTitle(String title){
		this.getDataMapper().setValue(Title, title);
	}
	
	
	public String getContent(){
		return this.getDataMapper().getString(Content);
	}
	
	public void setContent(String content){
		this.getDataMapper().setValue(Content, content);
	}
	
}
