/*
 * Contract for turning a component name into a constructed QPComponent, given the Android context,
 * the owning event and the Dagger object graph.
 */
package com.dralatix.core.configuration;

import android.content.Context;

import com.dralatix.quickstart.configuration.QPComponent;
import com.dralatix.quickstart.configuration.QPQuickEvent;

import dagger.ObjectGraph;

public interface QPComponentFactory {

    public QPComponent createQPComponent(Context context,
                                         QPQuickEvent qpQuickEvent,
                                         ObjectGraph objectGraph,
                                         String componentName);
}
