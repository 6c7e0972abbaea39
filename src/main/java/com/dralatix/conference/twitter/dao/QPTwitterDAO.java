/*
 * Abstract data access for Twitter tag records; a subclass supplies how the full tag list is
 * gathered and how one record becomes a tag string.
 */
package com.dralatix.conference.twitter.dao;

import com.dralatix.conference.twitter.model.QPTwitter;
import com.dralatix.core.QPContext;
import com.dralatix.core.data.QPBaseDAO;
import com.dralatix.quickstart.configuration.QPLocaleAccessor;

import java.util.ArrayList;

public abstract class QPTwitterDAO extends QPBaseDAO<QPTwitter> {

    public QPTwitterDAO(QPContext context, QPLocaleAccessor accessor) {
        super(context, accessor);
    }

    public abstract ArrayList<String> getListTwitterTags();

    protected abstract String createTag(QPTwitter twitter);
}
