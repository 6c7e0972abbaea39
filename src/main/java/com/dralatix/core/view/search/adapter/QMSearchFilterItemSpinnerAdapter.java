package com.dralatix.core.view.search.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.dralatix.qmstylesheet.QPStyleSheet;
import com.dralatix.utility.TextUtility;

import java.util.ArrayList;

/**
 * The search screen's filter spinner: shows the title of each search filter item, in the header title colour when
 * selected and in the primary colour in the drop down list.
 */
public class QMSearchFilterItemSpinnerAdapter extends ArrayAdapter<QMSearchFilterItem> {

	private QPStyleSheet mStyleSheet;
	private int mTextViewResourceId;

	/**
	 * @param textViewResourceId the id of the TextView in the item layouts, 0 when the layout is the TextView itself
	 */
	public QMSearchFilterItemSpinnerAdapter(Context context, QPStyleSheet styleSheet, int textViewResourceId,
			ArrayList<QMSearchFilterItem> filterItems) {
		super(context, android.R.layout.simple_spinner_item, textViewResourceId, filterItems);
		setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		mStyleSheet = styleSheet;
		mTextViewResourceId = textViewResourceId;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = super.getView(position, convertView, parent);
		bindTitle(view, position, mStyleSheet.getHeaderTitleColor());
		return view;
	}

	@Override
	public View getDropDownView(int position, View convertView, ViewGroup parent) {
		View view = super.getDropDownView(position, convertView, parent);
		bindTitle(view, position, mStyleSheet.getPrimaryColor());
		return view;
	}

	private void bindTitle(View view, int position, int color) {
		TextView titleTextView = (TextView) (mTextViewResourceId == 0 ? view : view.findViewById(mTextViewResourceId));
		titleTextView.setText(getItem(position).getTitle());
		TextUtility.setTextColor(titleTextView, color);
		TextUtility.setTextSize(titleTextView, mStyleSheet.getDefaultTextSize());
	}
}
