/*
 * Builds the exhibitor queries against the Exhibitors table in ConferenceDB through chained
 * QPDatabaseQuery calls, and creates QPExhibitor objects for the base DAO. Every listing and
 * filter query here sorts by categoryOrder, then lowercase category, then sortOrder, then
 * lowercase company. Text filters become LIKE '%value%' literals after escapeQuotes doubles any
 * single quote in the value. The two landmark filters join Landmarks for one map. When no map is
 * passed, they look up the current event's interactiveMapId and, failing that, fall back to the
 * unjoined getExhibitorsFilter.
 */
package com.dralatix.conference.exhibitors.dao;

import android.database.Cursor;
import android.text.TextUtils;

import com.dralatix.conference.exhibitors.model.QPExhibitor;
import com.dralatix.conference.interactivemaps.model.QPMap;
import com.dralatix.core.QPContext;
import com.dralatix.core.database.QPDatabaseQuery;
import com.dralatix.quickstart.configuration.QPLocaleAccessor;
import com.dralatix.quickstart.configuration.QPMultiEventManager;
import com.dralatix.quickstart.configuration.QPMultiEventManagerImpl;
import com.dralatix.quickstart.configuration.QPQuickEvent;

public class ExhibitorDAOImpl extends ExhibitorDAO{

	public ExhibitorDAOImpl(QPContext qpContext, QPLocaleAccessor qpLocaleAccessor) {
		super(qpContext, qpLocaleAccessor);
	}

	// doubles single quotes so a value can sit inside a quoted SQL literal
	private static String escapeQuotes(String value) {
		return value == null ? null : value.replace("'", "''");
	}

	/**
	 * Each init overload hands the DAO's database context to the matching QPExhibitor constructor:
	 * blank, from a cursor row, from a row at a position, by object id or by _id.
	 */
	@Override
	public QPExhibitor init() {
		return new QPExhibitor(getDbContext());
	}

	@Override
	public QPExhibitor init(Cursor cursor) {
		return new QPExhibitor(getDbContext(), cursor);
	}
	
	@Override
	public QPExhibitor init(Cursor cursor, int position){
		return new QPExhibitor(getDbContext(), cursor, position);
	}

	@Override
	public QPExhibitor init(String objectId) {
		return new QPExhibitor(getDbContext(), objectId);
	}

	@Override
	public QPExhibitor init(long _id) {
		return new QPExhibitor(getDbContext(), _id);
	}


	/**
	 * Lists only rows whose qmActive is 1, with category ordering ahead of company.
	 */
	@Override
	public Cursor getListingData() {
		return new QPDatabaseQuery(getDbContext(), "ConferenceDB")
			.setSelect("*")
			.setFrom("Exhibitors")
			.setWhereClause("qmActive","1")
			.setOrderBy("categoryOrder",QPDatabaseQuery.lowerFunction("category"),"sortOrder",QPDatabaseQuery.lowerFunction("company"))
			.execute();
	}
	
	/**
	 * Returns the same query as getListingData. Company is only the last sort key, after
	 * categoryOrder, category and sortOrder.
	 */
	@Override
	public Cursor getExhibitorsListSortedByCompany() {
		return new QPDatabaseQuery(getDbContext(), "ConferenceDB")
			.setSelect("*")
			.setFrom("Exhibitors")
			.setWhereClause("qmActive","1")
			.setOrderBy("categoryOrder",QPDatabaseQuery.lowerFunction("category"),"sortOrder",QPDatabaseQuery.lowerFunction("company"))
			.execute();
	}

	/**
	 * columnName goes into the SQL text unchanged, so it must be an Exhibitors column. The doubled
	 * %% in the format become literal percent signs around the escaped value. For example,
	 * "boothNumber" and "A'1" give Exhibitors.boothNumber like '%A''1%'. This query sets no
	 * qmActive condition.
	 */
	@Override
	public Cursor getExhibitorsFilter(String columnName, String filterValue) {
		return new QPDatabaseQuery(getDbContext(), "ConferenceDB")
			.setSelect("*")
			.addDistinct()
			.setFrom("Exhibitors")
			.setWhereOr(String.format("Exhibitors." + columnName + " like '%%%s%%' ", escapeQuotes(filterValue)))
			.setOrderBy("categoryOrder",QPDatabaseQuery.lowerFunction("category"),"sortOrder",QPDatabaseQuery.lowerFunction("company")).execute();
	}
	
