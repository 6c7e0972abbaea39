/*
 * Reads attendee groups and their attendees from ConferenceDB through QPDatabaseQuery. Each query
 * hands its cursor to the caller without closing it. Attendee lookups join Attendees to
 * AttendeeGroups through the AttendeeGroupAttendeeLinks table, and they match the group id as a
 * quoted SQL literal passed through escapeSqlLiteral. The init overloads build QPAttendeeGroup
 * models on the same database context from a cursor, a row id or a mobile id.
 */
package com.dralatix.conference.attendees.group.dao;

import android.database.Cursor;

import com.dralatix.conference.attendees.group.model.QPAttendeeGroup;
import com.dralatix.core.QPContext;
import com.dralatix.core.database.QPDatabaseQuery;
import com.dralatix.quickstart.configuration.QPLocaleAccessor;

public class AttendeeGroupDAOImpl extends AttendeeGroupDAO {

    /**
     * While false, root groups are read from AttendeeGroups directly, and getGroupsListWithin
     * finds no subgroups.
     */
    private boolean useNestedGroups = false;
    /**
     * Being final and false, it makes getRootLevelGroups always join the links table.
     */
    private final boolean showEmptyGroups = false;

    public AttendeeGroupDAOImpl(QPContext qpContext,
            QPLocaleAccessor qpLocaleAccessor) {
        super(qpContext, qpLocaleAccessor);
    }
    
    @Override
    public QPAttendeeGroup init() {
        return new QPAttendeeGroup(getDbContext());
    }
    
    @Override
    public QPAttendeeGroup init(Cursor data) {
        return new QPAttendeeGroup(getDbContext(), data);
    }
    
    @Override
    public QPAttendeeGroup init(Cursor data, int position) {
        return new QPAttendeeGroup(getDbContext(), data, position);
    }
    
    @Override
    public QPAttendeeGroup init(String mobileId) {
        return new QPAttendeeGroup(getDbContext(), mobileId);
    }
    
    @Override
    public QPAttendeeGroup init(long mobileId) {
        // The component calls this with a list row id to read a group's title and group id.
        return new QPAttendeeGroup(getDbContext(), mobileId);
    }
    
    // Doubles single quotes so the value can be placed inside a quoted SQL literal.
    private static String escapeSqlLiteral(String value) {
        // Null passes through unchanged. For example, O'Brien becomes O''Brien, which the quoted
        // SQL literal reads back as O'Brien.
        return value == null ? null : value.replace("'", "''");
    }
    
    @Override
    public Cursor getListingData() {
        // Unlike getRootLevelGroups, this query does not join the links table, so active,
        // published groups with no attendees are listed too. Rows are ordered by sortOrder, then
        // by title ignoring case.
        Cursor cursor = new QPDatabaseQuery(getDbContext(), "ConferenceDB").setSelect("*")
                .setFrom("AttendeeGroups")
                .setWhereClause("qmActive", "1")
                .setWhereClause("publish", "1")
                .setOrderBy("sortOrder", QPDatabaseQuery.lowerFunction("title"))
                .execute();
        
        return cursor;
    }

    @Override
    public Cursor getAttendeesListFilteredByGroup(String groupId) {
        // The first join connects attendees to their links by attendeeId, and the second ties each
        // link to its group. Rows are sorted by sortOrder, then by last name, first name and
        // company, each compared in lower case.
        Cursor cursor = new QPDatabaseQuery(getDbContext(), "ConferenceDB").setSelect("*")
                .addDistinct()
                .setFrom("Attendees")
                .setJoinClause(QPDatabaseQuery.JOIN_TYPE.INNER_JOIN, "AttendeeGroupAttendeeLinks", "attendeeId")
                .setJoinClause(QPDatabaseQuery.JOIN_TYPE.INNER_JOIN, "AttendeeGroups", "attendeeGroupId", "AttendeeGroupAttendeeLinks", "attendeeGroupId")
                .setWhere(String.format("attendeeGroupAttendeeLinks.attendeeGroupId = '%s'", escapeSqlLiteral(groupId)))
                .setOrderBy("sortOrder", QPDatabaseQuery.lowerFunction("lastName"),
                        QPDatabaseQuery.lowerFunction("firstName"), QPDatabaseQuery.lowerFunction("company"))
                .execute();
        
        return cursor;
    }

