/*
 * Feeds one event-list fragment per event date to a view pager, titling each page with its short
 * formatted date. It also keeps a position-to-fragment map so callers can reach the fragment now
 * showing at a position.
 */
package com.dralatix.conference.events.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import android.view.ViewGroup;

import com.dralatix.conference.events.view.EventPagerFragment;
import com.dralatix.qmactivity.QMFragmentPagerAdapter;
import com.dralatix.utility.DateTimeExtensions;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Map;

public class EventFragmentPagerAdapter extends FragmentPagerAdapter implements QMFragmentPagerAdapter{

	/**
	 * Filled both when getItem creates a fragment and when instantiateItem hands back one the
	 * fragment manager already holds, so restored pages are tracked too. A position never shown
	 * yet maps to nothing, and getFragmentAtPosition returns null for it.
	 */
	private Map<Integer, Fragment> mapOfFragments 
	= new Hashtable<Integer, Fragment>();
	private ArrayList<String> eventDates;
	private String mComponentId;
	private String mSnapEventId;
	private String mTrackName;

	public EventFragmentPagerAdapter(String snapEventId, String componentId, FragmentManager fm, ArrayList<String> eventDates, String trackName){
		super(fm);
		mSnapEventId = snapEventId;
		mComponentId = componentId;
		this.eventDates = eventDates;
		mTrackName = trackName;
	}
	@Override
	public void clearContents() {
		// The list is the caller's own instance, so clearing it empties the caller's copy as well;
		// the page count then drops to zero.
		eventDates.clear();
		notifyDataSetChanged();
	}
	@Override
	public Fragment getFragmentAtPosition(int position) {
		return mapOfFragments.get(position);
	}
	@Override
	public int getCount() {
		return eventDates.size();
	}
	@Override
	public CharSequence getPageTitle(int position) {
		return DateTimeExtensions.formatDateString(eventDates.get(position), "EEE, MMM d");
	}
	@Override
	public Fragment getItem(int position) {
		// Each page gets the same event id, component id and track name; only the date differs.
		Fragment frag = EventPagerFragment.newInstance(
				mSnapEventId, 
				mComponentId, 
				eventDates.get(position), 
				mTrackName
		);
		mapOfFragments.put(position, frag);
		return frag;
	}
	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		Object item = super.instantiateItem(container, position);
		// The framework can return a fragment it restored without calling getItem, so recording it
		// here keeps the map current.
		if (item instanceof Fragment) {
			mapOfFragments.put(position, (Fragment) item);
		}
		return item;
	}
}
