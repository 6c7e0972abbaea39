/*
 * Registers QMDaggerModule with Dagger. It injects nothing and adds no bindings of its own. It
 * includes NetworkManagerModule and ConferenceComponentFactoryModule, and newModule builds it
 * through its no-argument constructor.
 */
package com.dralatix.core.dagger.modules;

import dagger.internal.ModuleAdapter;

public final class QMDaggerModule$$ModuleAdapter extends ModuleAdapter<QMDaggerModule> {
  private static final String[] INJECTS = {  };
  private static final Class<?>[] STATIC_INJECTIONS = {};
  private static final Class<?>[] INCLUDES = { NetworkManagerModule.class, ConferenceComponentFactoryModule.class, };

  public QMDaggerModule$$ModuleAdapter() {
    super(QMDaggerModule.class, INJECTS, STATIC_INJECTIONS, false, INCLUDES, true, false);
  }

  @Override public QMDaggerModule newModule() {
    return new QMDaggerModule();
  }
}
