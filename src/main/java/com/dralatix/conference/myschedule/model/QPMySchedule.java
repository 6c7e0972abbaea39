/*
 * Row model for the MySchedules table in the UserInfoDB database, holding one schedule entry: its
 * ids, title, start and end time, date, attendee, object type, creator and two integer columns.
 * Like the other QPObject subclasses, it forwards each constructor to QPObject. It keeps every
 * value in the inherited data mapper, keyed by the column-name constants declared below. It also
 * nests an enum that pairs each tab constant with a fixed text label and an L key.
 */
package com.dralatix.conference.myschedule.model;

import android.database.Cursor;

import com.dralatix.core.data.QPDBContext;
import com.dralatix.core.database.QPDatabaseDataMapper;
import com.dralatix.core.database.QPDatabaseQuery;
import com.dralatix.core.database.QPObject;
import com.dralatix.quickstart.localization.L;

import org.json.JSONArray;
import org.json.JSONObject;

public class QPMySchedule extends QPObject {

    @Override
    public String getTableName() {
        return TABLE_NAME;
    }

    @Override
    public String getDbName() {
        return "UserInfoDB";
    }

    /**
     * Each constant carries two labels, a plain string and an L key, both set in the constructor
     * and returned by separate getters.
     */
    public enum MY_SCHEDULE_AND_MEETINGS_TAB {

        MyScheduleAndMeetingsListFragment("My Schedule", L.LABEL_MY_SCHEDULE),
        MeetingInvitationsAndResponsesListFragment("Invites", L.LABEL_INVITES_TITLE);


        /**
         * These fields are assigned only in the enum constructor and no setter exists, so each
         * constant's label and key stay fixed for the life of the program.
         */
        private String label;
        private L labelStringKey;

        MY_SCHEDULE_AND_MEETINGS_TAB(String label, L stringKey) {
            this.label = label;
            this.labelStringKey = stringKey;
        }

        public String getLabel() {
            return this.label;
        }

        public L getLabelStringKey() {
            return this.labelStringKey;
        }
    }

    /**
     * The column names double as data mapper keys, so a getter and setter of the same field must
     * use the same constant or they will read and write different entries.
     */
    public static final String TABLE_NAME =
            "MySchedules";
    public static final String MyScheduleId = "myScheduleId";
    /**
     * The ObjectId column is read and written through getMyScheduleObjectId and
     * setMyScheduleObjectId. It is stored separately from MyScheduleId, which has its own
     * accessors.
     */
    public static final String ObjectId = "objectId";
    public static final String Title = "title";
    /**
     * StartTime, EndTime and Date are kept as plain strings; the accessors in this class pass them
     * through without any parsing or formatting.
     */
    public static final String StartTime = "startTime";
    public static final String EndTime = "endTime";
    /**
     * UserAdded and QmActive are the only int columns here: their accessors use getInt and take
     * int arguments, while every other field is a String.
     */
    public static final String UserAdded = "userAdded";
    public static final String Date = "date";
    public static final String AttendeeId = "attendeeId";
    public static final String ObjectType = "objectType";
    public static final String QmActive = "qmActive";
    public static final String CreatedBy = "createdBy";


    public QPMySchedule(QPDBContext context, Cursor cursor) {
        super(context, cursor);
    }

    /**
     * permissionSet is handed straight to the QPObject constructor and is not kept by this class.
     */
    public QPMySchedule(QPDBContext context, Cursor cursor,
            int permissionSet) {
        super(context, cursor, permissionSet);
    }

    public QPMySchedule(QPDBContext context, QPDatabaseDataMapper data) {
        super(context, data);
    }

    public QPMySchedule(QPDBContext context, String objectId) {
        super(context, objectId);
    }

    public QPMySchedule(QPDBContext context, long rowId) {
        super(context, rowId);
    }

    public QPMySchedule(QPDBContext context) {
        super(context);
    }

    @Override
    public QPDatabaseQuery getAllQuery(String... params) {
        return null;
    }

    @Override
    public void insertJSONArray(JSONArray jsonArray) {
    }

    @Override
    public void insertJSONObject(JSONObject jsonObject) {
    }

    public String getMyScheduleId() {
        return getDataMapper().getString(MyScheduleId);
    }

    public void setMyScheduleId(String myScheduleId) {
        getDataMapper().setValue(MyScheduleId, myScheduleId);
    }

    public String getMyScheduleObjectId() {
        return getDataMapper().getString(ObjectId);
    }

    public void setMyScheduleObjectId(String objectId) {
        getDataMapper().setValue(ObjectId, objectId);
    }

    public String getStartTime() {
        return getDataMapper().getString(StartTime);
    }

    public void setStartTime(String startTime) {
        getDataMapper().setValue(StartTime, startTime);
    }

    public String getEndTime() {
        return getDataMapper().getString(EndTime);
    }

    public void setEndTime(String endTime) {
        getDataMapper().setValue(EndTime, endTime);
    }

    public String getTitle() {
        return getDataMapper().getString(Title);
    }

    public void setTitle(String title) {
        getDataMapper().setValue(Title, title);
    }

    public int getUserAdded() {
        return getDataMapper().getInt(UserAdded);
    }

    public void setUserAdded(int userAdded) {
        getDataMapper().setValue(UserAdded, userAdded);
    }

    public String getDate() {
        return getDataMapper().getString(Date);
    }

    public void setDate(String date) {
        getDataMapper().setValue(Date, date);
    }

    public String getAttendeeId() {
        return getDataMapper().getString(AttendeeId);
    }

    public void setAttendeeId(String attendeeId) {
        getDataMapper().setValue(AttendeeId, attendeeId);
    }

    public String getObjectType() {
        return getDataMapper().getString(ObjectType);
    }

    public void setObjectType(String objectType) {
        getDataMapper().setValue(ObjectType, objectType);
    }

    public int getQmActive() {
        return getDataMapper().getInt(QmActive);
    }

    public void setQmActive(int qmActive) {
        getDataMapper().setValue(QmActive, qmActive);
    }

    public String getCreatedBy() {
        return getDataMapper().getString(CreatedBy);
    }

    public void setCreatedBy(String createdBy) {
        getDataMapper().setValue(CreatedBy, createdBy);
    }
}
