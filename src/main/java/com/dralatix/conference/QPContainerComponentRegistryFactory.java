package com.dralatix.conference;

import com.dralatix.core.configuration.QPContainerComponentBaseRegistryFactory;

import javax.inject.Inject;

/**
 * I create the components of the container. "Container" is registered by the base class and the other container
 * components ("Welcome Video Container") are found by name, so nothing is registered here.
 */
public class QPContainerComponentRegistryFactory extends QPContainerComponentBaseRegistryFactory {

    @Inject
    public QPContainerComponentRegistryFactory() {
        super();
    }
}
