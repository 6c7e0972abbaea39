package com.dralatix.quickstart.configuration;

import com.dralatix.core.configuration.QPComponentFactory;
import com.dralatix.core.dagger.qualifiers.ForQuickEvent;

import dagger.ObjectGraph;

import javax.inject.Inject;

/**
 * I am an event parsed from its application.xml; my components come from the quick event component factory.
 */
public class QPQuickEventCoreImpl extends QPQuickEventBase {

    @ForQuickEvent
    @Inject QPComponentFactory mComponentFactory;

    public QPQuickEventCoreImpl(ObjectGraph objectGraph) {
        super(objectGraph);
        objectGraph.inject(this);
        setQPComponentFactory(mComponentFactory);
    }
}
