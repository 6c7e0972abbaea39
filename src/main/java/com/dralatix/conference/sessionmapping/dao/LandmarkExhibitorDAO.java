package com.dralatix.conference.sessionmapping.dao;

import com.dralatix.conference.interactivemaps.dao.LandmarkFilterableDAO;
import com.dralatix.conference.interactivemaps.dao.LandmarkObjectBaseDAO;
import com.dralatix.quickstart.configuration.QPQuickEvent;

/**
 * Supplies LandmarkObjectBaseDAO with the exhibitor link table. Both names returned here match
 * TABLE_NAME and ExhibitorId in QPLandmarkExhibitorLink, so change them together.
 */
public class LandmarkExhibitorDAO extends LandmarkObjectBaseDAO {

    public LandmarkExhibitorDAO(final QPQuickEvent qpSnapEvent, final LandmarkFilterableDAO objectDAO) {
        super(qpSnapEvent, objectDAO);
    }

    @Override
    public String getLandmarkLinkTableName() {
        return "LandmarkExhibitorLinks";
    }

    /** Gets the name of the column on the landmark link
     *
     * @return Gets the name of the column on the landmark link
     */
    @Override
    public String getLandmarkLinkColumnName() {
        return "exhibitorId";
    }
}
