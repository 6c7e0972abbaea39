/*
 * Stores and lists MySnapEvent rows in the MySnapEvents table of SnapAppDB, each built from a
 * QPSnapEvent. saveToMySnapEvent looks up an existing record before creating one, so repeating the
 * call for the same app id saves nothing new. isMySnapEvent answers a membership question with a
 * one-row query. getListingData produces the sorted cursor that convertToMixedObjectList turns
 * into Header items, each followed by its events.
 */
package com.dralatix.core.data.dao;

import android.database.Cursor;
import android.text.format.Time;

import com.dralatix.core.QPContext;
import com.dralatix.core.data.model.QPMySnapEvent;
import com.dralatix.core.data.model.QPSnapEvent;
import com.dralatix.core.database.QPDatabaseQuery;
import com.dralatix.core.tools.log.QL;
import com.dralatix.quickstart.configuration.QPLocaleAccessor;
import com.dralatix.quickstart.localization.L;
import com.dralatix.quickstart.model.Header;

import java.util.ArrayList;
import java.util.Calendar;

public class MySnapEventDAOImpl extends MySnapEventDAO {

    public MySnapEventDAOImpl(QPContext qpContext,
                              QPLocaleAccessor localeAccessor) {
        super(qpContext, localeAccessor);
    }

    @Override
    public QPMySnapEvent init() {
        return new QPMySnapEvent(getDbContext());
    }

    @Override
    public QPMySnapEvent init(Cursor c) {
        return new QPMySnapEvent(getDbContext(), c);
    }

    @Override
    public QPMySnapEvent init(Cursor cursor, int recordIndex) {
        return new QPMySnapEvent(getDbContext(), cursor, recordIndex);
    }

    @Override
    public QPMySnapEvent init(String objectId) {
        return new QPMySnapEvent(getDbContext(), objectId);
    }

    @Override
    public QPMySnapEvent init(long ID) {
        return new QPMySnapEvent(getDbContext(), ID);
    }

    @Override
    public QPMySnapEvent init(QPSnapEvent snapEvent) {
        return new QPMySnapEvent(getDbContext(), snapEvent);
    }

    @Override
    public boolean saveToMySnapEvent(QPSnapEvent snapEvent) {
        // Returns true when the event is stored, whether it was saved here or already present.
        // Returns false when the source snap event does not exist or the save throws.
        boolean result = false;
        if (snapEvent.exists()) {
            // check if an object with the app id already exists
            QPMySnapEvent myEventCheck = init(snapEvent.getAppId());
            boolean exists = myEventCheck.exists();
            myEventCheck.invalidate();
            if (exists) {
                result = true;
            } else {
                QPMySnapEvent myEvent = init(snapEvent);
                try {
                    myEvent.save();
                    result = true;
                } catch (Exception ex) {
                    ex.printStackTrace();
                    QL.with(this).d("Failed to save MySnapEvent: "+myEvent.toString());
                }
                myEvent.invalidate();
            }
        }
        return result;
    }

    @Override
    public Cursor getListingData() {
        // Rows are sorted by start date, then end date, then lower-cased name, so names compare
        // without regard to case.
        QPDatabaseQuery query = new QPDatabaseQuery(getDbContext(), "SnapAppDB")
                .setSelect("*")
                .setFrom("MySnapEvents")
                .setOrderBy("startDate", "endDate", QPDatabaseQuery.lowerFunction("name"));
        Cursor c = query.execute();
        return c;
    }

    @Override
    public ArrayList<Object> convertToMixedObjectList(Cursor c) {
        // Each section list starts with its localized header, so a size above one later means the
        // section holds at least one event.
        ArrayList<Object> past = new ArrayList<>();
        past.add(new Header().setTitle(L.getString(L.LABEL_PAST, "Past")));

        ArrayList<Object> future = new ArrayList<>();
        future.add(new Header().setTitle(L.getString(L.LABEL_FUTURE, "Future")));

        ArrayList<Object> current = new ArrayList<>();
        current.add(new Header().setTitle(L.getString(L.LABEL_CURRENT, "Current")));

        Calendar today = Calendar.getInstance();
        Time now = new Time();
        // Midnight at the start of today. Events are compared in whole days only, so an event
        // ending today is not past and one starting today is not future.
        now.set(0, 0, 0, today.get(Calendar.DAY_OF_MONTH), today.get(Calendar.MONTH), today.get(Calendar.YEAR));
        if (c.getCount() > 0) {
            QPMySnapEvent snapEvent;
            for (int i = 0; i < c.getCount(); i++) {
                // The row is chosen by index i, so this loop never moves the cursor itself.
                snapEvent = init(c, i);
                if (snapEvent.exists()) {
                    try {
                        // Dates are split on dashes as year-month-day. The month is reduced by one
                        // because Time months start at zero, so a month field of 07 becomes 6.
                        String[] startDateStrings = snapEvent.getStartDate().split("[-]");
                        Time startDate = new Time();
                        startDate.set(0, 0, 0, Integer.parseInt(startDateStrings[2]), Integer.parseInt(startDateStrings[1]) - 1, Integer.parseInt(startDateStrings[0]));
                        String[] endDateStrings = snapEvent.getEndDate().split("[-]");
                        Time endDate = new Time();
                        endDate.set(0, 0, 0, Integer.parseInt(endDateStrings[2]), Integer.parseInt(endDateStrings[1]) - 1, Integer.parseInt(endDateStrings[0]));
                        if (endDate.before(now)) {
                            past.add(snapEvent);
                        } else if (startDate.after(now)) {
                            future.add(snapEvent);
                        } else {
                            current.add(snapEvent);
                        }
                    } catch (IllegalArgumentException ex) {
                        // NumberFormatException is a subclass of IllegalArgumentException, so a
                        // non-numeric date part skips only that event.
                        ex.printStackTrace();
                    }
                }
            }
        }
        ArrayList<Object> mixed = new ArrayList<>();
        // Empty sections are dropped. Sections appear in past, current, future order, and an empty
        // cursor yields an empty list.
        if (past.size() > 1) {
            mixed.addAll(past);
        }
        if (current.size() > 1) {
            mixed.addAll(current);
        }
        if (future.size() > 1) {
            mixed.addAll(future);
        }
        return mixed;
    }

    @Override
    public boolean isMySnapEvent(String appId) {
        // Limit 1 because only existence matters; the cursor is closed before returning.
        Cursor cursor = new QPDatabaseQuery(getDbContext(), "SnapAppDB")
                .setSelect("mySnapEventId")
                .setFrom("MySnapEvents")
                .setWhereClause("mySnapEventId", appId)
                .setLimit("1")
                .execute();
        boolean result = false;
        if (cursor.getCount() > 0) {
            result = true;
        }
        cursor.close();
        return result;
    }


}
