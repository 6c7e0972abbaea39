/*
 * Concrete info booth DAO in which each init overload passes the DAO's database context to the
 * matching QPInfoBooth constructor. getListingData queries the InfoBooths table of ConferenceDB
 * for the rows the list shows.
 */
package com.dralatix.conference.infobooths.dao;

import android.database.Cursor;

import com.dralatix.conference.infobooths.model.QPInfoBooth;
import com.dralatix.core.QPContext;
import com.dralatix.core.database.QPDatabaseQuery;
import com.dralatix.quickstart.configuration.QPLocaleAccessor;

public class InfoBoothDAOImpl extends InfoBoothDAO {

    public InfoBoothDAOImpl(QPContext dbContext, QPLocaleAccessor localeAccessor) {
        super(dbContext, localeAccessor);
    }

    @Override
    public QPInfoBooth init() {
        return new QPInfoBooth(getDbContext());
    }

    @Override
    public QPInfoBooth init(Cursor cursor) {
        return new QPInfoBooth(getDbContext(), cursor);
    }

    @Override
    public QPInfoBooth init(Cursor cursor, int position) {
        return new QPInfoBooth(getDbContext(), cursor, position);
    }

    @Override
    public QPInfoBooth init(String qmId) {
        return new QPInfoBooth(getDbContext(), qmId);
    }

    @Override
    public QPInfoBooth init(long id) {
        return new QPInfoBooth(getDbContext(), id);
    }

    @Override
    public Cursor getListingData() {

        // Only rows whose qmActive and publish columns both equal "1" are returned. They are
        // ordered by sortOrder and then by lower-cased title, so two booths with sortOrder 3
        // titled "beta" and "Alpha" come out as "Alpha", "beta".
        return new QPDatabaseQuery(getDbContext(), "ConferenceDB")
                .setSelect("*")
                .setFrom(QPInfoBooth.TABLE_NAME)
                .setWhereClause(QPInfoBooth.QmActive, "1")
                .setWhereClause(QPInfoBooth.Publish, "1")
                .setOrderBy(QPInfoBooth.SortOrder, QPDatabaseQuery.lowerFunction(QPInfoBooth.Title))
                .execute();
    }
}
