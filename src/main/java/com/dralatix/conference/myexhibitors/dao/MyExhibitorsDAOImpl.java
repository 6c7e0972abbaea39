/*
 * Exhibitor favourites reuse the shared favourites base behaviour unchanged; the constructor only
 * forwards the context and locale accessor to that base.
 */
package com.dralatix.conference.myexhibitors.dao;

import com.dralatix.conference.myfavourites.dao.MyFavouriteBaseDAO;
import com.dralatix.core.QPContext;
import com.dralatix.quickstart.configuration.QPLocaleAccessor;

public class MyExhibitorsDAOImpl extends MyFavouriteBaseDAO implements MyExhibitorsDAO {

    public MyExhibitorsDAOImpl(QPContext qpContext, QPLocaleAccessor qpLocaleAccessor) {
        super(qpContext, qpLocaleAccessor);
    }

}
