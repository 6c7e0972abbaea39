/*
 * Declares the landmark data-access contract for interactive maps. Landmarks are found by the
 * record they point to (a table reference plus an id in that table), by map, or by closeness to
 * another landmark, with an optional text query.
 */
package com.dralatix.conference.interactivemaps.dao;

import android.database.Cursor;

import com.dralatix.conference.interactivemaps.model.QPLandmark;
import com.dralatix.conference.interactivemaps.model.QPMap;
import com.dralatix.core.QPContext;
import com.dralatix.core.data.QPBaseDAO;
import com.dralatix.quickstart.configuration.QPLocaleAccessor;

public abstract class QPLandmarkDAO extends QPBaseDAO<QPLandmark> {

    public QPLandmarkDAO(QPContext context, QPLocaleAccessor localeAccessor) {
        super(context, localeAccessor);
    }

    public abstract QPLandmark getLandmarkByObjectTypeAndId(String tableReference, String tableId, QPMap map);

    public abstract QPLandmark getFirstLandmarkWithValidMapByObjectTypeAndId(String tableReference, String tableId);

    public abstract Cursor getListingData(String mapId);

    /**
     * This overload takes a table reference and id and returns a Cursor, unlike the base init
     * overloads, which build one model.
     */
    public abstract Cursor init(String tableReference, String tableId);

    public abstract Cursor getLandmarksCloseBy(QPLandmark landmark);

    public abstract Cursor getLandmarksCloseByAndSimilarLocations(QPLandmark landmark, String query);
}
