/*
 * Shows each info booth cursor row as a list row holding the booth's title in bold, in the
 * stylesheet's primary color and two size units above its default text size. bindContents stores
 * the title view in a field that styleContents then reads, so styleContents depends on
 * bindContents having already run for the same row view.
 */
package com.dralatix.conference.infobooths.adapter;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Typeface;
import android.view.View;
import android.widget.TextView;

import com.dralatix.adapter.QMCursorAdapter;
import com.dralatix.conference.infobooths.dao.InfoBoothDAO;
import com.dralatix.conference.infobooths.model.QPInfoBooth;
import com.dralatix.qmstylesheet.QPStyleSheet;
import com.dralatix.safety2015.R;
import com.dralatix.utility.TextUtility;

public class InfoBoothRowCursorAdapter extends QMCursorAdapter {

	protected TextView mTitleTextView;
	private InfoBoothDAO mInfoBoothDAO;

    public InfoBoothRowCursorAdapter(Context context, InfoBoothDAO infoBoothDAO,
                                     QPStyleSheet styleSheet, Cursor c, int rowLayoutResId) {
		super(context, styleSheet, c, rowLayoutResId, true);
		mInfoBoothDAO = infoBoothDAO;
	}

	@Override
	protected void bindContents(View view, Context context, Cursor cursor) {
		mTitleTextView = (TextView) view.findViewById(R.id.infoBoothRowTitle);
		// The DAO turns the cursor's current row into a QPInfoBooth, so this method reads whatever
		// row the cursor is positioned on when it is called.
		QPInfoBooth infobooth = mInfoBoothDAO.init(cursor);
		mTitleTextView.setText(infobooth.getTitle());
	}

	@Override
	protected void styleContents() {
		mTitleTextView.setTextColor(styleSheet.getPrimaryColor());
		mTitleTextView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
		// The size is the stylesheet default plus two, so a default of 14 gives 16.
		TextUtility.setTextSize(mTitleTextView, styleSheet.getDefaultTextSize() + 2);
	}

}
