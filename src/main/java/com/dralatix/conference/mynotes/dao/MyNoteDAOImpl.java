/*
 * Builds QPMyNote instances and reads notes from the MyNotes table of the UserInfoDB database. A
 * note records its target kind as the text name of a FROM_TYPE constant. The component overload of
 * init maps a component to that constant, and the listing queries compare the column against
 * fromType.name(). getHeaderText parses the name back with valueOf to choose which other
 * component's DAO supplies the heading. Listing queries return only rows whose active flag is "1",
 * and convertToList turns any returned cursor into model objects.
 */
package com.dralatix.conference.mynotes.dao;

import android.database.Cursor;

import com.dralatix.conference.attendees.QPAttendeesComponent;
import com.dralatix.conference.attendees.dao.AttendeeDAO;
import com.dralatix.conference.attendees.model.QPAttendee;
import com.dralatix.conference.core.user.QPUserManagerCore;
import com.dralatix.conference.events.QPEventsComponent;
import com.dralatix.conference.events.dao.EventDAO;
import com.dralatix.conference.events.model.QPEvent;
import com.dralatix.conference.exhibitors.QPExhibitorsComponent;
import com.dralatix.conference.exhibitors.dao.ExhibitorDAO;
import com.dralatix.conference.exhibitors.model.QPExhibitor;
import com.dralatix.conference.mynotes.QPMyNotesComponent;
import com.dralatix.conference.mynotes.model.QPMyNote;
import com.dralatix.conference.speakers.QPSpeakersComponent;
import com.dralatix.conference.speakers.dao.SpeakerDAO;
import com.dralatix.conference.speakers.model.QPSpeaker;
import com.dralatix.core.QPContext;
import com.dralatix.core.database.QPDatabaseQuery;
import com.dralatix.quickstart.configuration.QPComponent;
import com.dralatix.quickstart.configuration.QPLocaleAccessor;

import java.util.ArrayList;

public class MyNoteDAOImpl extends MyNoteDAO {
    
    public MyNoteDAOImpl(QPContext context, QPLocaleAccessor localeAccessor) {
        super(context, localeAccessor);
    }
    
    @Override
    public QPMyNote init() {
        return new QPMyNote(getDbContext());
    }

    @Override
    public QPMyNote init(Cursor c) {
        return new QPMyNote(getDbContext(),c);
    }

    @Override
    public QPMyNote init(Cursor c, int index) {
        return new QPMyNote(getDbContext(),c, index);
    }

    @Override
    public QPMyNote init(String objectId) {
        return new QPMyNote(getDbContext(), objectId);
    }
    
    public QPMyNote init(long id) {
        return new QPMyNote(getDbContext(), id);
    }
    
    public QPMyNote init(String attendeeId, String objectId, QPMyNotesComponent.FROM_TYPE objectType, String note) {
        return new QPMyNote(getDbContext(), attendeeId, objectId, objectType, note);
    }
        
    /**
     * Picks the FROM_TYPE by comparing the component's name with each known component name in
     * turn; for example, a component whose name equals QPEventsComponent.getComponentName() yields
     * EVENT_TYPE. A null component or any unmatched name gives GENERAL_TYPE, and the FROM_TYPE
     * overload then builds the note.
     */
    public QPMyNote init(String attendeeId, String objectId, QPComponent component, String note) {
        QPMyNotesComponent.FROM_TYPE objectType;
        if (component == null){
            objectType = QPMyNotesComponent.FROM_TYPE.GENERAL_TYPE;
        } else {
            if (component.getName().equals(QPAttendeesComponent.getComponentName())) {
                objectType = QPMyNotesComponent.FROM_TYPE.ATTENDEE_TYPE; 
            } else if (component.getName().equals(QPSpeakersComponent.getComponentName())) {
                objectType = QPMyNotesComponent.FROM_TYPE.SPEAKER_TYPE;
            } else if (component.getName().equals(QPEventsComponent.getComponentName())) {
                objectType = QPMyNotesComponent.FROM_TYPE.EVENT_TYPE;
            } else if (component.getName().equals(QPExhibitorsComponent.getComponentName())) {
                objectType = QPMyNotesComponent.FROM_TYPE.EXHIBITOR_TYPE;
            } else {
                objectType = QPMyNotesComponent.FROM_TYPE.GENERAL_TYPE;
            }
        }            
        return init(attendeeId, objectId, objectType, note);
    }
    
    
    /**
     * Lists active notes for the attendee id that the shared user manager returns at call time.
     * Rows are ordered by type, then object id, with the newest first within each object.
     */
    @Override
    public Cursor getListingData() {

        return new QPDatabaseQuery(getDbContext(), "UserInfoDB")
                .setSelect("*")
                .setFrom(QPMyNote.TABLE_NAME)
                .setWhereClause(QPMyNote.AttendeeId, QPUserManagerCore.sharedUserManager().getUserAttendeeId())
                .setWhereClause(QPMyNote.QmActive, "1")
                .setOrderBy(QPMyNote.ObjectType, QPMyNote.ObjectId, QPMyNote.Time + " DESC")
                .execute();
    }
    
