/*
 * Works out, from a screen's argument Bundle, whether the notes list shows every note or only the
 * notes tied to one attendee, speaker, event or exhibitor, and loads that record. init must run
 * before the getters mean anything. It reads the "ID" and "myNotesObjectType" extras and picks a
 * FROM_TYPE. For a specific type, it fetches the record through the DAO of the matching component
 * in the supplied map. showAll, getQPObject, getObjectId and getType then expose that result, and
 * getQPObjectsDisplayName turns the loaded record into a label.
 */
package com.dralatix.conference.mynotes;

import android.os.Bundle;
import android.text.TextUtils;

import com.dralatix.conference.attendees.QPAttendeesComponent;
import com.dralatix.conference.attendees.dao.AttendeeDAO;
import com.dralatix.conference.attendees.model.QPAttendee;
import com.dralatix.conference.events.QPEventsComponent;
import com.dralatix.conference.events.dao.EventDAO;
import com.dralatix.conference.events.model.QPEvent;
import com.dralatix.conference.exhibitors.QPExhibitorsComponent;
import com.dralatix.conference.exhibitors.dao.ExhibitorDAO;
import com.dralatix.conference.exhibitors.model.QPExhibitor;
import com.dralatix.conference.speakers.QPSpeakersComponent;
import com.dralatix.conference.speakers.dao.SpeakerDAO;
import com.dralatix.conference.speakers.model.QPSpeaker;
import com.dralatix.core.database.QPObject;
import com.dralatix.quickstart.configuration.QPComponent;

import java.util.Map;

public class MyNotesTypeInjector {
    /**
     * Stays false unless init takes the general path or finds no ID.
     */
    private boolean _showAll = false;
    /**
     * Null when all notes are shown; otherwise it holds whatever the matching DAO's init returned
     * for _id.
     */
    private QPObject _fromObject;
    private long _id;

    /**
     * Holds the FROM_TYPE constant's name(), not its toString(), which gives a class name. This
     * lets init turn the string back into a constant with valueOf.
     */
    public String _mMyNoteFROMTYPE = QPMyNotesComponent.FROM_TYPE.GENERAL_TYPE.name();

    public MyNotesTypeInjector() {
    }

    public String getType() {
        return _mMyNoteFROMTYPE;
    }

    public void setType(QPMyNotesComponent.FROM_TYPE type) {
        _mMyNoteFROMTYPE = type.name();
    }

    public long getObjectId() {
        return _id;
    }

    /**
     * args must be non-null; a caller with no extras passes an empty Bundle, which takes the no-ID
     * branch.
     */
    public void init(Bundle args, Map<String, QPComponent> componentMap) {
        if(args.containsKey("ID")) {

            _mMyNoteFROMTYPE = args.getString("myNotesObjectType");

            QPMyNotesComponent.FROM_TYPE type = null;

            // With an ID present, a missing or empty type falls back to GENERAL_TYPE. A non-empty
            // string that is not exactly a constant name, such as "Speaker", makes valueOf throw
            // IllegalArgumentException.
            if(!TextUtils.isEmpty(_mMyNoteFROMTYPE)){
                type = QPMyNotesComponent.FROM_TYPE.valueOf(_mMyNoteFROMTYPE);
            }else{
                type = QPMyNotesComponent.FROM_TYPE.GENERAL_TYPE;
            }

            if(type == null || type.equals(QPMyNotesComponent.FROM_TYPE.GENERAL_TYPE)) {
                _showAll = true;
                _fromObject = null;
            } else {
                // The ID is read only here, so in general mode getObjectId keeps its earlier
                // value, which is 0 on a fresh instance.
                _id = args.getLong("ID");
                if(type.equals(QPMyNotesComponent.FROM_TYPE.ATTENDEE_TYPE)) {
                    // The map must hold the chosen type's component under its getComponentName()
                    // key; otherwise the lookup gives null and the DAO call fails.
                    QPAttendeesComponent attendeesComponent =
                            (QPAttendeesComponent) componentMap.get(QPAttendeesComponent.getComponentName());
                    AttendeeDAO attendeeDAO = attendeesComponent.getQPAttendeeDAO();
                    _fromObject = attendeeDAO.init(_id);
                } else if(type.equals(QPMyNotesComponent.FROM_TYPE.SPEAKER_TYPE)) {
                    QPSpeakersComponent speakersComponent =
                            (QPSpeakersComponent) componentMap.get(QPSpeakersComponent.getComponentName());
                    SpeakerDAO speakerDAO =  speakersComponent.getSpeakerDAO();
                    _fromObject = speakerDAO.init(_id);
                } else if(type.equals(QPMyNotesComponent.FROM_TYPE.EVENT_TYPE)) {
                    QPEventsComponent eventsComponent =
                            (QPEventsComponent) componentMap.get(QPEventsComponent.getComponentName());
                    EventDAO eventDAO = eventsComponent.getEventDAO();
                    _fromObject = eventDAO.init(_id);
                } else if(type.equals(QPMyNotesComponent.FROM_TYPE.EXHIBITOR_TYPE)) {
                    QPExhibitorsComponent exhibitorsComponent =
                            (QPExhibitorsComponent) componentMap.get(QPExhibitorsComponent.getComponentName());
                    ExhibitorDAO exhibitorDAO = exhibitorsComponent.getExhibitorDAO();
                    _fromObject = exhibitorDAO.init(_id);
                }
            }

        } else {
            // Without an "ID" extra, the type string is ignored and the type is reset to
            // GENERAL_TYPE.
            _showAll = true;
            _fromObject = null;
            _mMyNoteFROMTYPE = QPMyNotesComponent.FROM_TYPE.GENERAL_TYPE.name();
        }
    }

    public boolean showAll() {
        return _showAll;
    }

    public QPObject getQPObject() {
        return _fromObject;
    }

    public String getQPObjectsDisplayName() {
        String returnValue = "";
        // Returns "" unless the record is set, reports that it exists and has a non-empty object
        // id. A record of any class other than the four below also yields "".
        if(_fromObject != null
                && _fromObject.exists()
                && !TextUtils.isEmpty(_fromObject.getObjectId())) {
            if(_fromObject instanceof QPAttendee) {
                returnValue = ((QPAttendee)_fromObject).getTitle();
            } else if(_fromObject instanceof QPSpeaker) {
                returnValue = ((QPSpeaker)_fromObject).getTitle();
            } else if(_fromObject instanceof QPEvent) {
                returnValue = ((QPEvent)_fromObject).getTitle();
            } else if(_fromObject instanceof QPExhibitor) {
                // Exhibitors are labelled by company rather than by title.
                returnValue = ((QPExhibitor)_fromObject).getCompany();
            }
        }
        return returnValue;
    }
}
