/*
 * Reads and writes QPSnapEvent rows in the SnapEvents table of SnapAppDB. Both listing queries
 * return only rows whose access is Public, sorted by start date and then by lower-cased name.
 * convertToMixedObjectList groups such a cursor into Header-led past, current and future sections.
 * init(JSONObject) fills a new event from JSON, and deleteAll empties the table through a raw
 * query.
 */
package com.dralatix.core.data.dao;

import android.database.Cursor;
import android.text.format.Time;

import com.dralatix.application.QMApplication;
import com.dralatix.core.QPContext;
import com.dralatix.core.data.model.QPSnapEvent;
import com.dralatix.core.database.QPDatabase;
import com.dralatix.core.database.QPDatabaseManagerImpl;
import com.dralatix.core.database.QPDatabaseQuery;
import com.dralatix.quickstart.configuration.QPLocaleAccessor;
import com.dralatix.quickstart.localization.L;
import com.dralatix.quickstart.model.Header;

import java.util.ArrayList;
import java.util.Calendar;

import org.json.JSONObject;

public class SnapEventDAOImpl extends SnapEventDAO {

    public SnapEventDAOImpl(QPContext qpContext,
                            QPLocaleAccessor localeAccessor) {
        super(qpContext, localeAccessor);
    }

    @Override
    public QPSnapEvent init(JSONObject jsonObject) {
        QPSnapEvent snapEvent = new QPSnapEvent(getDbContext());
        snapEvent.setWithJSONObject(jsonObject);
        return snapEvent;
    }

    @Override
    public QPSnapEvent init() {
        return new QPSnapEvent(getDbContext());
    }

    @Override
    public QPSnapEvent init(Cursor c) {
        return new QPSnapEvent(getDbContext(),c);
    }

    @Override
    public QPSnapEvent init(Cursor cursor, int recordIndex) {
        return new QPSnapEvent(getDbContext(), cursor, recordIndex);
    }


    @Override
    public QPSnapEvent init(String objectId) {
        return new QPSnapEvent(getDbContext(),objectId);
    }

    @Override
    public QPSnapEvent init(long ID) {
        return new QPSnapEvent(getDbContext(),ID);
    }

    @Override
    public Cursor getListingData() {
        //Public snap events ordered by start date, then by name
        QPDatabaseQuery qpDatabaseQuery = 
        		new QPDatabaseQuery(getDbContext(), "SnapAppDB")
        			.setSelect("*")
        			.setFrom("SnapEvents")
        			.setWhereClause("access", "Public")
        			.setOrderBy("startDate", QPDatabaseQuery.lowerFunction("name"));
        Cursor c = qpDatabaseQuery.execute();
        return c;
    }

    @Override
    public Cursor getSnapEventsFilterByName(String eventName) {
        // escape single quotes so the name cannot break out of the literal
        String escapedName = eventName == null ? null : eventName.replace("'", "''");
        // The name is matched as a substring. Each %% in the format yields a literal %, so the
        // text becomes name like '%value%' around the escaped name.
        Cursor cursor = new QPDatabaseQuery(getDbContext(), "SnapAppDB")
                .setSelect("*")
                .setFrom("SnapEvents")
                .setWhereClause("access", "Public")
                .setWhere(String.format("name like '%%%s%%'", escapedName))
                .setOrderBy("startDate", QPDatabaseQuery.lowerFunction("name"))
                .execute();
        return cursor;
    }

    @Override
    public ArrayList<Object> convertToMixedObjectList(Cursor c) {
        ArrayList<Object> past = new ArrayList<Object>();
        past.add(new Header().setTitle(L.getString(L.LABEL_PAST, "Past")));

        ArrayList<Object> future = new ArrayList<Object>();
        future.add(new Header().setTitle(L.getString(L.LABEL_FUTURE, "Future")));

        ArrayList<Object> current = new ArrayList<Object>();
        current.add(new Header().setTitle(L.getString(L.LABEL_CURRENT, "Current")));

        Calendar today = Calendar.getInstance();
        Time now = new Time();
        // Midnight at the start of today, so the comparisons below work in whole days.
        now.set(0, 0, 0, today.get(Calendar.DAY_OF_MONTH), today.get(Calendar.MONTH), today.get(Calendar.YEAR));
        if (c.getCount() > 0) {
            QPSnapEvent snapEvent;
            // Here init(c) reads the row the cursor is on, unlike the index-based loop in
            // MySnapEventDAOImpl. So the cursor is placed on the first row here and advanced at
            // the end of each pass.
            c.moveToFirst();
            for (int i = 0; i < c.getCount(); i++) {
                snapEvent = init(c);
                if(snapEvent.exists()) {
                    try {
                        String[] startDateStrings = snapEvent.getStartDate().split("[-]");
                        Time startDate = new Time();
                        // Parts are year-month-day. Time months start at zero, so a month field of
                        // 12 becomes 11.
                        startDate.set(0, 0, 0, Integer.parseInt(startDateStrings[2]), Integer.parseInt(startDateStrings[1])-1, Integer.parseInt(startDateStrings[0]));
                        String[] endDateStrings = snapEvent.getEndDate().split("[-]");
                        Time endDate = new Time();
                        endDate.set(0, 0, 0, Integer.parseInt(endDateStrings[2]), Integer.parseInt(endDateStrings[1])-1, Integer.parseInt(endDateStrings[0]));
                        // Both checks are strict, so an event starting or ending today falls into
                        // current.
                        if (endDate.before(now)) {
                            past.add(snapEvent);
                        } else if (startDate.after(now)) {
                            future.add(snapEvent);
                        } else {
                            current.add(snapEvent);
                        }
                    } catch (IllegalArgumentException ex) {
                        // Covers NumberFormatException from a non-numeric part: the event is left
                        // out and the loop goes on.
                        ex.printStackTrace();
                    }
                }

                // Runs even when the event does not exist or failed to parse, so each pass still
                // reaches the next row.
                c.moveToNext();
            }
        }
        ArrayList<Object> mixed = new ArrayList<Object>();

        // Each list holds its header, so only sections with at least one event are added, in past,
        // current, future order.
        if(past.size() > 1){
            mixed.addAll(past);

        }
        if(current.size() > 1){
            mixed.addAll(current);

        }
        if(future.size() > 1){
            mixed.addAll(future);

        }

        return mixed;
    }

    @Override
    public boolean deleteAll() {
        boolean success = false;
        try {
            String query = "DELETE FROM SnapEvents";
            // The database handle comes from the application-wide manager rather than a
            // QPDatabaseQuery. The cursor returned by runQuery is closed at once, since a delete
            // yields no rows.
            QPDatabase db = QPDatabaseManagerImpl.getInstance(QMApplication.context).getQPDatabase(getDbContext(), "SnapAppDB");
            db.runQuery(query).close();
            // Any exception leaves success false and is not logged.
            success = true;
        } catch (Exception ex) {

        }
        return success;
    }


}
