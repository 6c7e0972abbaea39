/*
 * Builds QPLeaderboardAttendee models for each inherited init overload. It also fills one from a
 * JSON attendee object by copying five string fields, and it has no listing query.
 */
package com.dralatix.conference.gamification.dao;

import android.database.Cursor;
import android.util.Log;

import com.dralatix.conference.gamification.model.QPLeaderboardAttendee;
import com.dralatix.core.QPContext;
import com.dralatix.quickstart.configuration.QPLocaleAccessor;

import org.json.JSONObject;

public class LeaderboardAttendeeDAOImpl extends LeaderboardAttendeeDAO {

    public LeaderboardAttendeeDAOImpl(QPContext dbContext, QPLocaleAccessor accessor) {
        super(dbContext, accessor);
    }

    @Override
    public QPLeaderboardAttendee init() {
        return new QPLeaderboardAttendee(getDbContext());
    }

    @Override
    public QPLeaderboardAttendee init(Cursor cursor) {
        return new QPLeaderboardAttendee(getDbContext(), cursor);
    }

    @Override
    public QPLeaderboardAttendee init(Cursor cursor, int cursorPosition) {
        return new QPLeaderboardAttendee(getDbContext(), cursor, cursorPosition);
    }

    @Override
    public QPLeaderboardAttendee init(String syncId) {
        return new QPLeaderboardAttendee(getDbContext(), syncId);
    }

    @Override
    public QPLeaderboardAttendee init(long id) {
        return new QPLeaderboardAttendee(getDbContext(), id);
    }

    @Override
    public Cursor getListingData() {
        return null;
    }


    @Override
    public QPLeaderboardAttendee init(JSONObject attendeeResponse) {
        // Starts from an empty model, so any field not reached below keeps whatever init() gives
        // it.
        QPLeaderboardAttendee quickObject = init();

        // getString throws when a key is missing or null, which stops the copying at that field,
        // and fields already set stay set. Numeric values such as a score are returned as text.
        try {
            quickObject.setLeaderboardAttendeeId(attendeeResponse.getString("attendeeId"));
            quickObject.setFirstName(attendeeResponse.getString("firstName"));
            quickObject.setLastName(attendeeResponse.getString("lastName"));
            quickObject.setTotalGameScore(attendeeResponse.getString("totalGameScore"));
            quickObject.setRank(attendeeResponse.getString("rank"));

        }catch(Exception e) {
            // The failure is only logged, and the partly filled object is still returned, never
            // null.
            Log.e("LeaderboardAttendees", e.getMessage());
        }

        return quickObject;
    }
}
