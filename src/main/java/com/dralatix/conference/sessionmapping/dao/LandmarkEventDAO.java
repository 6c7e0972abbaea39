package com.dralatix.conference.sessionmapping.dao;

import com.dralatix.conference.interactivemaps.dao.LandmarkFilterableDAO;
import com.dralatix.conference.interactivemaps.dao.LandmarkObjectBaseDAO;
import com.dralatix.quickstart.configuration.QPQuickEvent;

/**
 * Supplies LandmarkObjectBaseDAO with the event link table. Both names returned here match
 * TABLE_NAME and EventId in QPLandmarkEventLink, so change them together.
 */
public class LandmarkEventDAO extends LandmarkObjectBaseDAO {

    public LandmarkEventDAO(final QPQuickEvent qpSnapEvent, final LandmarkFilterableDAO objectDAO) {
        super(qpSnapEvent, objectDAO);
    }

    @Override
    public String getLandmarkLinkTableName() {
        return "LandmarkEventLinks";
    }

    /** Gets the name of the column on the landmark link
     *
     * @return Gets the name of the column on the landmark link
     */
    @Override
    public String getLandmarkLinkColumnName() {
        return "eventId";
    }
}
