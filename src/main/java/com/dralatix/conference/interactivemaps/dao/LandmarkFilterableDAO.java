/*
 * Contract for object DAOs that LandmarkObjectBaseDAO joins to landmarks: queries, plus table and
 * column names.
 */
package com.dralatix.conference.interactivemaps.dao;

import com.dralatix.core.database.QPDatabaseQuery;

public interface LandmarkFilterableDAO {
	QPDatabaseQuery getListingQuery(String... args);
	QPDatabaseQuery getSearchQuery(String... args);
	String getTableName();
	String getPrimarySearchColumnName();
	String getObjectIdColumnName();
}
