/*
 * A plain event value pairing a database context with a database name; its public fields can be
 * reassigned after construction.
 */
package com.dralatix.core.database.events;

import com.dralatix.core.data.QPDBContext;

public class OnDatabaseSwapStartEvent {

    public QPDBContext qpContext;
    public String dbName;

    public OnDatabaseSwapStartEvent(QPDBContext qpContext, String dbName) {
        this.qpContext = qpContext;
        this.dbName = dbName;
    }

}
