/*
 * Builds one plain-text export from a cursor of saved notes. The cursor rows are turned into note
 * objects, and each note becomes one text block. For a note linked to an event, speaker, attendee
 * or exhibitor, the linked record's name is looked up through the matching component's DAO. The
 * label comes from the localizer. The cursor is closed before the combined text is returned, and
 * an empty cursor yields an empty string.
 */
package com.dralatix.conference.mynotes.service;

import android.database.Cursor;
import android.text.TextUtils;

import com.dralatix.conference.attendees.QPAttendeesComponent;
import com.dralatix.conference.attendees.dao.AttendeeDAO;
import com.dralatix.conference.events.QPEventsComponent;
import com.dralatix.conference.events.dao.EventDAO;
import com.dralatix.conference.exhibitors.QPExhibitorsComponent;
import com.dralatix.conference.exhibitors.dao.ExhibitorDAO;
import com.dralatix.conference.mynotes.QPMyNotesComponent;
import com.dralatix.conference.mynotes.QPMyNotesComponent.FROM_TYPE;
import com.dralatix.conference.mynotes.dao.MyNoteDAO;
import com.dralatix.conference.mynotes.model.QPMyNote;
import com.dralatix.conference.speakers.QPSpeakersComponent;
import com.dralatix.conference.speakers.dao.SpeakerDAO;
import com.dralatix.quickstart.localization.L;
import com.dralatix.utility.DateTimeExtensions;

import java.util.ArrayList;

public class MyNotesExportService {
	
	/**
	 * Taken from the component in the constructor and used only to turn cursor rows into note
	 * objects.
	 */
	private MyNoteDAO qpMyNotesDAO;
	private QPMyNotesComponent qpMyNotesComponent;
	
	public MyNotesExportService(QPMyNotesComponent qpMyNotesComponent) {
		this.qpMyNotesComponent = qpMyNotesComponent;
		this.qpMyNotesDAO = this.qpMyNotesComponent.getMyNoteDAO();
	}

	/**
	 * Each note adds a block framed by separator lines. For a note linked to an event titled
	 * "Keynote", the block is the header "Event: Keynote", then "Date: " with the formatted time,
	 * then "Note: " with the text, then a blank line.
	 */
	public String prepareNotes(Cursor listOfNotes) {
		String notes = "";
		ArrayList<QPMyNote> listOfMyNotes = qpMyNotesDAO.convertToList(listOfNotes);
		for (QPMyNote qMyNote : listOfMyNotes) {
			// The pattern gives weekday, month, day, year and 12-hour clock time with AM/PM.
			String time = DateTimeExtensions.formatTime(qMyNote.getTime(), "EEE, MMM d, yyyy, h:mm a");
			String note = qMyNote.getNote();
			String noteObjectId = qMyNote.getMyNoteObjectId();
			String noteObjectType = qMyNote.getObjectType();
			String noteTitleFromObject = "";
			// Default label, kept when the note has no link or the linked type's component is not
			// registered.
			String label = qpMyNotesComponent.getQPQuickEvent().getLocaler().getString(L.LABEL_GENERAL, "General");
			// Both the object id and the type are needed to resolve a link. If either is empty,
			// the header is just the General label.
			if (!TextUtils.isEmpty(noteObjectId) && !TextUtils.isEmpty(noteObjectType)) {
				// The stored type string must name a FROM_TYPE constant exactly.
				FROM_TYPE noteFromType = FROM_TYPE.valueOf(noteObjectType);
				if (noteFromType.equals(FROM_TYPE.EVENT_TYPE)) {
					QPEventsComponent eventsComponent = (QPEventsComponent) qpMyNotesComponent.getQPQuickEvent().getQPComponentsByName().get(QPEventsComponent.getComponentName());
					// The component registry may lack this component. Then the title stays empty
					// and the label stays General.
					if (eventsComponent != null) {
						EventDAO eventDAO = eventsComponent.getEventDAO();
						noteTitleFromObject = eventDAO.init(qMyNote.getMyNoteObjectId()).getTitle();
						label = qpMyNotesComponent.getQPQuickEvent().getLocaler().getString(L.LABEL_EVENT,"Event");
					}
				} else if (noteFromType.equals(FROM_TYPE.SPEAKER_TYPE)) {
					QPSpeakersComponent speakersComponent = (QPSpeakersComponent) qpMyNotesComponent.getQPQuickEvent().getQPComponentsByName().get(QPSpeakersComponent.getComponentName());
					if (speakersComponent != null) {
						SpeakerDAO speakerDAO = speakersComponent.getSpeakerDAO();
						noteTitleFromObject = speakerDAO.init(qMyNote.getMyNoteObjectId()).getTitle();
						label = qpMyNotesComponent.getQPQuickEvent().getLocaler().getString(L.LABEL_SPEAKER,"Speaker");
					}
				} else if (noteFromType.equals(FROM_TYPE.ATTENDEE_TYPE)) {
					QPAttendeesComponent attendeesComponent = (QPAttendeesComponent) qpMyNotesComponent.getQPQuickEvent().getQPComponentsByName().get(QPAttendeesComponent.getComponentName());
					if (attendeesComponent != null) {
						AttendeeDAO attendeeDAO = attendeesComponent.getQPAttendeeDAO();
						noteTitleFromObject = attendeeDAO.init(qMyNote.getMyNoteObjectId()).getTitle();
						label = qpMyNotesComponent.getQPQuickEvent().getLocaler().getString(L.LABEL_ATTENDEE,"Attendee");
					}
				} else if (noteFromType.equals(FROM_TYPE.EXHIBITOR_TYPE)) {
					QPExhibitorsComponent exhibitorsComponent = (QPExhibitorsComponent) qpMyNotesComponent.getQPQuickEvent().getQPComponentsByName().get(QPExhibitorsComponent.getComponentName());
					if (exhibitorsComponent != null) {
						ExhibitorDAO exhibitorDAO = exhibitorsComponent.getExhibitorDAO();
						// Exhibitors are titled by company name rather than by a title field.
						noteTitleFromObject = exhibitorDAO.init(qMyNote.getMyNoteObjectId()).getCompany();
						label = qpMyNotesComponent.getQPQuickEvent().getLocaler().getString(L.LABEL_EXHIBITOR,"Exhibitor");
					}
				}
			} 
			notes+="=========================\n";
			// If a lookup returned an empty title, the header is the bare label, such as
			// "Speaker".
			if (!TextUtils.isEmpty(noteTitleFromObject)) {
				notes += label+": "+noteTitleFromObject+"\n";
			} else
				notes += label+"\n";
			notes+="=========================\n";
			notes+=qpMyNotesComponent.getQPQuickEvent().getLocaler().getString(L.LABEL_DATE,"Date")+": "+time+"\n";
			notes+=qpMyNotesComponent.getQPQuickEvent().getLocaler().getString(L.LABEL_NOTES,"Note")+": "+note+"\n\n";
		}
		// The cursor is closed here, so callers must not read it after this call.
		listOfNotes.close();
		return notes;
	}
	
}
