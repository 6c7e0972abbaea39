/*
 * Runs one search over the event's sessions, speakers, exhibitors and attendees and shows every
 * match in a single list. setupActivity looks up the components by name, and setupAdapters builds
 * the adapter and attaches the filter from getSearchFilter. Each change to the search text is sent
 * to that filter: performFiltering queries each component's DAO on the filter's worker thread and
 * groups the matches under headers, then publishResults refills the adapter on the UI thread. A
 * click looks up its position in listOfItems, the list handed to the adapter, and opens that
 * result's details through the component of its kind.
 */
package com.dralatix.conference.search.view;

import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Filter;
import android.widget.TextView;

import com.dralatix.adapter.QMHeaderRowArrayAdapter;
import com.dralatix.conference.attendees.QPAttendeesComponent;
import com.dralatix.conference.attendees.model.QPAttendee;
import com.dralatix.conference.events.QPEventsComponent;
import com.dralatix.conference.events.model.QPEvent;
import com.dralatix.conference.exhibitors.QPExhibitorsComponent;
import com.dralatix.conference.exhibitors.model.QPExhibitor;
import com.dralatix.conference.search.adapter.UniversalSearchHeaderRowAdapter;
import com.dralatix.conference.speakers.QPSpeakersComponent;
import com.dralatix.conference.speakers.model.QPSpeaker;
import com.dralatix.core.database.QPObject;
import com.dralatix.core.view.search.SearchActivity;
import com.dralatix.quickstart.configuration.QPComponent;
import com.dralatix.quickstart.localization.L;
import com.dralatix.quickstart.model.Header;
import com.dralatix.safety2015.R;
import com.dralatix.utility.TextUtility;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Searches the sessions, speakers, exhibitors and attendees of the event at once: the results of each kind come under
 * a header with the title of its component, and a result opens the details screen of its component.
 * A kind is searched only when the event has its component (attendees only when the user may see them).
 */
public class UniversalSearchActivity extends SearchActivity {

	protected QMHeaderRowArrayAdapter mAdapter;
	/**
	 * Replaced with a new list in setupAdapters. The click listener reads this field, so it must
	 * stay the list the adapter was built on.
	 */
	private ArrayList listOfItems = new ArrayList();

	/**
	 * Each of these is null when the event has no such component. A null component is skipped both
	 * when searching and when a result is clicked.
	 */
	private QPEventsComponent mEventsComponent;
	private QPSpeakersComponent mSpeakersComponent;
	private QPExhibitorsComponent mExhibitorsComponent;
	private QPAttendeesComponent mAttendeesComponent;

	@Override
	protected void setupActivity() {
		super.setupActivity();

		mEventsComponent = (QPEventsComponent) getQPComponentByName(QPEventsComponent.getComponentName());
		mSpeakersComponent = (QPSpeakersComponent) getQPComponentByName(QPSpeakersComponent.getComponentName());
		mExhibitorsComponent = (QPExhibitorsComponent) getQPComponentByName(QPExhibitorsComponent.getComponentName());
		mAttendeesComponent = (QPAttendeesComponent) getQPComponentByName(QPAttendeesComponent.getComponentName());
		// An attendees component that reports isLoginRequired is treated as absent, so attendee
		// results are neither searched nor opened.
		if (mAttendeesComponent != null && mAttendeesComponent.isLoginRequired()) {
			mAttendeesComponent = null;
		}
	}

	@Override
	public void setupActionItems() {
		// no custom action items necessary
	}

	@Override
	public void setupAdapters() {
		listOfItems = new ArrayList();
		// Only results that are QPObject instances are enabled for clicks. The adapter returns the
		// list to the top each time its data changes.
		mAdapter = new UniversalSearchHeaderRowAdapter(this, qpQuickEvent,
				R.layout.list_generic_header, R.layout.list_generic_row,
				listOfItems, true, QPObject.class,
				mListView) {
			@Override
			protected void bindViews(View view, int position) {
				super.bindViews(view, position);
				Object item = getItem(position);
				// The base adapter has no case for attendees and would show String.valueOf(item),
				// so attendee rows are given their full name and company here.
				if (item instanceof QPAttendee) {
					QPAttendee attendee = (QPAttendee) item;
					TextUtility.setText((TextView) view.findViewById(R.id.rowTextTop), attendee.getFullName());
					TextUtility.setText((TextView) view.findViewById(R.id.rowTextBottom), attendee.getCompany());
				}
			}
		};
		mListView.setAdapter(mAdapter);
		// The filter is attached only after the adapter exists; the text watcher checks for both
		// before filtering.
		mAdapter.setFilter(getSearchFilter());
		mListView.setOnScrollListener(getHideKeyboardOnScrollListener());
	}

