/*
 * Connects ContainerComponentFactoryModule to a Dagger 1 object graph. It names the three classes
 * the module may inject, instantiates the module, and registers one binding under the
 * ForContainer-qualified QPComponentFactory key. Linking that binding fetches
 * QPContainerComponentRegistryFactory, and each request passes that instance through the module's
 * provide method.
 */
package com.dralatix.core.dagger.modules;

import com.dralatix.conference.QPContainerComponentRegistryFactory;
import com.dralatix.core.configuration.QPComponentFactory;

import dagger.internal.Binding;
import dagger.internal.Linker;
import dagger.internal.ModuleAdapter;

import java.util.Map;
import java.util.Set;

import javax.inject.Provider;

/**
 * A manifest of {@code @Provides} methods for {@link
 * com.dralatix.core.dagger.modules.ContainerComponentFactoryModule}.
 */
public final class ContainerComponentFactoryModule$$ModuleAdapter extends ModuleAdapter<ContainerComponentFactoryModule> {
  /**
   * Includes QPContainerComponentInitializerCore, whose injected factory field requests exactly
   * the key registered below.
   */
  private static final String[] INJECTS = { "members/com.dralatix.quickstart.configuration.QPContainerQuickEventCoreImpl", "members/com.dralatix.core.configuration.QPContainerComponentInitializerCore", "members/com.dralatix.conference.QPContainerConferenceComponentInitializer", };
  private static final Class<?>[] STATIC_INJECTIONS = { };
  private static final Class<?>[] INCLUDES = { };

  public ContainerComponentFactoryModule$$ModuleAdapter() {
    // Complete and not a library, so graph validation expects every dependency to resolve and
    // every binding to be used.
    super(ContainerComponentFactoryModule.class, INJECTS, STATIC_INJECTIONS, false /*overrides*/, INCLUDES, true /*complete*/, false /*library*/);
  }

  @Override
  public ContainerComponentFactoryModule newModule() {
    return new ContainerComponentFactoryModule();
  }

  @Override
  public void getBindings(Map<String, Binding<?>> map, ContainerComponentFactoryModule module) {
    // Any change to this key string, including the ForContainer annotation's package, leaves the
    // initializer's field request unsatisfied when the graph links.
    map.put("@com.dralatix.core.dagger.qualifiers.ForContainer()/com.dralatix.core.configuration.QPComponentFactory", new ProvideComponentFactoryProvidesAdapter(module));
  }

  /**
   * A {@code @Provides} method binding for {@link
   * com.dralatix.core.dagger.modules.ContainerComponentFactoryModule#provideComponentFactory}.
   */
  public static final class ProvideComponentFactoryProvidesAdapter extends Binding<QPComponentFactory> implements Provider<QPComponentFactory> {
    private final ContainerComponentFactoryModule module;
    private Binding<QPContainerComponentRegistryFactory> qpComponentFactory;

    public ProvideComponentFactoryProvidesAdapter(ContainerComponentFactoryModule module) {
      // Singleton flag true, matching @Singleton. The last argument names the provide method, so
      // Dagger can report which method needed a binding that fails to resolve.
      super("@com.dralatix.core.dagger.qualifiers.ForContainer()/com.dralatix.core.configuration.QPComponentFactory", null, true, "com.dralatix.core.dagger.modules.ContainerComponentFactoryModule.provideComponentFactory()");
      this.module = module;
      setLibrary(false);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void attach(Linker linker) {
      qpComponentFactory = (Binding<QPContainerComponentRegistryFactory>) linker.requestBinding("com.dralatix.conference.QPContainerComponentRegistryFactory", ContainerComponentFactoryModule.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      // Only a get binding is listed, because the factory reaches the module as a method parameter
      // rather than through member injection.
      getBindings.add(qpComponentFactory);
    }

    @Override
    public QPComponentFactory get() {
      // Depends on attach having linked qpComponentFactory first; before that the field is null.
      return module.provideComponentFactory(qpComponentFactory.get());
    }
  }
}
