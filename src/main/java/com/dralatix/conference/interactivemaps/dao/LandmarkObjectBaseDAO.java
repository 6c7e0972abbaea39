/*
 * Finds objects of one kind through a link table that ties them to landmarks, and through those
 * landmarks to maps. Subclasses name the link table and its object column, and the object DAO
 * supplies the object table's queries and names. Two base queries do all the joining. One starts
 * from the object listing and returns objects. The other starts from the landmark listing and
 * returns landmarks. The public lookups add landmark, map, text or object filters to one of these
 * and then execute it.
 */
package com.dralatix.conference.interactivemaps.dao;

import android.database.Cursor;
import android.text.TextUtils;

import com.dralatix.conference.interactivemaps.model.QPLandmark;
import com.dralatix.core.database.QPDatabaseQuery;
import com.dralatix.quickstart.configuration.QPQuickEvent;
import com.dralatix.utility.TextUtility;

import java.util.ArrayList;

/*
 * Base DAO for objects that are linked to landmarks, and through them to maps,
 * by way of a link table.
 */
public abstract class LandmarkObjectBaseDAO  {
	
	protected LandmarkFilterableDAO objectDAO;
	/**
	 * This landmark DAO is built from the same event as the object DAO and is used for the
	 * landmark-side queries.
	 */
	protected LandmarkDAOImpl landmarkDAO;
	
	protected LandmarkObjectBaseDAO(QPQuickEvent qpSnapEvent, LandmarkFilterableDAO objectDAO){
		this.objectDAO = objectDAO;
		landmarkDAO = new LandmarkDAOImpl(qpSnapEvent.getQPContext(), qpSnapEvent.getQPEventLocaleManager());
	}
	
	/**
	 * The link table name is used in every join and qmActive filter below.
	 */
	public abstract String getLandmarkLinkTableName();
	/**
	 * This column is used as the join key from the object table to the link table, and as the
	 * filter when searching by object id.
	 */
	public abstract String getLandmarkLinkColumnName();
	
	public Cursor getObjectsWithLandmarkId(String landmarkId, String... args) {
		QPDatabaseQuery query = getListingDataAssociatedWithLandmarkAndMapQuery(args);
		// The landmark filter is applied on the link table, not on Landmarks.
		query.setWhereClause(getLandmarkLinkTableName(), "landmarkId", landmarkId);
		return query.execute();
	}
	
	public Cursor getObjectsWithLandmarksFilteredBy(String constraint, String mapId, String... args){
		if (!TextUtility.isEmpty(constraint)) {
			ArrayList<String> argsList = new ArrayList<String>();
			argsList.add(objectDAO.getPrimarySearchColumnName());
			argsList.add(constraint);
		}
		QPDatabaseQuery query = getListingDataAssociatedWithLandmarkAndMapQuery(args);
		if (!TextUtility.isEmpty(constraint)) {
			// Single quotes are doubled and the text is matched anywhere in the primary search
			// column. For example, "Bob's" becomes LIKE '%Bob''s%'.
			query.setWhere(objectDAO.getTableName() + "." + objectDAO.getPrimarySearchColumnName() + " LIKE '%"+constraint.toString().replace("'", "''") + "%'");
		}
		// An empty mapId leaves objects on every map in the result.
		if (!TextUtility.isEmpty(mapId)) {
			query.setWhereClause("Landmarks", "mapId", mapId);
		}
		return query.execute();
	}
	
	public Cursor getLandmarksByObjectId(String objectId){
		QPDatabaseQuery query = getLandmarkDataAssociatedWithLandmarkAndMapQuery(); 
		query.setWhereClause(getLandmarkLinkTableName(), getLandmarkLinkColumnName(), objectId);
		return query.execute();
	}
	
