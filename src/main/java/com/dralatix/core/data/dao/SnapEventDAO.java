/*
 * Declares data access for QPSnapEvent records: a name-filtered listing cursor, building an event
 * from a JSON object, grouping a cursor into headed past, current and future sections, and
 * removing every stored event.
 */
package com.dralatix.core.data.dao;

import android.database.Cursor;

import com.dralatix.core.QPContext;
import com.dralatix.core.data.QPBaseDAO;
import com.dralatix.core.data.model.QPSnapEvent;
import com.dralatix.quickstart.configuration.QPLocaleAccessor;

import java.util.ArrayList;

import org.json.JSONObject;

public abstract class SnapEventDAO extends QPBaseDAO<QPSnapEvent> {

    public SnapEventDAO(QPContext qpContext,
                        QPLocaleAccessor localeAccessor) {
        super(qpContext, localeAccessor);
    }


    public abstract Cursor getSnapEventsFilterByName(String eventName);

    public abstract QPSnapEvent init(JSONObject jsonObject);

    public abstract ArrayList<Object> convertToMixedObjectList(Cursor c);

    public abstract boolean deleteAll();


}
