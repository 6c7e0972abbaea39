/*
 * Base data-access type for QPLeaderboardAttendee records. It reports the object type name
 * "LeaderboardAttendee" and adds a factory that fills an attendee from a JSON response object.
 */
package com.dralatix.conference.gamification.dao;

import com.dralatix.conference.gamification.model.QPLeaderboardAttendee;
import com.dralatix.core.QPContext;
import com.dralatix.core.data.QPBaseDAO;
import com.dralatix.core.data.QPObjectTypeNameProvider;
import com.dralatix.quickstart.configuration.QPLocaleAccessor;

import org.json.JSONObject;

public abstract class LeaderboardAttendeeDAO extends QPBaseDAO<QPLeaderboardAttendee> implements QPObjectTypeNameProvider {

    public LeaderboardAttendeeDAO(QPContext dbContext, QPLocaleAccessor accessor) {
        super(dbContext, accessor);
    }

    @Override
    public String getObjectTypeName() {
        return "LeaderboardAttendee";
    }

    /**
     * Builds the model from a JSON object instead of a cursor, an id or a sync id.
     */
    public abstract QPLeaderboardAttendee init(JSONObject attendeeResponse);
}
