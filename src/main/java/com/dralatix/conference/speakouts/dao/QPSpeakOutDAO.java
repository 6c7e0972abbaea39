/*
 * Declares the speak-out queries that a concrete data-access class must supply, on top of a base
 * DAO typed to build QPSpeakOut objects.
 */
package com.dralatix.conference.speakouts.dao;

import android.database.Cursor;

import com.dralatix.conference.speakouts.model.QPSpeakOut;
import com.dralatix.core.QPContext;
import com.dralatix.core.data.QPBaseDAO;
import com.dralatix.quickstart.configuration.QPLocaleAccessor;

public abstract class QPSpeakOutDAO extends QPBaseDAO<QPSpeakOut> {

    public QPSpeakOutDAO(QPContext qpContext, QPLocaleAccessor qpLocaleAccessor) {
        super(qpContext, qpLocaleAccessor);
    }

    public abstract Cursor getAllGeneralSpeakOutsWithLimit(int limit);

    public abstract boolean hasSpeakOuts();
}
