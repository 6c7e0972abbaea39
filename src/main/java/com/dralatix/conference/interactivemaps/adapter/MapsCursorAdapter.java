/*
 * Binds each map row of a cursor to a list item with two subtitles. The map's name and description
 * fill the title and first subtitle, and the second subtitle is hidden. The text views are kept in
 * shared fields, so styleContents styles whichever views the latest bindContents call stored.
 */
package com.dralatix.conference.interactivemaps.adapter;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Typeface;
import android.view.View;
import android.widget.TextView;

import com.dralatix.adapter.QMCursorAdapter;
import com.dralatix.conference.interactivemaps.dao.QPMapDAO;
import com.dralatix.conference.interactivemaps.model.QPMap;
import com.dralatix.qmstylesheet.QPStyleSheet;
import com.dralatix.safety2015.R;
import com.dralatix.utility.TextUtility;

public class MapsCursorAdapter extends QMCursorAdapter {
    protected TextView qMapNameTextView, qMapSubtitleTextView, qMapSubtitle2TextView;
    private QPMapDAO mapDAO;

	public MapsCursorAdapter(Context context, QPStyleSheet styleSheet, QPMapDAO mapDAO, Cursor c, int layout, boolean allowListItemClick) {
		super(context, styleSheet, c, layout, allowListItemClick);
		this.mapDAO = mapDAO;
	}

	@Override
	protected void bindContents(View view, Context context, Cursor cursor) {
		// The map is built from the cursor's current row, which the adapter has already
		// positioned.
		QPMap qMap = mapDAO.init(cursor);
		qMapNameTextView = (TextView) view.findViewById(R.id.listTwoSubtitleRowTitle);
		qMapSubtitleTextView = (TextView) view.findViewById(R.id.listTwoSubtitleRowSubtitle);
		qMapSubtitle2TextView = (TextView) view.findViewById(R.id.listTwoSubtitleRowSecondSubtitle);
		TextUtility.setText(qMapNameTextView, qMap.getName());
		TextUtility.setText(qMapSubtitleTextView, qMap.getDescription());
		// Map rows use only one subtitle, so the layout's second subtitle is removed from the
		// layout.
		TextUtility.setTextVisibility(qMapSubtitle2TextView, View.GONE);	
	}

	@Override
	protected void styleContents() {
		// The title is two units larger than the stylesheet's default size and bold in the primary
		// color. The subtitle keeps the default size in the secondary color.
		TextUtility.setTextStyle(qMapNameTextView, styleSheet.getDefaultTextSize() + 2, styleSheet.getPrimaryColor(), Typeface.BOLD);
		TextUtility.setTextStyle(qMapSubtitleTextView, styleSheet.getDefaultTextSize(), styleSheet.getSecondaryColor(), Typeface.NORMAL);
	}

}