	/**
	 * The same escaped value is formatted into a company test and a boothNumber test, and both are
	 * given to one setWhereOr call. For example, "12" yields company like '%12%' and boothNumber
	 * like '%12%'.
	 */
	@Override
	public Cursor getUniversalExhibitorsFilter(String filterValue){
		return new QPDatabaseQuery(getDbContext(), "ConferenceDB")
			.setSelect("*")
			.addDistinct()
			.setFrom("Exhibitors")
			.setWhereOr(String.format("Exhibitors.company like '%%%s%%' ", escapeQuotes(filterValue)),
					String.format("Exhibitors.boothNumber like '%%%s%%' ", escapeQuotes(filterValue)))
			.setOrderBy("categoryOrder",QPDatabaseQuery.lowerFunction("category"),"sortOrder",QPDatabaseQuery.lowerFunction("company")).execute();
	}

	@Override
	public Cursor getExhibitorsWithLandmarkFilterByName(String filterValue,	QPMap map) {
		// Without a map, one is resolved from the current event's snap event, or from the
		// container event when none is found, by reading its interactiveMapId literal. An empty
		// id, or a map that does not exist, leaves map null.
		if (map == null){
			QPMultiEventManager multiEventMgr = QPMultiEventManagerImpl.getInstance();
			QPQuickEvent snapEvent = multiEventMgr.getSnapEventByAppId(multiEventMgr.getCurrentQuickEventId());
			if (snapEvent == null){
				snapEvent = multiEventMgr.getContainerQuickEvent();
			}
			String interactiveMapId = snapEvent.getLiteralDAO().getLiteralStringByKey("interactiveMapId");
			if (!TextUtils.isEmpty(interactiveMapId)){
				map = new QPMap(getDbContext(), interactiveMapId);
				if (!map.exists()){
					map = null;
				}
			}
			// With no usable map, the landmark join is dropped and only company is filtered,
			// through getExhibitorsFilter.
			if (map == null){
				return getExhibitorsFilter("company", filterValue);
			}
		}
		// The inner join with Landmarks keeps only active exhibitors that have a landmark on this
		// map whose tableReference equals getObjectTypeName().
		return new QPDatabaseQuery(getDbContext(), "ConferenceDB")
				.setSelect("*")
				.addDistinct()
				.setFrom("Exhibitors")
				.setJoinClause(QPDatabaseQuery.JOIN_TYPE.INNER_JOIN, "Landmarks", "tableId", "exhibitorId")
				.setWhereClause("Exhibitors.qmActive", "1")
				.setWhereClause("Landmarks.mapId", map.getMapId())
				.setWhereClause("Landmarks.tableReference", getObjectTypeName())
				.setWhereOr(String.format("Exhibitors.company like '%%%s%%'", escapeQuotes(filterValue)))
				.setOrderBy("categoryOrder",QPDatabaseQuery.lowerFunction("category"),"sortOrder",QPDatabaseQuery.lowerFunction("company")).execute();

	}

