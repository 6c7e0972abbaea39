/*
 * Dagger module that supplies the container-level component factory to the container event, the
 * core container initializer and the conference container initializer.
 */
package com.dralatix.core.dagger.modules;

import com.dralatix.conference.QPContainerComponentRegistryFactory;
import com.dralatix.conference.QPContainerConferenceComponentInitializer;
import com.dralatix.core.configuration.QPComponentFactory;
import com.dralatix.core.configuration.QPContainerComponentInitializerCore;
import com.dralatix.core.dagger.qualifiers.ForContainer;
import com.dralatix.quickstart.configuration.QPContainerQuickEventCoreImpl;

import dagger.Module;
import dagger.Provides;

import javax.inject.Singleton;

@Module(
        injects = {
                QPContainerQuickEventCoreImpl.class,
                QPContainerComponentInitializerCore.class,
                QPContainerConferenceComponentInitializer.class}
)
public class ContainerComponentFactoryModule {

    // Exposes QPContainerComponentRegistryFactory as the ForContainer-qualified
    // QPComponentFactory. @Singleton keeps one instance per graph, shared by every injection site.
    @ForContainer
    @Singleton
    @Provides QPComponentFactory provideComponentFactory(QPContainerComponentRegistryFactory qpComponentFactory)
    {
        return qpComponentFactory;
    }

}
