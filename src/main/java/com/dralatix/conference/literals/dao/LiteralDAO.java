package com.dralatix.conference.literals.dao;

import com.dralatix.conference.literals.model.QPLiteral;
import com.dralatix.core.QPContext;
import com.dralatix.core.data.QPBaseDAO;
import com.dralatix.quickstart.configuration.QPLocaleAccessor;

/**
 *    Data Access Object for literals
 *    Responsible for interacting with literals at the database level
 */
public abstract class LiteralDAO extends QPBaseDAO<QPLiteral> {

    /**
     * Subclasses supply the queries. The context and locale accessor go to QPBaseDAO unchanged.
     */
    public LiteralDAO(QPContext qpContext, QPLocaleAccessor qpLocaleAccessor) {
        super(qpContext, qpLocaleAccessor);
    }

    /**
     *    Retrieves a literal object by the key provided
     */
    public abstract QPLiteral getLiteralByKey(String key);

    /**
     *    Attempts to get string value for the literal, checks default and android fields
     *    returns an empty string when no literal is found
     */
    public abstract String getLiteralStringByKey(String key);
}
