/*
 * Queries the Landmarks table of ConferenceDB and builds landmark objects from ids or cursor rows.
 * Every query keeps only rows with qmActive = 1. Lookups by referenced object return the first
 * landmark whose map exists. Proximity searches use a square box around a landmark, and one
 * variant adds landmarks of events at a given location through a UNION. The listing and search
 * query builders return unexecuted queries, so LandmarkObjectBaseDAO can add joins before running
 * them.
 */
package com.dralatix.conference.interactivemaps.dao;

import android.database.Cursor;
import android.text.TextUtils;

import com.dralatix.conference.interactivemaps.model.QPLandmark;
import com.dralatix.conference.interactivemaps.model.QPMap;
import com.dralatix.core.QPContext;
import com.dralatix.core.database.QPDatabaseQuery;
import com.dralatix.quickstart.activerecord.ActiveRecord;
import com.dralatix.quickstart.configuration.QPLocaleAccessor;

import java.util.ArrayList;

public class LandmarkDAOImpl extends QPLandmarkDAO {

	public LandmarkDAOImpl(QPContext qpContext, QPLocaleAccessor qpLocaleAccessor) {
		super(qpContext, qpLocaleAccessor);
	}

	@Override
	public QPLandmark init() {
		return new QPLandmark(getDbContext());
	}
	
	@Override
	public QPLandmark init(Cursor cursor) {
		return new QPLandmark(getDbContext(), cursor);
	}

	@Override
	public QPLandmark init(Cursor cursor, int index) {
		return new QPLandmark(getDbContext(), cursor, index);
	}

	@Override
	public QPLandmark init(String objectId) {
		return new QPLandmark(getDbContext(), objectId);
	}

	@Override
	public QPLandmark init(long _id) {
		return new QPLandmark(getDbContext(), _id);
	}
	
	/**
	 * This overload returns a cursor, not a landmark. It holds the active landmarks whose
	 * tableReference and tableId point at the given object.
	 */
	@Override
	public Cursor init(String objectType, String objectId) {
		Cursor sql = new QPDatabaseQuery(getDbContext(), "ConferenceDB")
		.setSelect("*")
		.setFrom("Landmarks")
		.setWhereClause("qmActive", "1")
		.setWhereClause("tableReference", objectType)
		.setWhereClause("tableId", objectId)
		.execute();
		return sql;
		
	}
	
	public QPLandmark getLandmarkByObjectTypeAndId(String objectType, String objectId) {
		Cursor exhibitorLandmark = init(objectType, objectId);
		QPLandmark qLandmark = null;
		boolean hasFoundLandmark = false;
		// The loop stops at the first landmark whose map exists. If no map exists, the last
		// landmark read is returned, and an empty cursor returns null. For example, with rows A
		// (map missing), B (map exists) and C, the result is B and C is never read.
		for (int i = 0; i < exhibitorLandmark.getCount() && !hasFoundLandmark; i++) {
			qLandmark = new QPLandmark(getDbContext(), exhibitorLandmark, i);
			QPMap qMap = new QPMap(getDbContext(), qLandmark.getMapId());
			if (qMap.exists()) {
				hasFoundLandmark = true;
			}
			// Each temporary map is invalidated once its existence has been checked.
			qMap.invalidate();
		}
		return qLandmark;
	}
	
	@Override
	public Cursor getListingData() {
		Cursor sql = new QPDatabaseQuery(getDbContext(), "ConferenceDB")
	    .setSelect("*")
	    .setFrom("Landmarks")
        .setWhereClause("qmActive", "1")
	    .execute();
		
		return sql;
	}
	
	@Override
	public ArrayList<QPLandmark> convertToList(Cursor cursor) {
		ArrayList<QPLandmark> landmarks = new ArrayList<QPLandmark>();
		// Rows are read by index i. The cursor is also moved forward in step so that its position
		// matches the row being read.
		if (cursor.getCount() > 0){
		    cursor.moveToFirst();
			for (int i=0; i<cursor.getCount(); i++){
				QPLandmark landmark = new QPLandmark(getDbContext(), cursor, i);
				landmarks.add(landmark);
				cursor.moveToNext();	
			}
		}
		return landmarks;
	}
	
	@Override
	public Cursor getListingData(String mapId) {
		Cursor sql = new QPDatabaseQuery(getDbContext(), "ConferenceDB")
	    .setSelect("*")
	    .setFrom("Landmarks")
	    .setWhereClause("qmActive", "1")
	    .setWhereClause("mapId", mapId)
	    .execute();
		
		return sql;
	}
	

	@Override
	public QPLandmark getFirstLandmarkWithValidMapByObjectTypeAndId(String objectType, String objectId){
		Cursor exhibitorLandmark = init(objectType, objectId);
		QPLandmark qLandmark = null;
		boolean hasFoundLandmark = false;
		// This uses the same first-valid-map rule as getLandmarkByObjectTypeAndId. It returns null
		// only when no rows match.
		for (int i = 0; i < exhibitorLandmark.getCount() && !hasFoundLandmark; i++) {
			qLandmark = new QPLandmark(getDbContext(), exhibitorLandmark, i);
			QPMap qMap = new QPMap(getDbContext(), qLandmark.getMapId());
			if (qMap.exists()) {
				hasFoundLandmark = true;
			}
			qMap.invalidate();
		}
		return qLandmark;		
	}
	
