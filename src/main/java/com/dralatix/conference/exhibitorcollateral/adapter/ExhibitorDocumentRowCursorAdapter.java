/*
 * Lists exhibitor documents grouped under company-name headers and runs text search over the
 * documents unlocked for one attendee. Filtering uses an installed FilterQueryProvider when one is
 * set. Otherwise it uses the DAO search and reports that cursor's row count through
 * sendMessageHandle. Header ids come from the same text shown in the header, so rows of one
 * company share an id.
 */
package com.dralatix.conference.exhibitorcollateral.adapter;

import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;
import android.widget.FilterQueryProvider;
import android.widget.TextView;

import com.dralatix.conference.documents.adapter.DocumentRowCursorAdapter;
import com.dralatix.conference.exhibitorcollateral.dao.ExhibitorDocumentDAOImpl;
import com.dralatix.qmstylesheet.QPStyleSheet;
import com.dralatix.quickstart.localization.L;
import com.dralatix.quickstart.localization.Localer;

public class ExhibitorDocumentRowCursorAdapter extends DocumentRowCursorAdapter {

    private final Localer localer;

    protected ExhibitorDocumentDAOImpl mDocumentDAO;
    protected String attendeeId;
    protected TextView mTextView;

    public ExhibitorDocumentRowCursorAdapter(Context ctx, ExhibitorDocumentDAOImpl DAO, QPStyleSheet styleSheet, Cursor cursor, int layoutId, boolean autoRequery, String attendeeId, Localer localer) {
        // mDocumentDAO keeps the narrower exhibitor type, which the search method needs.
        super(ctx, DAO, styleSheet, cursor, layoutId, autoRequery, false);
        mDocumentDAO = DAO;
        this.attendeeId = attendeeId;
        this.localer = localer;
    }

    @Override
    public Cursor runQueryOnBackgroundThread(CharSequence constraint) {
        Cursor c;
        FilterQueryProvider fi = getFilterQueryProvider();
        if (fi != null) {
            c = fi.runQuery(constraint);
        } else {
            // Only a default branch exists, so every search type searches by document title or
            // company name.
            switch (getSearchType()) {
                default:
                    c = mDocumentDAO.searchExistingUnlockedDocumentsByDocumentOrCompanyName(attendeeId, constraint.toString());
            }
            // The count is reported only on this path, not when a FilterQueryProvider produced the
            // cursor.
            sendMessageHandle(c.getCount());
        }
        return c;
    }

    @Override
    public long getHeaderId(int position) {
        String categoryName = getHeaderViewText(position);
        // No header text, for example when headers are off, maps to id 0.
        if (categoryName == null) {
            return 0;
        } else {
            // Two rows whose company is the same string get equal hash codes and so fall under one
            // header.
            return categoryName.hashCode();
        }
    }

    @Override
    protected String getHeaderViewText(int position) {
        String compayName = null;
        if (mShowHeader) {
            Cursor cursor = getCursor();
            if (cursor != null) {
                // This moves the adapter's shared cursor, so after the call its position is the
                // requested row.
                cursor.moveToPosition(position);
                compayName = cursor.getString(cursor.getColumnIndex("company"));
                if(TextUtils.isEmpty(compayName)){
                    // Rows with a null or empty company go under the localized General label,
                    // which defaults to "General".
                    compayName = localer.getString(L.LABEL_GENERAL, "General");
                }
            }
        }
        return compayName;
    }
}
