/*
 * Binds rows of a My Notes cursor to list rows that show a note's formatted time and text, and
 * supplies section headers. Both rows and headers turn the cursor row into a QPMyNote through the
 * component's DAO, and that DAO also produces the header text.
 */
package com.dralatix.conference.mynotes.adapter;

import android.content.Context;
import android.database.Cursor;
import android.view.View;
import android.widget.TextView;

import com.dralatix.adapter.QMCursorAdapter;
import com.dralatix.conference.mynotes.QPMyNotesComponent;
import com.dralatix.conference.mynotes.dao.MyNoteDAO;
import com.dralatix.conference.mynotes.model.QPMyNote;
import com.dralatix.qmstylesheet.QPStyleSheet;
import com.dralatix.safety2015.R;
import com.dralatix.utility.DateTimeExtensions;
import com.dralatix.utility.TextUtility;

public class MyNotesCursorAdapter extends QMCursorAdapter {

	private TextView myNotesTimeTextView;
	private TextView myNotesTextView;

	/**
	 * Taken from the component once, at construction, so a DAO set later with setMyNoteDAO is not
	 * used here.
	 */
	private MyNoteDAO myNotesDAO;
	private QPMyNotesComponent qpMyNotesComponent;


	public MyNotesCursorAdapter(Context context,QPStyleSheet styleSheet,QPMyNotesComponent qpMyNotesComponent,Cursor c, int rowLayoutResId, boolean allowListItemClick) {
		super(context,styleSheet,c,rowLayoutResId, allowListItemClick);
		this.qpMyNotesComponent = qpMyNotesComponent;
		this.myNotesDAO = qpMyNotesComponent.getMyNoteDAO();
	}

	/**
	 * Headers are keyed by the hash of the uppercased text, so texts that differ only in case,
	 * such as "Session" and "SESSION", share one header.
	 */
	@Override
	public long getHeaderId(int position) {
		String headerText = getHeaderViewText(position);
		return headerText.toUpperCase().hashCode();
	}

	@Override
	protected String getHeaderViewText(int position){
		// Reads the row at the given position rather than the cursor's current row.
		QPMyNote qMyNote = myNotesDAO.init(getCursor(),position);
		return myNotesDAO.getHeaderText(qpMyNotesComponent, qMyNote);
	}

	@Override
	protected void bindContents(View view, Context context, Cursor cursor) {
		QPMyNote notes = myNotesDAO.init(cursor);
		// These fields keep the views of the most recently bound row, and styleContents styles
		// those views.
		myNotesTimeTextView = (TextView)view.findViewById(R.id.myNotesTimeTextView);
		myNotesTextView = (TextView)view.findViewById(R.id.myNotesTextView);
		
		// The pattern gives weekday, month, day, year and a 12-hour time with an AM/PM marker.
		String date = DateTimeExtensions.formatTime(notes.getTime(), "EEE, MMM d, yyyy, h:mm a");
		TextUtility.setText(myNotesTimeTextView, date);
		
		TextUtility.setText(myNotesTextView, notes.getNote());
	}

	@Override
	protected void styleContents() {
		TextUtility.setTextColor(myNotesTextView, styleSheet.getPrimaryColor());
		TextUtility.setTextColor(myNotesTimeTextView, styleSheet.getSecondaryColor());
		
		// Note text is drawn two units larger than the time line, which uses the default size.
		TextUtility.setTextSize(myNotesTextView,styleSheet.getDefaultTextSize() 
				+ 2.0F);
		TextUtility.setTextSize(myNotesTimeTextView,styleSheet.getDefaultTextSize());
	}

}
