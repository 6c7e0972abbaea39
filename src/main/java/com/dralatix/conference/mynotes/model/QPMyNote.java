/*
 * Maps one row of the MyNotes table in UserInfoDB onto a QPObject, whose data mapper holds the
 * column values. Every getter and setter reads or writes that mapper using the column-name
 * constants, which the DAO also uses in its where and order-by clauses. The note-creating
 * constructor fills a fresh row. getTableName and getDbName report the same table and database
 * that constructor passes to the base class.
 */
package com.dralatix.conference.mynotes.model;

import android.database.Cursor;

import com.dralatix.conference.mynotes.QPMyNotesComponent;
import com.dralatix.core.data.QPDBContext;
import com.dralatix.core.database.QPDatabaseDataMapper;
import com.dralatix.core.database.QPDatabaseQuery;
import com.dralatix.core.database.QPObject;
import com.dralatix.utility.TextUtility;

import org.json.JSONArray;
import org.json.JSONObject;

public class QPMyNote extends QPObject {
    
	public static final String TABLE_NAME 			= "MyNotes";

	public static final String MyNoteId 			= "myNoteId";
	public static final String ObjectId 			= "objectId";
	public static final String AttendeeId 			= "attendeeId";
	public static final String Time 				= "time";
	public static final String Note 				= "note";
	/**
	 * Active flag: new notes get 1, and listing queries keep only rows equal to "1".
	 */
	public static final String QmActive 			= "qmActive";
	/**
	 * Holds the name() of a FROM_TYPE constant, which is parsed back with valueOf when a heading
	 * is built.
	 */
	public static final String ObjectType           = "objectType";

	public QPMyNote(QPDBContext dbContext) {
		super(dbContext);
	}

	public QPMyNote(QPDBContext dbContext, Cursor cursor) {
		super(dbContext, cursor);
	}

	public QPMyNote(QPDBContext dbContext, Cursor cursor, int idx) {
		super(dbContext, cursor, idx);
	}

	public QPMyNote(QPDBContext dbContext, String objectId) {
		super(dbContext, objectId);
	}

    public QPMyNote(QPDBContext dbContext, long id) {
        super(dbContext, id);
    }

	public QPMyNote(QPDBContext dbContext, QPDatabaseDataMapper cloneFromDDM) {
		super(dbContext, cloneFromDDM);
	}	
	
	/**
	 * Time and MyNoteId each come from currentTimeMillis divided by 1000, so 12345678 ms gives
	 * time 12345 and id "12345"; the id is the creation second as text. ObjectId is left unset
	 * when TextUtility.isEmpty reports objectId empty, as for notes with no target.
	 */
	public QPMyNote(QPDBContext dbContext, String attendeeId, String objectId, QPMyNotesComponent.FROM_TYPE objectType, String note) {
	    super(dbContext, TABLE_NAME, "UserInfoDB");
	    setAttendeeId(attendeeId);
	    setObjectType(objectType.name());
	   
	    setQmActive(1);
	    setNote(note);
	    setTime(System.currentTimeMillis()/1000);	    
	    setMyNoteId(String.valueOf(System.currentTimeMillis()/1000));
	    if (!TextUtility.isEmpty(objectId)) {
	        setMyNoteObjectId(objectId);
	    }
	}

    public void insertJSONObject(JSONObject json) {
    }

    public void insertJSONArray(JSONArray jsonArray) {
    }
	
	public QPDatabaseQuery getAllQuery(String... args) {
		return null;
	}
	
	public String getMyNoteId() {
		return getDataMapper().getString(MyNoteId);		
	}

	public void setMyNoteId(String myNoteId) {
		getDataMapper().setValue(MyNoteId, myNoteId);
	}
	
	public String getMyNoteObjectId() {
		return getDataMapper().getString(ObjectId);		
	}
	
	public void setMyNoteObjectId(String objectId) {
		getDataMapper().setValue(ObjectId, objectId);
	}
	
	public String getAttendeeId() {
		return getDataMapper().getString(AttendeeId);		
	}

	public void setAttendeeId(String attendeeId) {
		getDataMapper().setValue(AttendeeId, attendeeId);
	}
	
	public long getTime() {
		return getDataMapper().getLong(Time);		
	}
	
	public void setTime(long time){
		getDataMapper().setValue(Time, time);
	}
	
	public String getNote() {
		return getDataMapper().getString(Note);		
	}
	
	public void setNote(String note) {
		getDataMapper().setValue(Note, note);
	}
	
	public int getQmActive(){
		return getDataMapper().getInt(QmActive);
	}
	
	public void setQmActive(int qmActive) {
		getDataMapper().setValue(QmActive, qmActive);		
	}
	
	public String getObjectType() {
	    return getDataMapper().getString(ObjectType);
	}
	
	public void setObjectType(String objectType) {
	    getDataMapper().setValue(ObjectType, objectType);
	}
	public String getTableName() {
		return TABLE_NAME;
	}

    /**
     * Must agree with the database name passed in the note-creating constructor and used by the
     * DAO queries.
     */
    @Override
    public String getDbName() {
        return "UserInfoDB";
    }

	
	
}
