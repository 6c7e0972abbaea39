/*
 * An empty module whose only role is to include NetworkManagerModule and
 * ConferenceComponentFactoryModule.
 */
package com.dralatix.core.dagger.modules;

@dagger.Module(
    includes = {NetworkManagerModule.class,ConferenceComponentFactoryModule.class}
)
public class QMDaggerModule {
}
