package com.dralatix.quickstart.configuration;

import com.dralatix.core.QPContext;

/**
 * Manages Localization for the client app.
 */
public abstract class QPBaseLocaleManager implements QPLocaleManager {

    /**
     * Quickplay context
     */
    private QPContext qpCtx;

    /**
     * Constructor that sets the context.
     *
     * @param qpContext
     */
    public QPBaseLocaleManager(QPContext qpContext) {
        // The context may be null; getQPContext then returns null.
        qpCtx = qpContext;
    }

    /**
     * Gets the underlying context or null if none is set
     *
     * @return the underlying context or null if none is set
     */
    public QPContext getQPContext() {
        return qpCtx;
    }

    /**
     * Sets the quickplay context.
     *
     * @param qpContext Quickplay context
     */
    public void setAppId(QPContext qpContext) {
        // Replaces the context given to the constructor. getQPContext returns whichever was set
        // last.
        qpCtx = qpContext;
    }
}
