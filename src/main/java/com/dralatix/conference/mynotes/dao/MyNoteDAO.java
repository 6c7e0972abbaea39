/*
 * Declares the note-specific operations added on top of QPBaseDAO for QPMyNote: creating a note
 * tied to an attendee and a target object, listing notes by attendee or by attendee and target,
 * and building a heading for a note.
 */
package com.dralatix.conference.mynotes.dao;

import android.database.Cursor;

import com.dralatix.conference.mynotes.QPMyNotesComponent;
import com.dralatix.conference.mynotes.model.QPMyNote;
import com.dralatix.core.QPContext;
import com.dralatix.core.data.QPBaseDAO;
import com.dralatix.quickstart.configuration.QPComponent;
import com.dralatix.quickstart.configuration.QPLocaleAccessor;

public abstract class MyNoteDAO extends QPBaseDAO<QPMyNote> {

    public MyNoteDAO(QPContext qpContext, QPLocaleAccessor qpLocaleAccessor) {
        super(qpContext, qpLocaleAccessor);
    }

    public abstract QPMyNote init(String attendeeId, String objectId, QPMyNotesComponent.FROM_TYPE fromType, String note);
    /**
     * Takes a QPComponent where the other overload takes a FROM_TYPE.
     */
    public abstract QPMyNote init(String attendeeId, String objectId, QPComponent component, String note );
    public abstract Cursor getListingDataForAttendee(String attendeeId);
    public abstract Cursor getListingDataForAttendeeAndObject(String attendeeId, String fromObjectId, QPMyNotesComponent.FROM_TYPE fromType);
    public abstract String getHeaderText(QPComponent component, QPMyNote myNote);




}