    @Override
    public Cursor getAttendeesListFilteredByNameAndGroup(String name, String groupId) {
        // Escaped once and reused for all three patterns below.
        String escapedName = escapeSqlLiteral(name);
        Cursor cursor = new QPDatabaseQuery(getDbContext(), "ConferenceDB").setSelect("*")
                .addDistinct()
                .setFrom("Attendees")
                .setJoinClause(QPDatabaseQuery.JOIN_TYPE.INNER_JOIN, "AttendeeGroupAttendeeLinks", "attendeeId")
                .setJoinClause(QPDatabaseQuery.JOIN_TYPE.INNER_JOIN, "AttendeeGroups", "attendeeGroupId", "AttendeeGroupAttendeeLinks", "attendeeGroupId")
                .setWhere(String.format("attendeeGroupAttendeeLinks.attendeeGroupId = '%s'", escapeSqlLiteral(groupId)))
                .setWhere("attendees.qmActive = 1", "attendees.publish = '1'",
                        String.format("(attendees.firstName like '%%%s%%' or attendees.lastName like '%%%s%%' or (attendees.firstName||' '||attendees.lastName like '%%%s%%'))",
                                escapedName, escapedName, escapedName))
                .setOrderBy("sortOrder", QPDatabaseQuery.lowerFunction("lastName"),
                        QPDatabaseQuery.lowerFunction("firstName"), QPDatabaseQuery.lowerFunction("company"))
                .execute();
        
        return cursor;
    }

    @Override
    public Cursor getAttendeesListFilteredByCompanyAndGroup(String company, String groupId) {
        Cursor cursor = new QPDatabaseQuery(getDbContext(), "ConferenceDB").setSelect("*")
                .addDistinct()
                .setFrom("Attendees")
                .setJoinClause(QPDatabaseQuery.JOIN_TYPE.INNER_JOIN, "AttendeeGroupAttendeeLinks", "attendeeId")
                .setJoinClause(QPDatabaseQuery.JOIN_TYPE.INNER_JOIN, "AttendeeGroups", "attendeeGroupId", "AttendeeGroupAttendeeLinks", "attendeeGroupId")
                .setWhere(String.format("attendeeGroupAttendeeLinks.attendeeGroupId = '%s'", escapeSqlLiteral(groupId)))
                .setWhere("attendees.qmActive = 1", "attendees.publish = '1'",
                        String.format("(attendees.company like '%%%s%%')", escapeSqlLiteral(company)))
                .setOrderBy("sortOrder", QPDatabaseQuery.lowerFunction("lastName"),
                        QPDatabaseQuery.lowerFunction("firstName"), QPDatabaseQuery.lowerFunction("company"))
                .execute();
                
        return cursor;
    }



    @Override
    public Cursor getRootLevelGroups() {
        Cursor cursor;
        
        if(!useNestedGroups){
            QPDatabaseQuery query = new QPDatabaseQuery(getDbContext(), "ConferenceDB").setSelect("*")
                    .setFrom("AttendeeGroups").addDistinct()
                    .setWhereClause("AttendeeGroups.qmActive", "1")
                    .setWhereClause("AttendeeGroups.publish", "1")
                    .setOrderBy("sortOrder", QPDatabaseQuery.lowerFunction("title"));
            // joining on the links table leaves out groups without attendees
            if(!showEmptyGroups){
                // Because showEmptyGroups is fixed to false, this join always runs. The count used
                // by the component's groupDataIsAvailable therefore covers only groups with linked
                // attendees.
                query.setJoinClause(QPDatabaseQuery.JOIN_TYPE.INNER_JOIN, "AttendeeGroupAttendeeLinks", "attendeeGroupId", "attendeeGroupId");
            }
            
            cursor = query.execute();
        }else{
            QPDatabaseQuery query = new QPDatabaseQuery(getDbContext(), "ConferenceDB").setSelect("*")
                    .setFrom("AttendeeGroups")
                    .setWhereClause("qmActive", "1")
                    .setWhereClause("publish", "1")
                    .setWhereClause("description", "root")
                    .setOrderBy("sortOrder", QPDatabaseQuery.lowerFunction("title"));
            
            cursor = query.execute();
        }
        
        return cursor;
    }

    @Override
    public Cursor getGroupsListWithin(String groupId) {
        Cursor cursor = null;
        //nested groups are only resolved for the groups AG2 and AG3, through their "description" field
        if(useNestedGroups){
            if(groupId.equals("AG2"))
                cursor = new QPDatabaseQuery(getDbContext(), "ConferenceDB").setSelect("*")
                        .setFrom("AttendeeGroups")
                        .setWhereClause("description", "inG2")
                        .execute();
            if(groupId.equals("AG3"))
                cursor = new QPDatabaseQuery(getDbContext(), "ConferenceDB").setSelect("*")
                        .setFrom("AttendeeGroups")
                        .setWhereClause("description", "inG3")
                        .execute();
        }
        return cursor;
    }
    
    @Override
    public String[] getColumnNames() {
        // A new array is built on each call, so a caller can change it without affecting later
        // calls.
        final String columnNames[] = {
                "_id", 
                "qmActive",
                "attendeeGroupId",
                "title",
                "description",
                "sortOrder",
                "publish"
                };
        return columnNames;
    }

}
