/*
 * Reads active Twitter tag records from ConferenceDB and turns each one into a search string.
 * getListingData builds the query, and getListTwitterTags walks the resulting cursor, builds a
 * QPTwitter for each row through init(cursor, i) and formats it with createTag. Each init overload
 * wraps a QPTwitter constructor around this DAO's database context.
 */
package com.dralatix.conference.twitter.dao;

import android.database.Cursor;

import com.dralatix.conference.twitter.model.QPTwitter;
import com.dralatix.core.QPContext;
import com.dralatix.core.database.QPDatabaseQuery;
import com.dralatix.quickstart.configuration.QPLocaleAccessor;

import java.util.ArrayList;

public class TwitterDAOImpl extends QPTwitterDAO {

    public TwitterDAOImpl(QPContext context, QPLocaleAccessor accessor) {
        super(context, accessor);
    }

    @Override
    public QPTwitter init() {
        return new QPTwitter(getDbContext());
    }

    @Override
    public QPTwitter init(Cursor cursor) {
        return new QPTwitter(getDbContext(), cursor);
    }

    @Override
    public QPTwitter init(Cursor cursor, int position) {
        return new QPTwitter(getDbContext(), cursor, position);
    }

    @Override
    public QPTwitter init(String _ID) {
        return new QPTwitter(getDbContext(), _ID);
    }

    @Override
    public QPTwitter init(long _ID) {
        return new QPTwitter(getDbContext(), _ID);
    }

    @Override
    public Cursor getListingData() {
        QPDatabaseQuery getAllTwitter = new QPDatabaseQuery(getDbContext(), "ConferenceDB");

        // Inner-joins Twitter with ActivityFeed on the ActivityFeed entity table name and entity
        // id, and keeps only rows whose qmActive is "1" in both tables.
        getAllTwitter.setSelect("*")
                .setFrom(QPTwitter.TABLE_NAME)
                .setJoinClause(QPDatabaseQuery.JOIN_TYPE.INNER_JOIN,
                        "ActivityFeed",
                        QPDatabaseQuery.createParameter("ActivityFeed", "entityTableName",
                                QPTwitter.TABLE_NAME) + " and " +
                                QPDatabaseQuery.createParameter("ActivityFeed", "entityId",
                                        QPTwitter.TABLE_NAME, QPTwitter.TwitterId), true)
                .setWhereClause(QPTwitter.TABLE_NAME, QPTwitter.QmActive, "1")
                .setWhereClause("ActivityFeed", "qmActive", "1");

        return getAllTwitter.execute();

    }

    @Override
    public ArrayList<String> getListTwitterTags() {
        Cursor twitterTagsCursor = getListingData();
        ArrayList<String> twitterTagList = new ArrayList<String>();

        // An empty result returns an empty list; the cursor is closed in both cases.
        if (twitterTagsCursor.getCount() > 0) {
            twitterTagsCursor.moveToFirst();
            for (int i = 0; i < twitterTagsCursor.getCount(); i++) {
                // Passing i together with moveToNext at the end of each pass keeps the index and
                // the cursor position in step.
                QPTwitter twitterTag = init(twitterTagsCursor, i);
                twitterTagList.add(createTag(twitterTag));
                twitterTagsCursor.moveToNext();
            }
        }
        twitterTagsCursor.close();
        return twitterTagList;
    }

    @Override
    protected String createTag(QPTwitter twitterTag) {
        // The type must be non-null. "username" in any case gets the "from:" prefix and "hashtag"
        // gets "#"; any other type returns the bare tag. For example, type "HashTag" with tag
        // "safety" gives "#safety", and type "username" with tag "conf" gives "from:conf".
        String toReturn = "";
        String typeOfTag = twitterTag.getType();

        if (typeOfTag.equalsIgnoreCase(QPTwitter.USERNAME)) {
            toReturn += QPTwitter.USERNAME_IDENTIFIER;
        } else if (typeOfTag.equalsIgnoreCase(QPTwitter.HASHTAG)) {
            toReturn += QPTwitter.HASHTAG_IDENTIFIER;
        }

        toReturn += twitterTag.getTag();

        return toReturn;
    }
}
