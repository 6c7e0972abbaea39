/*
 * Abstract DAO for exhibitor groups that adds group navigation and group-scoped exhibitor queries,
 * each returning a Cursor, on top of QPBaseDAO object loading and the type-name contract.
 */
package com.dralatix.conference.exhibitors.group.dao;

import android.database.Cursor;

import com.dralatix.conference.exhibitors.group.model.QPExhibitorGroup;
import com.dralatix.core.QPContext;
import com.dralatix.core.data.QPBaseDAO;
import com.dralatix.core.data.QPObjectTypeNameProvider;
import com.dralatix.quickstart.configuration.QPLocaleAccessor;

public abstract class ExhibitorGroupDAO extends QPBaseDAO<QPExhibitorGroup> implements QPObjectTypeNameProvider {

    public ExhibitorGroupDAO(QPContext qpContext, QPLocaleAccessor locale) {
        super(qpContext, locale);
    }
    public abstract Cursor getGroupsListWithin(String parentGroupId);
    public abstract Cursor getRootLevelGroups();
    public abstract Cursor getExhibitorsInGroup(String exhibitorGroupId);
    /**
     * filterColumn names an Exhibitors column, and keyword is matched inside it, limited to
     * exhibitorGroupId.
     */
    public abstract Cursor getExhibitorsByFilterAndGroup(String filterColumn, String keyword, String exhibitorGroupId);
}
