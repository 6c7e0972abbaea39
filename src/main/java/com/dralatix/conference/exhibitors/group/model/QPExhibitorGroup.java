/*
 * Model for one ExhibitorGroups row, built on QPGroupObject. Each constructor passes its source
 * (new, cursor row, group id, record id or data mapper) to the parent, and the group id is read
 * and written through the data mapper.
 */
package com.dralatix.conference.exhibitors.group.model;

import android.database.Cursor;

import com.dralatix.core.data.QPDBContext;
import com.dralatix.core.database.QPDatabaseDataMapper;
import com.dralatix.core.database.QPGroupObject;

public class QPExhibitorGroup extends QPGroupObject {

	public static final String TABLE_NAME = "ExhibitorGroups";
	/**
	 * Column holding the group id; the group queries also use it as the join column to
	 * ExhibitorGroupExhibitorLinks.
	 */
	public static final String GroupId = "exhibitorGroupId";

	@Override
	public String getTableName() {
		return TABLE_NAME;
	}

	public QPExhibitorGroup(QPDBContext context) {
		super(context);
	}

	public QPExhibitorGroup(QPDBContext context, Cursor cursor) {
		super(context, cursor);
	}

	public QPExhibitorGroup(QPDBContext context, Cursor cursor, int row) {
		super(context, cursor, row);
	}

	public QPExhibitorGroup(QPDBContext context, String groupId) {
		super(context, groupId);
	}

	public QPExhibitorGroup(QPDBContext context, long recordId) {
		super(context, recordId);
	}

	public QPExhibitorGroup(QPDBContext context, QPDatabaseDataMapper dataMapper) {
		super(context, dataMapper);
	}

	@Override
	public String getGroupId() {
		return getDataMapper().getString(GroupId);
	}

	public void setGroupId(String groupId) {
		getDataMapper().setValue(GroupId, groupId);
	}

}
