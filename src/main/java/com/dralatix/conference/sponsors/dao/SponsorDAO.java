/*
 * Base DAO for sponsors: it names the stored object type "Sponsor" and adds a name-filter query to
 * the common DAO operations, which SponsorDAOImpl implements.
 */
package com.dralatix.conference.sponsors.dao;

import android.database.Cursor;

import com.dralatix.conference.sponsors.model.QPSponsor;
import com.dralatix.core.QPContext;
import com.dralatix.core.data.QPBaseDAO;
import com.dralatix.core.data.QPObjectTypeNameProvider;
import com.dralatix.quickstart.configuration.QPLocaleAccessor;

public abstract class SponsorDAO extends QPBaseDAO<QPSponsor> implements QPObjectTypeNameProvider {

    public SponsorDAO(QPContext context, QPLocaleAccessor qpLocaleAccessor) {
        super(context, qpLocaleAccessor);
    }

    @Override
    public String getObjectTypeName() {
        return "Sponsor";
    }

    /**
     * Returns a cursor of the sponsors whose company name matches filterString.
     */
    public abstract Cursor getSponsorsListFilterByName(String filterString);
}
