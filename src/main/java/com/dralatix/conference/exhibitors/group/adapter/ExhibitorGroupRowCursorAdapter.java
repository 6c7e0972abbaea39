/*
 * Binds the generic GroupRowCursorAdapter to exhibitor groups: the constructor passes context,
 * ExhibitorGroupDAO, style sheet, cursor, layout, flag and section name to the parent.
 */
package com.dralatix.conference.exhibitors.group.adapter;

import android.content.Context;
import android.database.Cursor;

import com.dralatix.conference.exhibitors.group.dao.ExhibitorGroupDAO;
import com.dralatix.conference.exhibitors.group.model.QPExhibitorGroup;
import com.dralatix.qmactivity.nestedLists.GroupRowCursorAdapter;
import com.dralatix.qmstylesheet.QPStyleSheet;

public class ExhibitorGroupRowCursorAdapter extends GroupRowCursorAdapter<ExhibitorGroupDAO, QPExhibitorGroup> {

    public ExhibitorGroupRowCursorAdapter(Context ctx, ExhibitorGroupDAO exhibitorGroupDAO, QPStyleSheet ss,
                                          Cursor c, int layout, boolean allow,
                                          String sectionName) {
        super(ctx, exhibitorGroupDAO, ss, c, layout, allow, sectionName);

        // Sets the inherited groupDAO and groupsSectionHeader fields again after the super call,
        // so they hold this exhibitor DAO and section name.
        this.groupDAO = exhibitorGroupDAO;
        this.groupsSectionHeader = sectionName;
    }
}