	/*
	 * Gets all landmarks within the radius of the landmark passed in.
	 */
	@Override
	public Cursor getLandmarksCloseBy(QPLandmark qLandmark){
		// The area is a square around the landmark, not a circle. For example, x = 100, y = 50 and
		// radius = 10 give x from 90 to 110 and y from 40 to 60. Corners of the square lie farther
		// than the radius.
		long lowerX = (qLandmark.getX() - qLandmark.getRadius());
		long lowerY = (qLandmark.getY() - qLandmark.getRadius());
		
		long higherX = (qLandmark.getX() + qLandmark.getRadius());
		long higherY = (qLandmark.getY() + qLandmark.getRadius());
		
		Cursor cursor = new QPDatabaseQuery(getDbContext(), "ConferenceDB")
			.setSelect("*")
			.addDistinct()
			.setFrom("Landmarks")
			.setWhereClause("Landmarks", "qmActive", "1")
			.setWhere("x >= " + lowerX, "y >= " + lowerY, "x <= " + higherX, "y <= " + higherY)
			.setOrderBy("tableReference", "tableId")
			.execute();
		return cursor;
	}
	
	@Override
	public Cursor getLandmarksCloseByAndSimilarLocations(QPLandmark qLandmark, String eventLocation){
		Cursor landmarksCloseBy;
		// With no location, only the box search is run and no event join is made.
		if (TextUtils.isEmpty(eventLocation)) {
			landmarksCloseBy = getLandmarksCloseBy(qLandmark);
		} else {
			
			long lowerX = (qLandmark.getX() - qLandmark.getRadius());
			long lowerY = (qLandmark.getY() - qLandmark.getRadius());
			
			long higherX = (qLandmark.getX() + qLandmark.getRadius());
			long higherY = (qLandmark.getY() + qLandmark.getRadius());
			// This first part of the UNION is the same box query as in getLandmarksCloseBy, kept
			// as SQL text instead of being executed.
			String stmt1 = new QPDatabaseQuery(getDbContext(), "ConferenceDB")
			.setSelect("*")
			.addDistinct()
			.setFrom("Landmarks")
			.setWhereClause("Landmarks", "qmActive", "1")
			.setWhere("x >= " + lowerX, "y >= " + lowerY, "x <= " + higherX, "y <= " + higherY)
			.buildQueryString();
			
			
			// The second part finds active landmarks whose tableId matches an active event at the
			// given location.
			String stmt2 = new QPDatabaseQuery(getDbContext(), "ConferenceDB")
			.setSelect("*")
			.setFrom("Landmarks")
			.setJoinClause(QPDatabaseQuery.JOIN_TYPE.LEFT_OUTER_JOIN, "Events", "eventId", "tableId")
			.setWhereClause("location", eventLocation)
			.setWhereClause("Landmarks", "qmActive", "1")
			.setWhereClause("Events", "qmActive", "1")
			.buildQueryString();
			
			// Landmarks in range, plus landmarks of events at the same location
			landmarksCloseBy = new ActiveRecord.QueryBuilder()
			.setSelect("unionTable.*")
			.setFromUnion(stmt1, stmt2, "unionTable")
			.setOrderBy("unionTable.tableReference", "unionTable.tableId")
			.execute();
		}
		return landmarksCloseBy;
	}
	
	@Override
	public QPLandmark getLandmarkByObjectTypeAndId(String objectType, String objectId, QPMap mapInfo) {
		Cursor exhibitorLandmark = init(objectType, objectId);
		QPLandmark qLandmark = null;
		boolean hasFoundLandmark = false;
		// The result follows the same first-valid-map rule as the two-argument lookup.
		for (int i = 0; i < exhibitorLandmark.getCount() && !hasFoundLandmark; i++) {
			qLandmark = new QPLandmark(getDbContext(), exhibitorLandmark, i);
			QPMap qMap = new QPMap(getDbContext(), qLandmark.getMapId());
			if (qMap.exists()) {
				hasFoundLandmark = true;
			}
			qMap.invalidate();
		}
		return qLandmark;
	}
	
	public QPDatabaseQuery getListingQuery(String... args) {
		QPDatabaseQuery query = new QPDatabaseQuery(getDbContext(), "ConferenceDB")
		.setSelect("*")
		.setFrom("Landmarks")
		.setWhereClause("Landmarks", "qmActive", "1");
		// args are column/value pairs
		for(int i = 0; (i + 1) < args.length; i = i+2) {
			query.setWhereClause("Landmarks", args[i], args[i+1]);
		}
		return query;
	}
	
	public QPDatabaseQuery getSearchQuery(String...args) {
		QPDatabaseQuery query = new QPDatabaseQuery(getDbContext(), "ConferenceDB")
		.setSelect("*")
		.setFrom("Landmarks")
		.setWhereClause("qmActive", "1");
		for(int i = 0; (i + 1) < args.length; i = i+2) {
			// Single quotes are doubled so the value stays inside the SQL literal, so "O'Neil"
			// becomes 'O''Neil'.
			String value = args[i+1] == null ? null : args[i+1].replace("'", "''");
			// Each pair adds an OR'ed LIKE test with % on both sides, which matches the value
			// anywhere in the column. The %% in the format string produces a literal %.
			query.setWhereOr(
				String.format("Landmarks" + "." + args[i] + " LIKE '%%%s%%' ", value)
			);
		}
		return query;
	}
	
}
