/*
 * Replaces the attendee search screen's adapter with one limited to a single group. The group id
 * comes from the launching intent's "ID" extra. The attendee and group data sources come from the
 * component registered under the attendees component name.
 */
package com.dralatix.conference.attendees.group.view.search;

import android.os.Bundle;

import com.dralatix.conference.attendees.QPAttendeesComponent;
import com.dralatix.conference.attendees.group.QPGroupedAttendeesComponent;
import com.dralatix.conference.attendees.group.adapter.GroupedAttendeeRowCursorAdapter;
import com.dralatix.conference.attendees.view.search.AttendeeSearchActivity;
import com.dralatix.safety2015.R;

public class GroupedAttendeeSearchActivity extends AttendeeSearchActivity {
	
	@Override
	public void setupAdapters(){
		// The id stays empty when the intent has no extras or no "ID" key, and that empty id is
		// passed to the adapter as it is.
		String mGroupId = "";
		Bundle mBundle = getIntent().getExtras();
		if(mBundle != null && mBundle.containsKey("ID")){
			mGroupId = mBundle.getString("ID");
		}
		// The cast assumes the component registered under the attendees name is the grouped
		// variant.
		QPGroupedAttendeesComponent component = (QPGroupedAttendeesComponent) qpQuickEvent.getQPComponentsByName().get(QPAttendeesComponent.getComponentName());
		mCurrentAdapter = new GroupedAttendeeRowCursorAdapter(this, component.getQPAttendeeDAO(), component.getGroupDAO(), styleSheet, component, null, R.layout.attendees_row, component!=null, mGroupId);
	}
}
