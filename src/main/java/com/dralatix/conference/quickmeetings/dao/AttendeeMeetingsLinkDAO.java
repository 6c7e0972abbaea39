/*
 * Declares the data-access contract for attendee-to-meeting link records on top of QPBaseDAO.
 * Beyond the inherited operations, implementations must build a link from JSON or from a meeting
 * id and attendee id pair, and return a cursor of the links for one meeting.
 */
package com.dralatix.conference.quickmeetings.dao;

import android.database.Cursor;

import com.dralatix.conference.quickmeetings.model.QPAttendeeMeetingsLink;
import com.dralatix.core.QPContext;
import com.dralatix.core.data.QPBaseDAO;
import com.dralatix.quickstart.configuration.QPLocaleAccessor;

import org.json.JSONObject;

public abstract class AttendeeMeetingsLinkDAO extends QPBaseDAO<QPAttendeeMeetingsLink> {

    public AttendeeMeetingsLinkDAO(QPContext qpContext, QPLocaleAccessor qpLocaleAccessor) {
        super(qpContext, qpLocaleAccessor);
    }

    public abstract QPAttendeeMeetingsLink init(JSONObject jsonObject);

    public abstract QPAttendeeMeetingsLink init(String meetingId, String attendeeId);

    public abstract Cursor getAttendeeMeetingLinkForMeeting(String meetingId);
}
