/*
 * Defines lead-generation storage. On top of the generic QPBaseDAO operations, it fetches one lead
 * by its two ids, lists a user's lead contacts as a cursor and reports whether any active lead
 * exists.
 */
package com.dralatix.conference.leadgeneration.dao;

import android.database.Cursor;

import com.dralatix.conference.leadgeneration.model.QPMyLeadGeneration;
import com.dralatix.core.QPContext;
import com.dralatix.core.data.QPBaseDAO;
import com.dralatix.quickstart.configuration.QPLocaleAccessor;

public abstract class MyLeadGenerationDAO extends QPBaseDAO<QPMyLeadGeneration> {

    public MyLeadGenerationDAO(QPContext context, QPLocaleAccessor registryKey) {
        super(context, registryKey);
    }
    
    public abstract QPMyLeadGeneration init(String objectId, String attendeeId);
    
    public abstract Cursor getMyLeadGenerationContacts(String attendeeId);
    
    public abstract boolean hasLeadGenerations(String attendeeId);
    
}
