/*
 * A plain event value holding a database context and a database name, set once in the constructor;
 * its fields stay public and mutable.
 */
package com.dralatix.core.database.events;

import com.dralatix.core.data.QPDBContext;

public class OnDatabaseSwapCompleteEvent {

    public QPDBContext qpContext;
    public String dbName;

    public OnDatabaseSwapCompleteEvent(QPDBContext qpContext, String dbName) {
        this.qpContext = qpContext;
        this.dbName = dbName;
    }

}
