/*
 * Keeps one server timestamp for each combination of attendee, type and type argument, in the
 * LastServerUpdates table of UserInfoDB. Both the setter and the getter build a QPLastServerUpdate
 * from those three keys through the three-argument init. Each uses that object once and
 * invalidates it before returning, so no record object outlives a call.
 */
package com.dralatix.core.data.dao;

import android.database.Cursor;

import com.dralatix.core.QPContext;
import com.dralatix.core.data.model.QPLastServerUpdate;
import com.dralatix.core.database.QPDatabaseQuery;
import com.dralatix.core.tools.log.QL;
import com.dralatix.quickstart.configuration.QPLocaleAccessor;

public class LastServerUpdateDAOImpl extends LastServerUpdateDAO {

    public LastServerUpdateDAOImpl(QPContext dbContext, QPLocaleAccessor localeAccessor) {
        super(dbContext, localeAccessor);
    }

    /**
     * This is not an override. The three strings together select the record, and both public
     * methods below rely on it to address the same row.
     */
    public QPLastServerUpdate init(String attendeeId, String type, String typeArg) {
        return new QPLastServerUpdate(getDbContext(), attendeeId, type, typeArg);
    }

    @Override
    public QPLastServerUpdate init() {
        return new QPLastServerUpdate(getDbContext());
    }

    @Override
    public QPLastServerUpdate init(Cursor c) {
        return new QPLastServerUpdate(getDbContext(), c);
    }

    @Override
    public QPLastServerUpdate init(Cursor cursor, int recordIndex) {
        return new QPLastServerUpdate(getDbContext(), cursor, recordIndex);
    }

    @Override
    public QPLastServerUpdate init(String objectId) {
        return new QPLastServerUpdate(getDbContext(), objectId);
    }

    @Override
    public QPLastServerUpdate init(long ID) {
        return new QPLastServerUpdate(getDbContext(), ID);
    }

    @Override
    public Cursor getListingData() {
        QPDatabaseQuery query = new QPDatabaseQuery(getDbContext(), "UserInfoDB")
                .setSelect("*")
                .setFrom("LastServerUpdates");
        Cursor c = query.execute();
        return c;
    }

    @Override
    public void setLastServerUpdate(String attendeeId, String type, String typeArg, long serverTimeStamp) {
        QPLastServerUpdate lastUpdate = init(attendeeId, type, typeArg);
        lastUpdate.setLastServerUpdateTimestamp(serverTimeStamp);
        try {
            // A failed save is only logged. The caller gets no signal, and a later read may return
            // the previous value.
            lastUpdate.save();
        } catch (Exception e) {
            QL.with(this).e(String.format("Could not save last update timestamp for type=%s and time %s", type, lastUpdate + ""));
        }
        // Runs whether or not the save succeeded, releasing the record object built for this call.
        lastUpdate.invalidate();
    }

    @Override
    public long getLastServerUpdate(String attendeeId, String type, String typeArg) {
        QPLastServerUpdate lastServerUpdate = init(attendeeId, type, typeArg);
        long updateTime = lastServerUpdate.getLastServerUpdateTimestamp();
        lastServerUpdate.invalidate();
        return updateTime;
    }
}
