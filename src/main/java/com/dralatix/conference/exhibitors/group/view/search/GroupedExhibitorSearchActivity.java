/*
 * Swaps the exhibitor search screen's list adapter for one that groups exhibitors, scoped to the
 * group id passed in the launching intent. It fetches the exhibitor and interactive-map components
 * from the event's component registry and hands their DAOs, the style sheet and the current cursor
 * to the new adapter.
 */
package com.dralatix.conference.exhibitors.group.view.search;

import android.os.Bundle;

import com.dralatix.conference.exhibitors.QPExhibitorsComponent;
import com.dralatix.conference.exhibitors.group.QPGroupedExhibitorsComponent;
import com.dralatix.conference.exhibitors.group.adapter.GroupedExhibitorRowCursorAdapter;
import com.dralatix.conference.exhibitors.view.search.ExhibitorSearchActivity;
import com.dralatix.conference.interactivemaps.QPInteractiveMapsComponent;
import com.dralatix.qmstylesheet.QPStyleSheet;
import com.dralatix.safety2015.R;

public class GroupedExhibitorSearchActivity extends ExhibitorSearchActivity {
    
	@Override
	public void setupAdapters(){
		String group = "";
		Bundle extras = getIntent().getExtras();
		// Without an "ID" extra the group stays as the empty default set above.
		if (extras != null && extras.containsKey("ID")){
			group = extras.getString("ID");
		}
		QPStyleSheet qpStyleSheet = getQPQuickEvent().getStyleSheet();
		// The component is looked up under the base exhibitors name but cast to the grouped type,
		// so the registered component must be a QPGroupedExhibitorsComponent or this throws
		// ClassCastException.
		QPGroupedExhibitorsComponent qp = (QPGroupedExhibitorsComponent) qpQuickEvent.getQPComponentsByName().get(QPExhibitorsComponent.getComponentName());
		QPInteractiveMapsComponent qpim = (QPInteractiveMapsComponent) qpQuickEvent.getQPComponentsByName().get(QPInteractiveMapsComponent.getComponentName());
		// Only mCurrentAdapter is replaced; the search base class's mCursor is passed in as it
		// stands when this runs.
		mCurrentAdapter = new GroupedExhibitorRowCursorAdapter(this, qp.getExhibitorDAO(), qp.getGroupDAO(), qpim.getMapDAO(), qpStyleSheet, mCursor, R.layout.exhibitor_row_with_logo, 1, true, group);
	}
}
