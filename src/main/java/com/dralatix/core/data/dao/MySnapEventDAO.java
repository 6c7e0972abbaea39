/*
 * Declares data access for QPMySnapEvent records: copying a snap event into MySnapEvents, building
 * a record from a snap event, grouping a listing cursor into headed past, current and future
 * sections, and checking membership by app id.
 */
package com.dralatix.core.data.dao;

import android.database.Cursor;

import com.dralatix.core.QPContext;
import com.dralatix.core.data.QPBaseDAO;
import com.dralatix.core.data.model.QPMySnapEvent;
import com.dralatix.core.data.model.QPSnapEvent;
import com.dralatix.quickstart.configuration.QPLocaleAccessor;

import java.util.ArrayList;

public abstract class MySnapEventDAO extends QPBaseDAO<QPMySnapEvent> {


    public MySnapEventDAO(QPContext dbContext,
                          QPLocaleAccessor localeAccessor) {
        super(dbContext, localeAccessor);


    }

    public abstract boolean saveToMySnapEvent(QPSnapEvent appWebObject);

    public abstract QPMySnapEvent init(QPSnapEvent snapEvent);

    public abstract ArrayList<Object> convertToMixedObjectList(Cursor c);

    public abstract boolean isMySnapEvent(String appId);
}