	/**
	 * Uses the same map resolution and fallback as getExhibitorsWithLandmarkFilterByName, but
	 * matches boothNumber instead of company.
	 */
	@Override
	public Cursor getExhibitorsWithLandmarkFilterByBoothNumber(String filterValue, QPMap map) {
		if (map == null){
			QPMultiEventManager multiEventMgr = QPMultiEventManagerImpl.getInstance();
			QPQuickEvent snapEvent = multiEventMgr.getSnapEventByAppId(multiEventMgr.getCurrentQuickEventId());
			if (snapEvent == null){
				snapEvent = multiEventMgr.getContainerQuickEvent();
			}
			String interactiveMapId = snapEvent.getLiteralDAO().getLiteralStringByKey("interactiveMapId");
			if (!TextUtils.isEmpty(interactiveMapId)){
				map = new QPMap(getDbContext(), interactiveMapId);
				if (!map.exists()){
					map = null;
				}
			}
			if (map == null){
				return getExhibitorsFilter("boothNumber", filterValue);
			}
		}
		return new QPDatabaseQuery(getDbContext(), "ConferenceDB")
				.setSelect("*")
				.addDistinct()
				.setFrom("Exhibitors")
				.setJoinClause(QPDatabaseQuery.JOIN_TYPE.INNER_JOIN, "Landmarks", "tableId", "exhibitorId")
				.setWhereClause("Exhibitors.qmActive", "1")
				.setWhereClause("Landmarks.mapId", map.getMapId())
				.setWhereClause("Landmarks.tableReference", getObjectTypeName())
				.setWhereOr(String.format("Exhibitors.boothNumber like '%%%s%%'", escapeQuotes(filterValue)))
				.setOrderBy("categoryOrder",QPDatabaseQuery.lowerFunction("category"),"sortOrder",QPDatabaseQuery.lowerFunction("company")).execute();
	}
	
	@Override
	public String[] getColumnNames() {
		return new String[]{
				"_id",
				"qmActive",
				"exhibitorId",
				"company",
				"address",
				"city",
				"state",
				"zipCode",
				"country",
				"url",
				"phone",
				"imageUrl",
				"description",
				"boothNumber",
				"category",
				"mainContactFirstName",
				"mainContactLastName",
				"mainContactEmail",
				"mainContactTitle",
				"mainContactPhone",
				"sortOrder",
				"email",
				"categoryOrder"
				};
	}

	@Override
	public QPDatabaseQuery getListingQuery(String... args) {
		QPDatabaseQuery query =  new QPDatabaseQuery(getDbContext(), "ConferenceDB")
		.setSelect("*")
		.setFrom("Exhibitors")
		.setWhereClause("Exhibitors","qmActive","1")
		.setOrderBy("categoryOrder",QPDatabaseQuery.lowerFunction("category"),"sortOrder",QPDatabaseQuery.lowerFunction("company"));
		// args are read as column/value pairs, each added as a condition on Exhibitors. A trailing
		// unpaired arg is ignored, so ("city", "Boston", "state") adds only the city condition.
		// With no args, only qmActive = 1 applies.
		for(int x=0; x+1<args.length; x+=2){
			query.setWhereClause("Exhibitors",args[x], args[x+1]);
		}
		return query;
	}

	@Override
	public QPDatabaseQuery getSearchQuery(String... args) {
		// Unlike getListingQuery, this joins Landmarks, so only exhibitors with a matching
		// landmark row come back, and no map condition is set.
		QPDatabaseQuery query = new QPDatabaseQuery(getDbContext(), "ConferenceDB")
		.setSelect("*")
		.addDistinct()
		.setFrom("Exhibitors")
		.setJoinClause(QPDatabaseQuery.JOIN_TYPE.INNER_JOIN, "Landmarks", "tableId", "exhibitorId")
		.setWhereClause("Exhibitors.qmActive", "1")
		.setOrderBy("categoryOrder",QPDatabaseQuery.lowerFunction("category"),"sortOrder",QPDatabaseQuery.lowerFunction("company"));
		// Each column/value pair becomes an escaped LIKE '%value%' test on Exhibitors.<column>,
		// passed to setWhereOr. An odd last arg is skipped.
		for(int x=0; x+1<args.length; x+=2){
			query.setWhereOr(String.format("Exhibitors." + args[x] + " like '%%%s%%'", escapeQuotes(args[x+1])));
		}
		return query;
	}
	
	@Override
	public String getTableName() {
		return "Exhibitors";
	}

	/**
	 * This is the same exhibitorId column that the landmark joins above use.
	 */
	@Override
	public String getObjectIdColumnName() {
		return "exhibitorId";	
	}

	@Override
	public String getPrimarySearchColumnName() {
		return "company";
	}
}
