/*
 * Exhibitor list adapter whose filtering can be limited to one exhibitor group. With no group id,
 * filtering goes to ExhibitorRowCursorAdapter unchanged. With a group id, a registered
 * FilterQueryProvider is used if there is one. Otherwise the parent's search type picks an
 * Exhibitors column that ExhibitorGroupDAO searches within the group, and the match count is
 * reported through sendMessageHandle.
 */
package com.dralatix.conference.exhibitors.group.adapter;

import android.content.Context;
import android.database.Cursor;
import android.widget.FilterQueryProvider;

import com.dralatix.conference.exhibitors.adapter.ExhibitorRowCursorAdapter;
import com.dralatix.conference.exhibitors.dao.ExhibitorDAO;
import com.dralatix.conference.exhibitors.group.dao.ExhibitorGroupDAO;
import com.dralatix.conference.interactivemaps.dao.QPMapDAO;
import com.dralatix.qmstylesheet.QPStyleSheet;
import com.dralatix.utility.TextUtility;

public class GroupedExhibitorRowCursorAdapter extends ExhibitorRowCursorAdapter {

    private ExhibitorGroupDAO groupDAO;
    /**
     * Group whose exhibitors are searched; null or empty turns off group scoping.
     */
    private String currentGroupId;

    public GroupedExhibitorRowCursorAdapter(Context ctx, ExhibitorDAO exhibitorDAO, ExhibitorGroupDAO groupDAO,
                                            QPMapDAO mapDAO, QPStyleSheet ss, Cursor c, int layout, int showType,
                                            boolean allow, String currentGroupId) {
        super(ctx, exhibitorDAO, mapDAO, ss, c, layout, showType, allow);
        this.currentGroupId = currentGroupId;
        this.groupDAO = groupDAO;
    }

    @Override
    public Cursor runQueryOnBackgroundThread(CharSequence constraint) {
        if (TextUtility.isEmpty(currentGroupId)) {
            return super.runQueryOnBackgroundThread(constraint);
        } else {
            Cursor search = null;
            // A provider set by the caller takes precedence over the column search, and its result
            // count is not sent through sendMessageHandle.
            FilterQueryProvider filter = getFilterQueryProvider();
            if (filter != null) {
                search = filter.runQuery(constraint);
            } else {
                // On this path constraint must be non-null, because its text becomes the keyword;
                // for example, SEARCH_COUNTRY with "fr" finds exhibitors in the group whose
                // country contains fr.
                switch (getSearchType()) {
                    case SEARCH_COMPANY: {
                        search = groupDAO.getExhibitorsByFilterAndGroup("company", constraint.toString(), currentGroupId);
                        break;
                    }
                    case SEARCH_COUNTRY: {
                        search = groupDAO.getExhibitorsByFilterAndGroup("country", constraint.toString(), currentGroupId);
                        break;
                    }
                    case SEARCH_BOOTH_NUMBER: {
                        search = groupDAO.getExhibitorsByFilterAndGroup("boothNumber", constraint.toString(), currentGroupId);
                        break;
                    }
                    // Any other search type falls back to the company column, the same as
                    // SEARCH_COMPANY.
                    default: {
                        search = groupDAO.getExhibitorsByFilterAndGroup("company", constraint.toString(), currentGroupId);
                        break;
                    }
                }
                sendMessageHandle(search.getCount());
            }
            return search;
        }
    }
}
