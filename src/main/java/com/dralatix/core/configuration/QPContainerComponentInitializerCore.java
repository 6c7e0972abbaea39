/*
 * Creates an event's container-level components and registers them. initializeComponents injects
 * the ForContainer-qualified factory and builds a name list: the container component first, then
 * any names a subclass adds. It creates each component and stores every non-null result in the
 * event's by-id and by-name maps. A second pass runs post-setup.
 */
package com.dralatix.core.configuration;

import android.content.Context;
import android.os.Looper;

import com.dralatix.core.conference.container.QPContainerComponent;
import com.dralatix.core.dagger.qualifiers.ForContainer;
import com.dralatix.quickstart.configuration.QPComponent;
import com.dralatix.quickstart.configuration.QPQuickEvent;

import dagger.ObjectGraph;

import java.util.ArrayList;

import javax.inject.Inject;

public class QPContainerComponentInitializerCore implements QPContainerComponentInitializer {

    /**
     * Null until initializeComponents injects it. The ForContainer qualifier selects the binding
     * from ContainerComponentFactoryModule, not the ForQuickEvent one.
     */
    @ForContainer
    @Inject protected QPComponentFactory mComponentRegistry;

    protected final ArrayList<String> createListOfContainerComponentNames() {
        ArrayList<String> listOfComponentStrings = new ArrayList<String>();
        listOfComponentStrings.add(QPContainerComponent.getComponentName());
        ArrayList<String> customComponents = createListOfCustomContainerComponentNames();
        if (customComponents != null) {
            listOfComponentStrings.addAll(customComponents);
        }
        return listOfComponentStrings;
    }

    /**
     * Subclass hook. Returning null, as here, adds nothing to the list.
     */
    protected ArrayList<String> createListOfCustomContainerComponentNames() {
        return null;
    }

    @Override
    public void initializeComponents(Context context,
                                     ObjectGraph objectGraph,
                                     QPQuickEvent qpQuickEvent) {
        // Must come first: until this runs, mComponentRegistry is null when the loop calls it.
        objectGraph.inject(this);

        ArrayList<String> componentNamesToInit = createListOfContainerComponentNames();

        QPComponent qpComponent;
        for (int i = 0; i < componentNamesToInit.size(); i++) {
            String componentName = componentNamesToInit.get(i);
            qpComponent = mComponentRegistry.createQPComponent(context,
                                                               qpQuickEvent,
                                                               objectGraph,
                                                               componentName);
            // Names the factory cannot resolve come back null and are skipped, so the event simply
            // lacks them.
            if (qpComponent != null) {
                qpComponent.setName(componentName);
                qpQuickEvent.getQPComponentsById().put(qpComponent.getComponentId(),
                                                       qpComponent);
                qpQuickEvent.getQPComponentsByName().put(qpComponent.getName(),
                                                         qpComponent);
            }
        }

        //Post-setup runs only after all the components have been created, since components may depend on each other.
        for (QPComponent component : qpQuickEvent.getQPComponents()) {
            //call onPostSetup on UI thread only
            if(Looper.getMainLooper() == Looper.myLooper()){
                // Off the main thread this check fails for every component, so no onPostSetup runs
                // and nothing here schedules it later.
                component.onPostSetup(context);
            }
        }
    }
}
