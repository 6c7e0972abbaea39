/*
 * Declares the map data-access contract: resolve the default map for the current event, and get a
 * cursor over all active maps.
 */
package com.dralatix.conference.interactivemaps.dao;

import android.database.Cursor;

import com.dralatix.conference.interactivemaps.model.QPMap;
import com.dralatix.core.QPContext;
import com.dralatix.core.data.QPBaseDAO;
import com.dralatix.quickstart.configuration.QPLocaleAccessor;

public abstract class QPMapDAO extends QPBaseDAO<QPMap> {
    public QPMapDAO(QPContext context, QPLocaleAccessor localeAccessor) {
        super(context, localeAccessor);
    }
    public abstract QPMap getDefaultMap();

    public abstract Cursor getAllMaps();
}
