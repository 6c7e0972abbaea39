/*
 * Binds sponsor rows from a cursor: each row shows the company name in bold primary color and a
 * logo loaded by URL, with a default image as placeholder. Rows can be grouped under headers taken
 * from the sponsor type. Text filtering runs a name query through the DAO unless a filter query
 * provider has been set.
 */
package com.dralatix.conference.sponsors.adapter;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dralatix.adapter.QMCursorAdapter;
import com.dralatix.conference.sponsors.dao.SponsorDAO;
import com.dralatix.conference.sponsors.model.QPSponsor;
import com.dralatix.qmstylesheet.QPStyleSheet;
import com.dralatix.safety2015.R;
import com.dralatix.utility.TextUtility;
import com.dralatix.utility.picasso.QPic;

public class SponsorRowCursorAdapter extends QMCursorAdapter {

    /**
     * Search type given to the base adapter in the constructor; name is the only search offered
     * here.
     */
    public static final int SEARCH_NAME = 0;

    protected SponsorDAO mSponsorDAO;
    protected boolean mShowHeaders;

    /**
     * These hold the views of the row bound last, and styleContents styles whichever views they
     * hold.
     */
    protected ImageView mLogoImageView;
    protected TextView mCompanyTextView;

    public SponsorRowCursorAdapter(Context context, QPStyleSheet styleSheet, SponsorDAO sponsorDAO, Cursor cursor, int layoutResourceId,
                                   boolean allowListItemClick, boolean showHeaders) {
        super(context, styleSheet, cursor, layoutResourceId, true, allowListItemClick);
        mSponsorDAO = sponsorDAO;
        mShowHeaders = showHeaders;
        setSearchType(SEARCH_NAME);
    }

    @Override
    protected void bindContents(View view, Context context, Cursor cursor) {
        // The sponsor is built from the cursor at its current row.
        QPSponsor sponsor = mSponsorDAO.init(cursor);

        mLogoImageView = (ImageView) view.findViewById(R.id.sponsorRowLogo);
        mCompanyTextView = (TextView) view.findViewById(R.id.sponsorRowCompany);

        TextUtility.setText(mCompanyTextView, sponsor.getCompany());

        // The default sponsor image is set as the placeholder for the logo.
        QPic.with(context)
        .loadWithoutMemCache(sponsor.getImageUrl())
        .placeholder(R.drawable.image_sponsor_default)
        .into(mLogoImageView);
    }

    @Override
    protected void styleContents() {
        // The company name is drawn bold in the primary color, 2 above the default text size.
        TextUtility.setTextStyle(mCompanyTextView, styleSheet.getDefaultTextSize() + 2, styleSheet.getPrimaryColor(), Typeface.BOLD);
    }

    @Override
    public Cursor runQueryOnBackgroundThread(CharSequence constraint) {
        // A filter provider set on the adapter takes precedence over the built-in name query.
        if (getFilterQueryProvider() != null) {
            return getFilterQueryProvider().runQuery(constraint);
        }
        Cursor cursor = mSponsorDAO.getSponsorsListFilterByName(constraint.toString());
        // The match count is passed to sendMessageHandle before the cursor is returned.
        sendMessageHandle(cursor.getCount());
        return cursor;
    }

    @Override
    public long getHeaderId(int position) {
        String headerText = getHeaderViewText(position);
        // Equal header texts give equal ids with case ignored, so "Gold" and "GOLD" share one.
        // Null and the empty type both give 0, since "".hashCode() is 0.
        return headerText == null ? 0 : headerText.toUpperCase().hashCode();
    }

    @Override
    protected String getHeaderViewText(int position) {
        String sponsorType = null;
        if (mShowHeaders) {
            QPSponsor sponsor = mSponsorDAO.init(getCursor(), position);
            sponsorType = sponsor.getType();
            // With headers on, a sponsor with no type gets the empty header instead of null; with
            // headers off, null is returned.
            if (TextUtils.isEmpty(sponsorType)) {
                sponsorType = "";
            }
        }
        return sponsorType;
    }
}
