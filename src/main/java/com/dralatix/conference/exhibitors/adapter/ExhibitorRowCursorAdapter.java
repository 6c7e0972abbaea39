/*
 * Binds exhibitor rows from a cursor. bindContents turns the current row into a QPExhibitor
 * through the DAO and fills the logo, company and booth views. styleContents styles the views
 * stored by the most recent bindContents. Filtering chooses a DAO query by search type, and sticky
 * header ids are built from each row's category.
 */
package com.dralatix.conference.exhibitors.adapter;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dralatix.adapter.QMCursorAdapter;
import com.dralatix.conference.exhibitors.dao.ExhibitorDAO;
import com.dralatix.conference.exhibitors.model.QPExhibitor;
import com.dralatix.conference.interactivemaps.dao.QPMapDAO;
import com.dralatix.conference.interactivemaps.model.QPMap;
import com.dralatix.qmstylesheet.QPStyleSheet;
import com.dralatix.quickstart.localization.L;
import com.dralatix.safety2015.R;
import com.dralatix.utility.TextUtility;
import com.dralatix.utility.picasso.QPic;

public class ExhibitorRowCursorAdapter extends QMCursorAdapter {

	/** show type: the company and its booth number */
	public static final int SHOW_BOOTH = 1;

	/** search types, the same as the exhibitor search screens' filter items */
	public static final int SEARCH_COMPANY = 0;
	public static final int SEARCH_COUNTRY = 1;
	public static final int SEARCH_BOOTH_NUMBER = 3;
	/**
	 * The two landmark searches query exhibitors against the default map of the map DAO.
	 */
	public static final int SEARCH_LANDMARK_BY_COMPANY = 10;
	public static final int SEARCH_LANDMARK_BY_BOOTH_NUMBER = 11;

	protected ExhibitorDAO mExhibitorDAO;
	protected QPMapDAO mMapDAO;

	/**
	 * These fields hold the views of the row bound last, not of every row.
	 */
	protected ImageView mLogoImageView;
	protected TextView mCompanyTextView;
	protected TextView mBoothTextView;

	public ExhibitorRowCursorAdapter(Context context, ExhibitorDAO exhibitorDAO, QPMapDAO mapDAO, QPStyleSheet styleSheet, Cursor cursor,
			int layoutResourceId, int showType, boolean allowListItemClick) {
		super(context, styleSheet, cursor, layoutResourceId, true, allowListItemClick);
		mExhibitorDAO = exhibitorDAO;
		mMapDAO = mapDAO;
		setShowType(showType);
		// Every adapter starts out searching by company name.
		setSearchType(SEARCH_COMPANY);
	}

	@Override
	protected void bindContents(View view, Context context, Cursor cursor) {
		QPExhibitor exhibitor = mExhibitorDAO.init(cursor);

		mLogoImageView = (ImageView) view.findViewById(R.id.exhibitorRowLogo);
		mCompanyTextView = (TextView) view.findViewById(R.id.exhibitorRowCompany);
		mBoothTextView = (TextView) view.findViewById(R.id.exhibitorRowBooth);

		TextUtility.setText(mCompanyTextView, exhibitor.getCompany());

		String boothNumber = exhibitor.getBoothNumber();
		// The booth line needs both SHOW_BOOTH and a non-empty number. For booth "12" it reads as
		// the localized booth label, a space and "12"; otherwise the view is hidden.
		if (getShowType() == SHOW_BOOTH && !TextUtils.isEmpty(boothNumber)) {
			TextUtility.setViewVisibility(mBoothTextView, View.VISIBLE);
			TextUtility.setText(mBoothTextView, L.getString(L.LABEL_SEARCH_BOOTH, context.getString(R.string.LABEL_SEARCH_BOOTH)) + " " + boothNumber);
		} else {
			TextUtility.setViewVisibility(mBoothTextView, View.GONE);
		}

		String imageUrl = exhibitor.getImageUrl();
		// Row layouts without a logo view are allowed, so the logo is skipped when the view is
		// missing.
		if (mLogoImageView != null) {
			if (TextUtils.isEmpty(imageUrl)) {
				mLogoImageView.setVisibility(View.GONE);
			} else {
				mLogoImageView.setVisibility(View.VISIBLE);
				// The default exhibitor image is shown while the logo loads, and the logo is not
				// kept in the memory cache.
				QPic.with(context)
				.loadWithoutMemCache(imageUrl)
				.placeholder(R.drawable.image_exhibitor_default)
				.into(mLogoImageView);
			}
		}
	}

	@Override
	protected void styleContents() {
		// The company name is bold in the primary color and two units larger than the default text
		// size; the booth line uses the default size.
		TextUtility.setTextStyle(mCompanyTextView, styleSheet.getDefaultTextSize() + 2, styleSheet.getPrimaryColor(), Typeface.BOLD);
		TextUtility.setTextStyle(mBoothTextView, styleSheet.getDefaultTextSize(), styleSheet.getSecondaryColor(), Typeface.NORMAL);
	}

	@Override
	public Cursor runQueryOnBackgroundThread(CharSequence constraint) {
		// A FilterQueryProvider, when one is set, takes the place of all the search-type queries
		// below.
		if (getFilterQueryProvider() != null) {
			return getFilterQueryProvider().runQuery(constraint);
		}

		Cursor cursor;
		String filter = constraint.toString();
		switch (getSearchType()) {
			case SEARCH_COUNTRY:
				cursor = mExhibitorDAO.getExhibitorsFilter(QPExhibitor.Country, filter);
				break;
			case SEARCH_BOOTH_NUMBER:
				cursor = mExhibitorDAO.getExhibitorsFilter(QPExhibitor.BoothNumber, filter);
				break;
			case SEARCH_LANDMARK_BY_COMPANY:
				cursor = mExhibitorDAO.getExhibitorsWithLandmarkFilterByName(filter, getDefaultMap());
				break;
			case SEARCH_LANDMARK_BY_BOOTH_NUMBER:
				cursor = mExhibitorDAO.getExhibitorsWithLandmarkFilterByBoothNumber(filter, getDefaultMap());
				break;
			// SEARCH_COMPANY and any unknown search type both filter on the company column.
			case SEARCH_COMPANY:
			default:
				cursor = mExhibitorDAO.getExhibitorsFilter(QPExhibitor.Company, filter);
				break;
		}

		// The result count is passed to sendMessageHandle from this background query before the
		// cursor is returned.
		sendMessageHandle(cursor.getCount());
		return cursor;
	}

	private QPMap getDefaultMap() {
		// With no map DAO, the landmark queries get a null map.
		return mMapDAO != null ? mMapDAO.getDefaultMap() : null;
	}

	@Override
	public long getHeaderId(int position) {
		String headerText = getHeaderViewText(position);
		// Categories are upper-cased first, so "Gold" and "GOLD" share a header id; a null
		// category gets id 0.
		return headerText == null ? 0 : headerText.toUpperCase().hashCode();
	}

	@Override
	protected String getHeaderViewText(int position) {
		QPExhibitor exhibitor = mExhibitorDAO.init(getCursor(), position);
		return exhibitor.getCategory();
	}
}
