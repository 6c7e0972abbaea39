/*
 * Declares a provider that supplies a LiteralDAO and a LastServerUpdateDAO.
 */
package com.dralatix.quickstart.configuration;

import com.dralatix.conference.literals.dao.LiteralDAO;
import com.dralatix.core.data.dao.LastServerUpdateDAO;

public interface BasicDAOProvider {
    LiteralDAO getLiteralDAO();
    LastServerUpdateDAO getLastServerUpdateDAO();
}