    @Override
    public Cursor getListingDataForAttendee(String attendeeId) {
        
        String orderIndexKey = "";
        
        // Sorts by type name ascending, then newest first; Time holds whole seconds set when the
        // note is created, so a larger value means later.
        String overrideOrderByClause = QPMyNote.ObjectType + " ASC, " + QPMyNote.Time + " DESC";

        return new QPDatabaseQuery(getDbContext(), "UserInfoDB")
                .setSelect("*")
                .setFrom(QPMyNote.TABLE_NAME)
                .setWhereClause(QPMyNote.QmActive, "1")
                .setWhereClause(QPMyNote.AttendeeId, attendeeId)
                .setOrderByWithOverride(overrideOrderByClause, orderIndexKey)
                .execute();
    }
    
    /**
     * Narrows the list to one target: fromType.name() matches the text the QPMyNote constructor
     * writes into ObjectType. For example, SPEAKER_TYPE plus a speaker's id returns that
     * attendee's active notes on that speaker, newest first.
     */
    @Override
    public Cursor getListingDataForAttendeeAndObject(String attendeeId, String objectId, QPMyNotesComponent.FROM_TYPE fromType) {
        
        String orderIndexKey = "";
        
        String overrideOrderByClause = QPMyNote.Time + " DESC";

        return new QPDatabaseQuery(getDbContext(), "UserInfoDB")
                .setSelect("*")
                .setFrom(QPMyNote.TABLE_NAME)
                .setWhereClause(QPMyNote.QmActive, "1")
                .setWhereClause(QPMyNote.AttendeeId, attendeeId)
                .setWhereClause(QPMyNote.ObjectType, fromType.name())
                .setWhereClause(QPMyNote.ObjectId, objectId)
                .setOrderByWithOverride(overrideOrderByClause, orderIndexKey)
                .execute();
    }
      
	/**
	 * Builds one QPMyNote per row, and an empty cursor yields an empty list. The cursor is moved
	 * to the first row and advanced after each item, so its position follows index i, which is
	 * also passed to init(c, i).
	 */
	@Override
	public ArrayList<QPMyNote> convertToList(Cursor c) {

		ArrayList<QPMyNote> list = new ArrayList<>();

		if(c.getCount() > 0) {
			c.moveToFirst();
			for( int i = 0 ; i < c.getCount() ; i++ ) {	  
				QPMyNote myNote = init(c, i);
				list.add(myNote);
				c.moveToNext();
			}
		}

		return list;		
	}
	
    /**
     * Chooses the heading from the note's stored type, and general notes get the literal
     * "General". For attendee, speaker and event notes, it finds the target's component by name in
     * the QPQuickEvent's component map. It then loads the target by the note's object id through
     * that component's DAO and returns the title; exhibitor notes use the company name instead.
     * The passed component serves only to reach that map. valueOf throws IllegalArgumentException
     * if the stored text matches no FROM_TYPE constant.
     */
    public String getHeaderText(QPComponent component, QPMyNote currentNote){
        QPMyNotesComponent.FROM_TYPE objectType = QPMyNotesComponent.FROM_TYPE.valueOf(currentNote.getObjectType());
        String headerText;
        if (objectType == QPMyNotesComponent.FROM_TYPE.GENERAL_TYPE) {
            headerText = "General";
        } else if (objectType == QPMyNotesComponent.FROM_TYPE.ATTENDEE_TYPE) {
            QPAttendeesComponent attendeesComponent = (QPAttendeesComponent) component.getQPQuickEvent().getQPComponentsByName().get(QPAttendeesComponent.getComponentName());
            AttendeeDAO attendeeDAO = attendeesComponent.getQPAttendeeDAO();
            QPAttendee attendee = attendeeDAO.init(currentNote.getMyNoteObjectId());
            headerText = attendee.getTitle();
        } else if (objectType == QPMyNotesComponent.FROM_TYPE.SPEAKER_TYPE) {
            QPSpeakersComponent speakersComponent = (QPSpeakersComponent) component.getQPQuickEvent().getQPComponentsByName().get(QPSpeakersComponent.getComponentName());
            SpeakerDAO speakerDAO = speakersComponent.getSpeakerDAO();
            QPSpeaker speaker = speakerDAO.init(currentNote.getMyNoteObjectId());
            headerText = speaker.getTitle();
        } else if (objectType == QPMyNotesComponent.FROM_TYPE.EVENT_TYPE) {
            QPEventsComponent eventsComponent = (QPEventsComponent) component.getQPQuickEvent().getQPComponentsByName().get(QPEventsComponent.getComponentName());
            EventDAO eventDAO = eventsComponent.getEventDAO();
            QPEvent event = eventDAO.init(currentNote.getMyNoteObjectId());
            headerText = event.getTitle();
        } else if (objectType == QPMyNotesComponent.FROM_TYPE.EXHIBITOR_TYPE) {
            QPExhibitorsComponent exhibitorsComponent = (QPExhibitorsComponent) component.getQPQuickEvent().getQPComponentsByName().get(QPExhibitorsComponent.getComponentName());
            ExhibitorDAO exhibitorDAO = exhibitorsComponent.getExhibitorDAO();
            QPExhibitor exhibitor = exhibitorDAO.init(currentNote.getMyNoteObjectId());
            headerText = exhibitor.getCompany();
        } else {
            headerText = "General";
        }
        return headerText;
    }


}
