/*
 * Represents a row of the AttendeeGroups table. It gives its QPGroupObject base the table name and
 * passes every constructor form to that base unchanged. The group id column is read and written
 * through the base's data mapper.
 */
package com.dralatix.conference.attendees.group.model;

import android.database.Cursor;

import com.dralatix.core.data.QPDBContext;
import com.dralatix.core.database.QPDatabaseDataMapper;
import com.dralatix.core.database.QPGroupObject;

public class QPAttendeeGroup extends QPGroupObject {
	
	public static final String TABLE_NAME = "AttendeeGroups";

	/**
	 * Column key read by getGroupId and written by setGroupId. QPAttendeeGroupLink uses the same
	 * "attendeeGroupId" string, so a link's group value is compared against this column.
	 */
	public static final String GroupId = "attendeeGroupId";
	
	@Override
	public String getTableName() {
		return TABLE_NAME;
	}

    public QPAttendeeGroup(QPDBContext context) {
    	super(context);
    }
    
    public QPAttendeeGroup(QPDBContext context, Cursor cursor) {
    	super(context, cursor);
    }

    public QPAttendeeGroup(QPDBContext context, Cursor cursor, int position) {
        super(context, cursor, position);
    }

    public QPAttendeeGroup(QPDBContext context, String ID) {
    	super(context, ID);
    }

    public QPAttendeeGroup(QPDBContext context, long id) {
    	super(context, id);
    }

    public QPAttendeeGroup(QPDBContext context, QPDatabaseDataMapper mapper) {
        super(context, mapper);
    }

    public String getGroupId(){
        return getDataMapper().getString(GroupId);
    }

    public void setGroupId(String pGroupId){
        getDataMapper().setValue(GroupId, pGroupId);
    }


}
