package com.dralatix.conference.search.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.dralatix.adapter.QMHeaderRowArrayAdapter;
import com.dralatix.conference.events.model.QPEvent;
import com.dralatix.conference.exhibitors.model.QPExhibitor;
import com.dralatix.conference.speakers.model.QPSpeaker;
import com.dralatix.quickstart.configuration.QPQuickEvent;
import com.dralatix.safety2015.R;
import com.dralatix.utility.DateTimeExtensions;
import com.dralatix.utility.TextUtility;

import java.util.ArrayList;

/**
 * Search results of several kinds (sessions, speakers, exhibitors) under section headers. A result row shows the
 * result's name in the row layout's rowTextTop (or headerTextView) and, when the layout has it, a detail in
 * rowTextBottom.
 */
public class UniversalSearchHeaderRowAdapter extends QMHeaderRowArrayAdapter {

	private boolean mAllowListItemClick;
	private Class<?> mClickableItemClass;
	private ListView mListView;

	/**
	 * @param allowListItemClick whether result rows can be clicked
	 * @param clickableItemClass the class of the results that can be clicked (Object.class: all of them)
	 * @param listView the list showing the results; it goes back to the top when the results change
	 */
	public UniversalSearchHeaderRowAdapter(Context context, QPQuickEvent qpQuickEvent, int headerLayoutId, int rowLayoutId,
			ArrayList list, boolean allowListItemClick, Class<?> clickableItemClass, ListView listView) {
		super(context, qpQuickEvent, headerLayoutId, rowLayoutId, list);
		mAllowListItemClick = allowListItemClick;
		mClickableItemClass = clickableItemClass;
		mListView = listView;
	}

	@Override
	public boolean isEnabled(int position) {
		return super.isEnabled(position) && mAllowListItemClick && mClickableItemClass.isInstance(getItem(position));
	}

	@Override
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
		if (mListView != null) {
			mListView.setSelection(0);
		}
	}

	@Override
	protected void bindViews(View view, int position) {
		Object item = getItem(position);
		String title;
		String detail = "";
		if (item instanceof QPEvent) {
			QPEvent event = (QPEvent) item;
			title = event.getTitle();
			detail = (DateTimeExtensions.formatDateString(event.getEventDate(), DateTimeExtensions.DATE_EVENT_PAGE)
					+ " " + DateTimeExtensions.formatTime(event.getStartTime())).trim();
		} else if (item instanceof QPSpeaker) {
			QPSpeaker speaker = (QPSpeaker) item;
			title = speaker.getFirstName() + " " + speaker.getLastName();
			detail = speaker.getCompany();
		} else if (item instanceof QPExhibitor) {
			title = ((QPExhibitor) item).getCompany();
		} else {
			title = String.valueOf(item);
		}

		TextView titleTextView = (TextView) view.findViewById(R.id.rowTextTop);
		if (titleTextView == null) {
			titleTextView = (TextView) view.findViewById(R.id.headerTextView);
		}
		TextUtility.setText(titleTextView, title);
		TextUtility.setTextStylePrimary(titleTextView, styleSheet);
		view.setBackgroundColor(styleSheet.getBackgroundColor());

		TextView detailTextView = (TextView) view.findViewById(R.id.rowTextBottom);
		TextUtility.setText(detailTextView, detail);
		TextUtility.setTextStyleSecondary(detailTextView, styleSheet);
	}
}
