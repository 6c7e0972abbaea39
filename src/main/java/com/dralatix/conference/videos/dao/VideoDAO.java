/*
 * Abstract video DAO that fixes the base DAO's type to QPVideo; VideoDAOImpl supplies the
 * constructors and queries.
 */
package com.dralatix.conference.videos.dao;

import com.dralatix.conference.videos.model.QPVideo;
import com.dralatix.core.QPContext;
import com.dralatix.core.data.QPBaseDAO;
import com.dralatix.quickstart.configuration.QPLocaleAccessor;

public abstract class VideoDAO extends QPBaseDAO<QPVideo> {

    public VideoDAO(QPContext qPContext, QPLocaleAccessor localer) {
        super(qPContext, localer);
    }

}
