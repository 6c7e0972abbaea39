/*
 * Supplies the fixed tab header views for the event day pager, one per date string in the list
 * given. Each tab is inflated fresh, styled from the style sheet and labelled with its date
 * formatted as a short day-and-month string.
 */
package com.dralatix.conference.events.adapter;

import android.view.LayoutInflater;
import android.view.View;

import com.dralatix.qmstylesheet.QPStyleSheet;
import com.dralatix.safety2015.R;
import com.dralatix.utility.DateTimeExtensions;
import com.viewpagerindicator.swipey.TabsAdapter;
import com.viewpagerindicator.swipey.ViewPagerTabButton;

import java.util.ArrayList;

public class EventFixedTabsAdapter implements TabsAdapter {
	private ArrayList<String> eventDates;
	private LayoutInflater inflater;
	
	private QPStyleSheet styleSheet;
	
	public EventFixedTabsAdapter(LayoutInflater inflater, QPStyleSheet styleSheet, ArrayList<String> eventDates) {
		this.inflater = inflater;
		this.eventDates = eventDates;
		this.styleSheet = styleSheet;
	}

	@Override
	public View getView(int position) {
		ViewPagerTabButton tab = (ViewPagerTabButton) inflater.inflate(R.layout.tab_fixed, null);
		tab.setStyle(styleSheet);
		// A position past the end of the list still returns a styled tab, but with no text set.
		if(position < eventDates.size()){
			tab.setText(DateTimeExtensions.formatDateString(eventDates.get(position), "EEE, MMM d"));
		}
		return tab;
	}

}