	@Override
	public AdapterView.OnItemClickListener getItemClickListener() {
		return new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				Object qObj = listOfItems.get(position);
				QPComponent component = null;
				if (qObj instanceof QPEvent) {
					component = mEventsComponent;
				} else if (qObj instanceof QPSpeaker) {
					component = mSpeakersComponent;
				} else if (qObj instanceof QPExhibitor) {
					component = mExhibitorsComponent;
				} else if (qObj instanceof QPAttendee) {
					component = mAttendeesComponent;
				}
				if (component != null) {
					QPObject qActiveRecord = (QPObject) qObj;
					// The detail intent is built without an object, so the record is identified
					// only by the "ID" extra taken from getId.
					Intent detail = component.getDetailIntent(UniversalSearchActivity.this, null);
					detail.putExtra("ID", qActiveRecord.getId());
					startActivity(detail);
				}
			}
		};
	}

	@Override
	protected void bindContents() {
		super.bindContents();
		mSearchEditText.setHint(L.getString(L.LABEL_SEARCH, getString(R.string.Search)));
	}

	@Override
	protected TextWatcher getSearchListTextWatcher() {
		return new TextWatcher() {
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Text can change before setupAdapters has run or before the filter is set;
				// without this guard that would throw.
				if (mAdapter != null && mAdapter.getFilter() != null) {
					mAdapter.getFilter().filter(s);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		};
	}

	private Filter getSearchFilter() {
		return new Filter() {
			@Override
			protected void publishResults(CharSequence constraint, FilterResults results) {
				ArrayList tempList = new ArrayList();
				tempList.addAll((ArrayList) results.values);

				mAdapter.clear();

				Iterator iter = tempList.iterator();
				while (iter.hasNext()) {
					mAdapter.add(iter.next());
				}
				// The adapter's notifyDataSetChanged also returns the list to the top, so each new
				// query starts at its first result.
				mAdapter.notifyDataSetChanged();
				setLoadingProgressBarVisibility(false);
				setListAdapter(mAdapter, L.getString(L.LABEL_SEARCH_NO_RESULTS, getString(R.string.searchResult)));
			}

			@Override
			protected FilterResults performFiltering(CharSequence constraint) {
				FilterResults results = new FilterResults();
				ArrayList searchListItems = new ArrayList();

				// A query that is empty or only whitespace gives empty results and clears the
				// list. For example, "  " trims to "" and runs no query.
				if (!TextUtils.isEmpty(constraint) && !TextUtils.isEmpty(constraint.toString().trim())) {
					String filter = constraint.toString().trim();
					// Sections always appear in this order: sessions, speakers, exhibitors, then
					// attendees.
					if (mEventsComponent != null) {
						addResults(searchListItems, mEventsComponent,
								mEventsComponent.getEventDAO().convertToList(mEventsComponent.getEventDAO().getEventsListFilterByTitle(filter)));
					}
					if (mSpeakersComponent != null) {
						addResults(searchListItems, mSpeakersComponent,
								mSpeakersComponent.getSpeakerDAO().convertToList(mSpeakersComponent.getSpeakerDAO().getUniversalSpeakersListFilter(filter)));
					}
					if (mExhibitorsComponent != null) {
						addResults(searchListItems, mExhibitorsComponent,
								mExhibitorsComponent.getExhibitorDAO().convertToList(mExhibitorsComponent.getExhibitorDAO().getUniversalExhibitorsFilter(filter)));
					}
					if (mAttendeesComponent != null) {
						addResults(searchListItems, mAttendeesComponent,
								mAttendeesComponent.getQPAttendeeDAO().convertToList(mAttendeesComponent.getQPAttendeeDAO().getAttendeesListFilterByName(filter)));
					}
				}
				results.values = searchListItems;
				results.count = searchListItems.size();
				return results;
			}
		};
	}

	/**
	 * A header is added only when a kind has matches. For example, two matching speakers add
	 * [Header(speakers title), speaker1, speaker2], and a kind with no matches adds nothing.
	 */
	private void addResults(ArrayList searchListItems, QPComponent component, ArrayList results) {
		if (!results.isEmpty()) {
			searchListItems.add(new Header().setTitle(component.getTitle()));
			searchListItems.addAll(results);
		}
	}

	@Override
	public boolean shouldReportAnalytics() {
		return false;
	}

}
