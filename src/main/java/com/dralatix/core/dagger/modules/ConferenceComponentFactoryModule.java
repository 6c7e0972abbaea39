/*
 * Dagger module that supplies the event-level component factory to QPQuickEventCoreImpl and
 * QPComponentsXMLParser.
 */
package com.dralatix.core.dagger.modules;

import com.dralatix.conference.QPComponentRegistryFactory;
import com.dralatix.core.configuration.QPComponentFactory;
import com.dralatix.core.dagger.qualifiers.ForQuickEvent;
import com.dralatix.quickstart.configuration.QPComponentsXMLParser;
import com.dralatix.quickstart.configuration.QPQuickEventCoreImpl;

import dagger.Module;
import dagger.Provides;

import javax.inject.Singleton;

@Module(
    injects = {
            QPQuickEventCoreImpl.class,
            QPComponentsXMLParser.class,}
)
public class ConferenceComponentFactoryModule {

    // Binds the concrete QPComponentRegistryFactory to the interface under the ForQuickEvent
    // qualifier. @Singleton keeps one shared instance per graph.
    @ForQuickEvent
    @Singleton
    @Provides QPComponentFactory provideComponentFactory(QPComponentRegistryFactory qpComponentFactory)
    {
        return qpComponentFactory;
    }
}
