package com.dralatix.adapter;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Typeface;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ResourceCursorAdapter;
import android.widget.TextView;

import com.dralatix.core.view.listview.sticky.StickyListHeadersAdapter;
import com.dralatix.qmstylesheet.QPStyleSheet;
import com.dralatix.safety2015.R;
import com.dralatix.utility.TextUtility;

/**
 * Base of the app's cursor list adapters: inflates the row layout, binds and styles each row, and holds the
 * search type and show type the row filters use, the handler told whether a search found rows, and the
 * section headers of the list.
 */
public abstract class QMCursorAdapter extends ResourceCursorAdapter implements StickyListHeadersAdapter {

	/** Message sent to the handler when a search found rows. */
	public static final int MESSAGE_RESULTS_FOUND = 0;
	/** Message sent to the handler when a search found nothing. */
	public static final int MESSAGE_NO_RESULTS = 1;

	protected QPStyleSheet styleSheet;
	protected boolean mAllowListItemClick;

	private final LayoutInflater mInflater;
	private Handler mHandler;
	private int mSearchType;
	private int mShowType;

	public QMCursorAdapter(Context context, QPStyleSheet styleSheet, Cursor c, int layout, boolean autoRequery) {
		this(context, styleSheet, c, layout, autoRequery, true);
	}

	public QMCursorAdapter(Context context, QPStyleSheet styleSheet, Cursor c, int layout, boolean autoRequery,
			boolean allowListItemClick) {
		super(context, layout, c, autoRequery);
		this.styleSheet = styleSheet;
		mAllowListItemClick = allowListItemClick;
		mInflater = LayoutInflater.from(context);
	}

	/**
	 * I fill the row's views with the record at the cursor's position.
	 */
	protected abstract void bindContents(View view, Context context, Cursor cursor);

	/**
	 * I style the row's views bound by bindContents.
	 */
	protected abstract void styleContents();

	@Override
	public void bindView(View view, Context context, Cursor cursor) {
		bindContents(view, context, cursor);
		styleContents();
	}

	@Override
	public boolean areAllItemsEnabled() {
		return mAllowListItemClick;
	}

	@Override
	public boolean isEnabled(int position) {
		return mAllowListItemClick;
	}

	public Context getContext() {
		return mContext;
	}

	public QPStyleSheet getStyleSheet() {
		return styleSheet;
	}

	public int getSearchType() {
		return mSearchType;
	}

	public void setSearchType(int searchType) {
		mSearchType = searchType;
	}

	public int getShowType() {
		return mShowType;
	}

	public void setShowType(int showType) {
		mShowType = showType;
	}

	public void setHandler(Handler handler) {
		mHandler = handler;
	}

	/**
	 * I tell the handler whether the search gave rows: MESSAGE_RESULTS_FOUND or MESSAGE_NO_RESULTS.
	 */
	protected void sendMessageHandle(int count) {
		if (mHandler != null) {
			mHandler.sendEmptyMessage(count > 0 ? MESSAGE_RESULTS_FOUND : MESSAGE_NO_RESULTS);
		}
	}

	/**
	 * The rows of one section share a header id; 0 by default (a single section without a title).
	 */
	@Override
	public long getHeaderId(int position) {
		return 0;
	}

	/**
	 * The title of the section of the row at the position; no title by default.
	 */
	protected String getHeaderViewText(int position) {
		return "";
	}

	@Override
	public View getHeaderView(int position, View convertView, ViewGroup parent) {
		View headerView = convertView;
		if (headerView == null) {
			headerView = mInflater.inflate(R.layout.list_generic_header, parent, false);
		}
		String headerText = getHeaderViewText(position);
		TextView headerTextView = (TextView) headerView.findViewById(R.id.headerTextView);
		TextUtility.setText(headerTextView, headerText);
		TextUtility.setTextStyle(headerTextView, styleSheet.getDefaultSectionHeaderTextSize(),
				styleSheet.getRowHeaderTextColor(), Typeface.BOLD);
		headerView.setBackgroundColor(styleSheet.getRowHeaderBackgroundColor());
		headerView.setVisibility(TextUtils.isEmpty(headerText) ? View.GONE : View.VISIBLE);
		return headerView;
	}
}
