package com.dralatix.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.dralatix.core.view.listview.sticky.StickyListHeadersAdapter;
import com.dralatix.qmstylesheet.QPStyleSheet;
import com.dralatix.quickstart.configuration.QPQuickEvent;
import com.dralatix.safety2015.R;
import com.dralatix.utility.TextUtility;

import java.util.ArrayList;

/**
 * Base of the app's list adapters over an ArrayList: inflates the row layout and lets the subclass bind the row,
 * styled with the event's style sheet.
 */
public abstract class QMArrayAdapter<T> extends ArrayAdapter<T> implements StickyListHeadersAdapter {

	protected Context mContext;
	protected QPQuickEvent qpQuickEvent;
	protected QPStyleSheet styleSheet;
	protected ArrayList<T> qList;
	protected int mLayoutId;
	protected LayoutInflater mInflater;

	@SuppressWarnings("unchecked")
	public QMArrayAdapter(Context context, QPQuickEvent qpQuickEvent, int layoutId, ArrayList list) {
		super(context, layoutId, list);
		mContext = context;
		this.qpQuickEvent = qpQuickEvent;
		styleSheet = qpQuickEvent.getStyleSheet();
		qList = list;
		mLayoutId = layoutId;
		mInflater = LayoutInflater.from(context);
	}

	/**
	 * I fill the row's views with the item at the position.
	 */
	protected abstract void bindViews(View view, int position);

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		if (view == null) {
			view = mInflater.inflate(mLayoutId, parent, false);
		}
		bindViews(view, position);
		return view;
	}

	public ArrayList<T> getList() {
		return qList;
	}

	public QPStyleSheet getStyleSheet() {
		return styleSheet;
	}

	/**
	 * I release what the items hold before the list is emptied; nothing by default.
	 */
	public void invalidateContents() {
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
