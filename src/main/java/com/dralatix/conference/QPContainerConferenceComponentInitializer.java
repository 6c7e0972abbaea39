package com.dralatix.conference;

import com.dralatix.conference.welcomevideocontainer.QPWelcomeVideoContainerComponent;
import com.dralatix.core.configuration.QPContainerComponentInitializerCore;

import java.util.ArrayList;

/**
 * I create the container's components: the "Container" and the ones the app looks up on the container by name.
 */
public class QPContainerConferenceComponentInitializer extends QPContainerComponentInitializerCore {

    public QPContainerConferenceComponentInitializer() {
        super();
    }

    @Override
    protected ArrayList<String> createListOfCustomContainerComponentNames() {
        ArrayList<String> componentNames = new ArrayList<String>();
        componentNames.add(QPWelcomeVideoContainerComponent.getComponentName());
        return componentNames;
    }
}
