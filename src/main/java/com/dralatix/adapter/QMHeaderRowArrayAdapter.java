package com.dralatix.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.TextView;

import com.dralatix.quickstart.configuration.QPQuickEvent;
import com.dralatix.quickstart.model.Header;
import com.dralatix.safety2015.R;
import com.dralatix.utility.TextUtility;

import java.util.ArrayList;

/**
 * A list of section headers (Header items) mixed with rows: a Header is shown with the header layout and cannot be
 * clicked, any other item is shown with the row layout and bound by the subclass.
 */
public abstract class QMHeaderRowArrayAdapter extends QMArrayAdapter<Object> {

	private static final int VIEW_TYPE_HEADER = 0;
	private static final int VIEW_TYPE_ROW = 1;

	protected int mHeaderLayoutId;
	protected int mRowLayoutId;
	private Filter mFilter;

	public QMHeaderRowArrayAdapter(Context context, QPQuickEvent qpQuickEvent, int headerLayoutId, int rowLayoutId,
			ArrayList list) {
		super(context, qpQuickEvent, rowLayoutId, list);
		mHeaderLayoutId = headerLayoutId;
		mRowLayoutId = rowLayoutId;
	}

	public void setFilter(Filter filter) {
		mFilter = filter;
	}

	@Override
	public Filter getFilter() {
		return mFilter;
	}

	protected boolean isHeader(int position) {
		return getItem(position) instanceof Header;
	}

	@Override
	public int getViewTypeCount() {
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		return isHeader(position) ? VIEW_TYPE_HEADER : VIEW_TYPE_ROW;
	}

	@Override
	public boolean areAllItemsEnabled() {
		return false;
	}

	@Override
	public boolean isEnabled(int position) {
		return !isHeader(position);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		if (isHeader(position)) {
			if (view == null) {
				view = mInflater.inflate(mHeaderLayoutId, parent, false);
			}
			bindHeaderView(view, (Header) getItem(position));
		} else {
			if (view == null) {
				view = mInflater.inflate(mRowLayoutId, parent, false);
			}
			bindViews(view, position);
		}
		return view;
	}

	/**
	 * I show the header's title, in its colours, in the header layout's headerTextView.
	 */
	protected void bindHeaderView(View view, Header header) {
		TextView headerTextView = (TextView) view.findViewById(R.id.headerTextView);
		TextUtility.setText(headerTextView, header.getTitle());
		TextUtility.setTextStyle(headerTextView, styleSheet.getDefaultSectionHeaderTextSize(), header.getTitleColor(),
				Typeface.BOLD);
		view.setBackgroundColor(header.getBackgroundColor());
	}
}
