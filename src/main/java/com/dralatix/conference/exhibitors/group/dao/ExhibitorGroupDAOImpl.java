/*
 * Reads exhibitor groups and their exhibitors from ConferenceDB through QPDatabaseQuery builders.
 * Group queries keep rows with qmActive and publish equal to 1 and sort by sortOrder, then
 * lower-cased title. Exhibitor queries reach Exhibitors through the ExhibitorGroupExhibitorLinks
 * table and sort by category and company. The init overloads build QPExhibitorGroup objects on the
 * shared database context, and the object type name is taken from the exhibitor DAO.
 */
package com.dralatix.conference.exhibitors.group.dao;

import android.database.Cursor;

import com.dralatix.conference.exhibitors.dao.ExhibitorDAOImpl;
import com.dralatix.conference.exhibitors.group.model.QPExhibitorGroup;
import com.dralatix.core.QPContext;
import com.dralatix.core.database.QPDatabaseQuery;
import com.dralatix.quickstart.configuration.QPLocaleAccessor;

public class ExhibitorGroupDAOImpl extends ExhibitorGroupDAO {


    private final boolean showEmptyGroups;
    private boolean useNestedGroups = false;
    /**
     * Filled in the constructor with the type name that ExhibitorDAOImpl reports, so groups share
     * the exhibitors' type name.
     */
    private String objectTypeName;

    public ExhibitorGroupDAOImpl(QPContext context, QPLocaleAccessor locale) {
        super(context, locale);
        showEmptyGroups = false;
        if(objectTypeName == null){
            // An ExhibitorDAOImpl is built with the same context and locale just to read its type
            // name.
            objectTypeName = new ExhibitorDAOImpl(context,locale).getObjectTypeName();
        }
    }

    @Override
    public QPExhibitorGroup init() {
        return new QPExhibitorGroup(getDbContext());
    }

    @Override
    public QPExhibitorGroup init(Cursor cursor) {
        return new QPExhibitorGroup(getDbContext(), cursor);
    }

    @Override
    public QPExhibitorGroup init(Cursor cursor, int row) {
        return new QPExhibitorGroup(getDbContext(), cursor, row);
    }

    @Override
    public QPExhibitorGroup init(String objectId) {
        return new QPExhibitorGroup(getDbContext(), objectId);
    }

	@Override
	public QPExhibitorGroup init(long recordId) {
		return new QPExhibitorGroup(getDbContext(), recordId);
	}

    @Override
    public Cursor getListingData() {

        // The listing includes every active, published group, whether or not any exhibitor is
        // linked to it.
        QPDatabaseQuery query = new QPDatabaseQuery(getDbContext(), "ConferenceDB")
                .setSelect("*").setFrom(QPExhibitorGroup.TABLE_NAME)
                .setWhereClause("qmActive", "1")
                .setWhereClause("publish", "1")
                .setOrderBy("sortOrder", QPDatabaseQuery.lowerFunction("title"));
        return query.execute();
    }

    @Override
    public Cursor getExhibitorsInGroup(String exhibitorGroupId) {

        // Exhibitors join link rows on exhibitorId, and link rows join groups on exhibitorGroupId.
        // The result is ordered by categoryOrder, lower(category), sortOrder and lower(company).
        QPDatabaseQuery query = new QPDatabaseQuery(getDbContext(), "ConferenceDB")
                .setSelect("*")
                .addDistinct()
                .setFrom("Exhibitors")
                .setJoinClause(QPDatabaseQuery.JOIN_TYPE.INNER_JOIN, "ExhibitorGroupExhibitorLinks", "exhibitorId")
                .setJoinClause(QPDatabaseQuery.JOIN_TYPE.INNER_JOIN, QPExhibitorGroup.TABLE_NAME,
                        QPExhibitorGroup.GroupId, "ExhibitorGroupExhibitorLinks", QPExhibitorGroup.GroupId)
                .setWhere(String.format("exhibitorGroupExhibitorLinks.exhibitorGroupId = '%s'", escapeSqlLiteral(exhibitorGroupId)))
                .setOrderBy("categoryOrder", QPDatabaseQuery.lowerFunction("category"), "sortOrder", QPDatabaseQuery.lowerFunction("company"));
        return query.execute();
    }

    /**
     * Doubles single quotes so the value stays inside a '...' literal; for example, O'Neil becomes
     * O''Neil. A null value passes through, and String.format then writes it as null.
     */
    private static String escapeSqlLiteral(String value) {
        return value == null ? null : value.replace("'", "''");
    }

