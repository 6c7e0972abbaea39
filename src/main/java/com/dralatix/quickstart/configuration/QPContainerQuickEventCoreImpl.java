package com.dralatix.quickstart.configuration;

import com.dralatix.core.configuration.QPComponentFactory;
import com.dralatix.core.dagger.qualifiers.ForContainer;

import dagger.ObjectGraph;

import javax.inject.Inject;

/**
 * I am the container parsed from the application's own application.xml; my components come from the container
 * component factory.
 */
public class QPContainerQuickEventCoreImpl extends QPQuickEventBase {

    @ForContainer
    @Inject QPComponentFactory mComponentFactory;

    public QPContainerQuickEventCoreImpl(ObjectGraph objectGraph) {
        super(objectGraph);
        objectGraph.inject(this);
        setQPComponentFactory(mComponentFactory);
    }
}
