/*
 * Base data-access type for exhibitor records. It fixes the object type name and declares the
 * cursor queries a concrete subclass must supply, on top of the generic QPExhibitor DAO and the
 * landmark-filter contract it inherits.
 */
package com.dralatix.conference.exhibitors.dao;

import android.database.Cursor;

import com.dralatix.conference.exhibitors.model.QPExhibitor;
import com.dralatix.conference.interactivemaps.dao.LandmarkFilterableDAO;
import com.dralatix.conference.interactivemaps.model.QPMap;
import com.dralatix.core.QPContext;
import com.dralatix.core.data.QPBaseDAO;
import com.dralatix.core.data.QPObjectTypeNameProvider;
import com.dralatix.quickstart.configuration.QPLocaleAccessor;

public abstract class ExhibitorDAO extends QPBaseDAO<QPExhibitor> implements QPObjectTypeNameProvider, LandmarkFilterableDAO{

	public ExhibitorDAO(QPContext qpContext, QPLocaleAccessor qpLocaleAccessor) {
		super(qpContext, qpLocaleAccessor);
	}
	
	@Override
	public String getObjectTypeName() {
		// ExhibitorDAOImpl compares Landmarks.tableReference against this value, so changing it
		// changes which landmark rows its map queries match.
		return "Exhibitor";
	}
	
	public abstract Cursor getExhibitorsFilter(String columnName, String filterValue);
	public abstract Cursor getUniversalExhibitorsFilter(String filterValue);
	public abstract Cursor getExhibitorsWithLandmarkFilterByName(String filter, QPMap map);
	public abstract Cursor getExhibitorsWithLandmarkFilterByBoothNumber(String filter, QPMap map);
	public abstract Cursor getExhibitorsListSortedByCompany();

  
}
