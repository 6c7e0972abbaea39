/*
 * Binds document rows from a cursor into a list with category headers and runs title searches for
 * filtering. Each bind builds a QPDocument through the DocumentDAO and fills the title view.
 * Headers group rows by category type and fall back to a localized "General" label when the
 * category is empty. Filtering goes through a FilterQueryProvider when one is set, and otherwise
 * asks the DAO for documents whose title matches the typed text.
 */
package com.dralatix.conference.documents.adapter;

import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.dralatix.adapter.QMCursorAdapter;
import com.dralatix.conference.documents.dao.DocumentDAO;
import com.dralatix.conference.documents.model.QPDocument;
import com.dralatix.qmstylesheet.QPStyleSheet;
import com.dralatix.quickstart.localization.L;
import com.dralatix.safety2015.R;
import com.dralatix.utility.TextUtility;

public class DocumentRowCursorAdapter extends QMCursorAdapter {

	/**
	 * Search type value that selects the title search in runQueryOnBackgroundThread.
	 */
	public static final int SHOW_NAME = 0;
	public static String DOCUMENT_TAG = "";

	protected DocumentDAO mDocumentDAO;
	/**
	 * When false, getHeaderId returns 0 and getHeaderViewText returns null for every position.
	 */
	protected boolean mShowHeader = true;

	/**
	 * Passed on to every DAO title search made by this adapter.
	 */
	protected boolean mShouldExcludeCollateralDocs;

	/**
	 * Holds the title view found in the latest bindContents; styleContents styles that view, and
	 * it stays null until a row has been bound.
	 */
	protected TextView mTextView = null;
	protected TextView mTextViewDate = null;
	protected TextView mTextViewSize = null;

	public DocumentRowCursorAdapter(Context context, DocumentDAO documentDAO, QPStyleSheet styleSheet, Cursor c,
			int layout, boolean autoRequery, boolean shouldExcludeCollateralDocs) {
		super(context, styleSheet, c, layout, autoRequery);
		mDocumentDAO = documentDAO;
		mShouldExcludeCollateralDocs = shouldExcludeCollateralDocs;
	}

	public void setShowHeader(boolean setShowHeader) {
		mShowHeader = setShowHeader;
	}

	@Override
	protected void bindContents(View view, Context context, Cursor cursor) {
		QPDocument document = mDocumentDAO.init(cursor);
		// Row views are reused, so the tag is set again on each bind to the id of the document now
		// shown.
		view.setTag(document.getId());

		// set title
		mTextView = (TextView) view.findViewById(R.id.documentRowTitle);
		mTextView.setText(document.getTitle());
	}

	@Override
	protected void styleContents() {
		TextUtility.setTextStylePrimary(mTextView, styleSheet);
	}

	@Override
	public long getHeaderId(int position) {
		// The id is the hash of the same text getHeaderViewText shows, so rows with an equal
		// category share one header: category "Handouts" gives "Handouts".hashCode(), and an empty
		// category gives the hash of the General label.
		long id = 0;
		if (mShowHeader) {
			QPDocument document = mDocumentDAO.init(getCursor(), position);
			String categoryType = document.getCategoryType();
			if (TextUtils.isEmpty(categoryType)) {
				id = L.getString(L.LABEL_GENERAL, "General").hashCode();
			} else {
				id = categoryType.hashCode();
			}
		}
		return id;
	}

	@Override
	protected String getHeaderViewText(int position) {
		String headerText = null;
		if (mShowHeader) {
			QPDocument doc = mDocumentDAO.init(getCursor(), position);
			headerText = doc.getCategoryType();
			if (TextUtils.isEmpty(headerText)) {
				headerText = L.getString(L.LABEL_GENERAL, "General");
			}
		}
		return headerText;
	}

	@Override
	public Cursor runQueryOnBackgroundThread(CharSequence constraint) {
		Cursor documentsCursor;
		// A provider, when set, replaces the DAO search, and no count message is sent.
		if (getFilterQueryProvider() != null) {
			documentsCursor = getFilterQueryProvider().runQuery(constraint);
		} else {
			switch (getSearchType()) {
			case SHOW_NAME:
				documentsCursor = mDocumentDAO.getDocumentsByTitle(constraint.toString(), mShouldExcludeCollateralDocs);
				break;
			default:
				documentsCursor = mDocumentDAO.getDocumentsByTitle(constraint.toString(), mShouldExcludeCollateralDocs);
				break;
			}
			// Reports the number of matching rows through the adapter's message handler.
			sendMessageHandle(documentsCursor.getCount());
		}
		return documentsCursor;
	}

}