	public QPLandmark getFirstLandmarkByObjectId(String objectId){
		Cursor cursor = getLandmarksByObjectId(objectId);
		QPLandmark landmark;
		// Only the first row is used, and a null or empty cursor gives null.
		if (cursor != null && cursor.getCount() > 0) {
			cursor.moveToFirst();
			landmark = landmarkDAO.init(cursor);
		} else {
			landmark = null;
		}
		return landmark;
	}
	
	public boolean isObjectAssociatedWithLandmark(String objectId) {
		boolean isInLandmarks = false;
		// An empty id returns false without querying. In both branches the cursor is closed before
		// returning.
		if (!TextUtils.isEmpty(objectId)) {
			Cursor cursor = getLandmarksByObjectId(objectId);
			if (cursor.getCount() > 0) {
				cursor.close();
				isInLandmarks = true;
			} else {
				cursor.close();
			}
		}
		return isInLandmarks;
	}
	
	public Cursor getNearbyObjectsWithLandmarkId(String landmarkId, String... args) {
		//Gets landmark so we know what mapId we are working with
		QPLandmark landmark = landmarkDAO.init(landmarkId);
		QPDatabaseQuery query = getListingDataAssociatedWithLandmarkAndMapQuery(args);
	
		query.setWhereClause("Landmarks", "landmarkId", landmark.getLandmarkId())
		.setWhereClause("Landmarks", "mapId", landmark.getMapId());
		return query.execute();
	}
	/*
	 * Object listing query joined in order: object table -> link table -> Landmark -> Map
	 */
	public QPDatabaseQuery getListingDataAssociatedWithLandmarkAndMapQuery(String... args) {
        // Any args filter the object table. The inner joins then drop objects that have no active
        // link row, active landmark or active map.
        QPDatabaseQuery query = objectDAO.getListingQuery(args);
        query.setJoinClause(QPDatabaseQuery.JOIN_TYPE.INNER_JOIN, getLandmarkLinkTableName(), getLandmarkLinkColumnName());
        query.setJoinClause(QPDatabaseQuery.JOIN_TYPE.INNER_JOIN, "Landmarks", "landmarkId", getLandmarkLinkTableName(), "landmarkId" );
        query.setJoinClause(QPDatabaseQuery.JOIN_TYPE.INNER_JOIN, "Maps", "mapId", "Landmarks", "mapId");
        query.setWhereClause(getLandmarkLinkTableName(), "qmActive", "1");
        query.setWhereClause("Landmarks", "qmActive", "1");
        query.setWhereClause("Maps", "qmActive", "1");
        return query;
	}
	
	/*
	 * Landmark listing query joined with the link table, the object table and the map.
	 */
	public QPDatabaseQuery getLandmarkDataAssociatedWithLandmarkAndMapQuery(String... args) {
		// Here args filter the Landmarks table. Only landmarks with an active link row, an active
		// object and an active map survive the joins.
		QPDatabaseQuery query = landmarkDAO.getListingQuery(args);
		query.setJoinClause(QPDatabaseQuery.JOIN_TYPE.INNER_JOIN, getLandmarkLinkTableName(), "landmarkId");
		query.setJoinClause(QPDatabaseQuery.JOIN_TYPE.INNER_JOIN, objectDAO.getTableName(), objectDAO.getObjectIdColumnName(), getLandmarkLinkTableName(), objectDAO.getObjectIdColumnName());
        query.setJoinClause(QPDatabaseQuery.JOIN_TYPE.INNER_JOIN, "Maps", "mapId", "Landmarks", "mapId");
		query.setWhereClause(getLandmarkLinkTableName(), "qmActive", "1");
		query.setWhereClause(objectDAO.getTableName(), "qmActive", "1");
        query.setWhereClause("Maps", "qmActive", "1");
        return query;
	}
	
	public Cursor getListingDataAssociatedwithLandmarkAndMap(String...args) {
		// This convenience method runs the object-side query with the given filters and no other
		// changes.
		return getListingDataAssociatedWithLandmarkAndMapQuery(args).execute();
	}
}
