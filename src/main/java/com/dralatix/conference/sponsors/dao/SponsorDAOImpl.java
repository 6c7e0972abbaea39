/*
 * Creates QPSponsor objects over the event's database context and runs the two sponsor list
 * queries against ConferenceDB; both keep only active rows and sort the same way.
 */
package com.dralatix.conference.sponsors.dao;

import android.database.Cursor;

import com.dralatix.conference.sponsors.model.QPSponsor;
import com.dralatix.core.QPContext;
import com.dralatix.core.database.QPDatabaseQuery;
import com.dralatix.quickstart.configuration.QPLocaleAccessor;

public class SponsorDAOImpl extends SponsorDAO {

    public SponsorDAOImpl(QPContext context, QPLocaleAccessor qpLocaleAccessor) {
        super(context, qpLocaleAccessor);
    }

    @Override
    public QPSponsor init() {
        return new QPSponsor(getDbContext());
    }

    @Override
    public QPSponsor init(Cursor cursor) {
        return new QPSponsor(getDbContext(), cursor);
    }

    @Override
    public QPSponsor init(Cursor cursor, int position) {
        return new QPSponsor(getDbContext(), cursor, position);
    }

    @Override
    public QPSponsor init(String sponsorId) {
        return new QPSponsor(getDbContext(), sponsorId);
    }

    @Override
    public QPSponsor init(long _id) {
        return new QPSponsor(getDbContext(), _id);
    }

    @Override
    public Cursor getListingData() {
        // Active sponsors ordered by type order, then type, then sort order, then lowercased
        // company name, so sponsors of one type stay together and names sort without regard to
        // case.
        return new QPDatabaseQuery(getDbContext(), "ConferenceDB")
                .setSelect("*")
                .setFrom(QPSponsor.TABLE_NAME)
                .setWhereClause(QPSponsor.QmActive, "1")
                .setOrderBy(QPSponsor.SponsorTypeOrder, QPSponsor.SponsorType, QPSponsor.SortOrder, QPDatabaseQuery.lowerFunction(QPSponsor.Company))
                .execute();
    }

    @Override
    public Cursor getSponsorsListFilterByName(String filterString) {
        // Same filter and order as getListingData plus a substring match on company: the filter ab
        // gives Company like '%ab%', because %% in the format is a literal percent sign.
        return new QPDatabaseQuery(getDbContext(), "ConferenceDB")
                .setSelect("*")
                .setFrom(QPSponsor.TABLE_NAME)
                .setWhereClause(QPSponsor.QmActive, "1")
                .setWhere(String.format("%s like '%%%s%%'", QPSponsor.Company, escapeQuotes(filterString)))
                .setOrderBy(QPSponsor.SponsorTypeOrder, QPSponsor.SponsorType, QPSponsor.SortOrder, QPDatabaseQuery.lowerFunction(QPSponsor.Company))
                .execute();
    }

    // doubles single quotes so the filter text stays inside its SQL string literal
    private static String escapeQuotes(String value) {
        // Null stays null, and O'Neil becomes O''Neil.
        return value == null ? null : value.replace("'", "''");
    }
}