    @Override
    public Cursor getExhibitorsByFilterAndGroup(String filterColumn, String keyword, String exhibitorGroupId) {

        // Quotes in the keyword are doubled so it stays inside the SQL string literal
        String escapedKeyword = keyword == null ? null : keyword.replace("'", "''");

        // The column name goes into the SQL unquoted, so filterColumn must be a real Exhibitors
        // column. For example, company with keyword ab gives Exhibitors.company like '%ab%', which
        // is a substring match added through setWhereOr beside the group condition.
        QPDatabaseQuery query = new QPDatabaseQuery(getDbContext(), "ConferenceDB")
                .setSelect("*")
                .setFrom("Exhibitors")
                .addDistinct()
                .setJoinClause(QPDatabaseQuery.JOIN_TYPE.INNER_JOIN, "ExhibitorGroupExhibitorLinks", "exhibitorId")
                .setJoinClause(QPDatabaseQuery.JOIN_TYPE.INNER_JOIN, QPExhibitorGroup.TABLE_NAME,
                        QPExhibitorGroup.GroupId, "ExhibitorGroupExhibitorLinks", QPExhibitorGroup.GroupId)
                .setWhere(String.format("exhibitorGroupExhibitorLinks.exhibitorGroupId = '%s'", escapeSqlLiteral(exhibitorGroupId)))
                .setWhereOr(String.format("Exhibitors.%s like '%%%s%%' ", filterColumn, escapedKeyword))

                .setOrderBy("categoryOrder", QPDatabaseQuery.lowerFunction("category"), "sortOrder", QPDatabaseQuery.lowerFunction("company"));

        return query.execute();
    }

    @Override
    public Cursor getRootLevelGroups() {

        Cursor cursor;

        // Without nesting, the inner join on exhibitorGroupId keeps only groups that have link
        // rows. The filters name ExhibitorGroups explicitly because the link model also has
        // qmActive and publish columns.
        if (!useNestedGroups) {
            QPDatabaseQuery query = new QPDatabaseQuery(getDbContext(), "ConferenceDB")
                    .setSelect("*").setFrom(QPExhibitorGroup.TABLE_NAME)
                    .addDistinct()
                    .setWhereClause("ExhibitorGroups.qmActive", "1")
                    .setWhereClause("ExhibitorGroups.publish", "1")
                    .setOrderBy("sortOrder", QPDatabaseQuery.lowerFunction("title"));

            query.setJoinClause(QPDatabaseQuery.JOIN_TYPE.INNER_JOIN, "ExhibitorGroupExhibitorLinks",
                    QPExhibitorGroup.GroupId, QPExhibitorGroup.GroupId);
            cursor = query.execute();

        } else {
            // With nesting, root groups are the rows whose description is the text root.
            cursor = new QPDatabaseQuery(getDbContext(), "ConferenceDB")
                    .setSelect("*").setFrom(QPExhibitorGroup.TABLE_NAME)
                    .setWhereClause("qmActive", "1")
                    .setWhereClause("publish", "1")
                    .setWhereClause("description", "root")
                    .setOrderBy("sortOrder", QPDatabaseQuery.lowerFunction("title"))
                    .execute();
        }
        return cursor;

    }

    @Override
    public Cursor getGroupsListWithin(String parentGroupId) {
        // The result stays null unless nesting is on and the parent is one of the two ids checked
        // below. When nesting is on, parentGroupId must be non-null.
        Cursor cursor = null;
        if (useNestedGroups) {
            // Nested groups are only resolved for these fixed parent ids
            if (parentGroupId.equals("EG1")) {
                // A parent's children are the rows whose description holds that parent's marker;
                // these queries skip the qmActive and publish filters.
                cursor = new QPDatabaseQuery(getDbContext(), "ConferenceDB")
                        .setSelect("*")
                        .setFrom(QPExhibitorGroup.TABLE_NAME)
                        .setWhereClause("description", "inG1")
                        .execute();
            }

            if (parentGroupId.equals("EG4")) {
                cursor = new QPDatabaseQuery(getDbContext(), "ConferenceDB")
                        .setSelect("*")
                        .setFrom(QPExhibitorGroup.TABLE_NAME)
                        .setWhereClause("description", "inG4")
                        .execute();
            }
        }
        return cursor;
    }

    @Override
    public String[] getColumnNames() {
        return new String[]{
                "_id",
                "qmActive",
                QPExhibitorGroup.GroupId,
                "title",
                "description",
                "sortOrder",
                "publish",
        };
    }

    @Override
    public String getObjectTypeName() {
		return objectTypeName;
	}
}
