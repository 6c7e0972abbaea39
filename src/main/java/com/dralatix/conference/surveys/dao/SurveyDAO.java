/*
 * Declares the survey DAO contract and redeclares convertToList as abstract, so each subclass must
 * supply its own cursor-to-list conversion.
 */
package com.dralatix.conference.surveys.dao;

import android.database.Cursor;

import com.dralatix.conference.surveys.model.QPSurvey;
import com.dralatix.core.QPContext;
import com.dralatix.core.data.QPBaseDAO;
import com.dralatix.quickstart.configuration.QPLocaleAccessor;

import java.util.ArrayList;

public abstract class SurveyDAO extends QPBaseDAO<QPSurvey> {

    public SurveyDAO(QPContext qpContext, QPLocaleAccessor qpLocaleAccessor) {
        super(qpContext, qpLocaleAccessor);
    }

    /**
     * Implementations turn each cursor row into a QPSurvey.
     */
    @Override
    public abstract ArrayList<QPSurvey> convertToList(Cursor cursor);
}
