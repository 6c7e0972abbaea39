/*
 * Single-method contract for setting up an event's components, given the Android context and the
 * Dagger object graph.
 */
package com.dralatix.core.configuration;

import android.content.Context;

import com.dralatix.quickstart.configuration.QPQuickEvent;

import dagger.ObjectGraph;

public interface QPContainerComponentInitializer {

    public void initializeComponents(Context context,
                                     ObjectGraph objectGraph,
                                     QPQuickEvent qpQuickEvent);
}
