/*
 * Connects ConferenceComponentFactoryModule to a Dagger 1 object graph. It lists the classes the
 * module can inject, creates the module, and registers one binding under the
 * ForQuickEvent-qualified QPComponentFactory key. Once linked, that binding fetches the
 * QPComponentRegistryFactory binding and passes its instance to the module's provide method.
 */
package com.dralatix.core.dagger.modules;

import com.dralatix.conference.QPComponentRegistryFactory;
import com.dralatix.core.configuration.QPComponentFactory;

import dagger.internal.Binding;
import dagger.internal.Linker;
import dagger.internal.ModuleAdapter;

import java.util.Map;
import java.util.Set;

import javax.inject.Provider;

/**
 * A manifest of {@code @Provides} methods for {@link
 * com.dralatix.core.dagger.modules.ConferenceComponentFactoryModule}.
 */
public final class ConferenceComponentFactoryModule$$ModuleAdapter extends ModuleAdapter<ConferenceComponentFactoryModule> {
  /**
   * Member-injection keys for the two classes in the module's injects list. These are the entry
   * points the graph accepts for this module.
   */
  private static final String[] INJECTS = { "members/com.dralatix.quickstart.configuration.QPQuickEventCoreImpl", "members/com.dralatix.quickstart.configuration.QPComponentsXMLParser", };
  private static final Class<?>[] STATIC_INJECTIONS = { };
  private static final Class<?>[] INCLUDES = { };

  public ConferenceComponentFactoryModule$$ModuleAdapter() {
    // Marked complete and not a library, so Dagger's validation expects every dependency to
    // resolve here and every binding to be used.
    super(ConferenceComponentFactoryModule.class, INJECTS, STATIC_INJECTIONS, false /*overrides*/, INCLUDES, true /*complete*/, false /*library*/);
  }

  @Override
  public ConferenceComponentFactoryModule newModule() {
    return new ConferenceComponentFactoryModule();
  }

  @Override
  public void getBindings(Map<String, Binding<?>> map, ConferenceComponentFactoryModule module) {
    // Consumers must request exactly this qualifier-then-type string. It keeps this factory apart
    // from the ForContainer one.
    map.put("@com.dralatix.core.dagger.qualifiers.ForQuickEvent()/com.dralatix.core.configuration.QPComponentFactory", new ProvideComponentFactoryProvidesAdapter(module));
  }

  /**
   * A {@code @Provides} method binding for {@link
   * com.dralatix.core.dagger.modules.ConferenceComponentFactoryModule#provideComponentFactory}.
   */
  public static final class ProvideComponentFactoryProvidesAdapter extends Binding<QPComponentFactory> implements Provider<QPComponentFactory> {
    private final ConferenceComponentFactoryModule module;
    private Binding<QPComponentRegistryFactory> qpComponentFactory;

    public ProvideComponentFactoryProvidesAdapter(ConferenceComponentFactoryModule module) {
      // Null members key and true singleton flag: the binding only provides, and, matching
      // @Singleton, one instance is cached per graph.
      super("@com.dralatix.core.dagger.qualifiers.ForQuickEvent()/com.dralatix.core.configuration.QPComponentFactory", null, true, "com.dralatix.core.dagger.modules.ConferenceComponentFactoryModule.provideComponentFactory()");
      this.module = module;
      setLibrary(false);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void attach(Linker linker) {
      qpComponentFactory = (Binding<QPComponentRegistryFactory>) linker.requestBinding("com.dralatix.conference.QPComponentRegistryFactory", ConferenceComponentFactoryModule.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      // Added to the get bindings because the instance is a parameter of the provide method, not
      // an injected field.
      getBindings.add(qpComponentFactory);
    }

    @Override
    public QPComponentFactory get() {
      // Valid only after attach has linked qpComponentFactory; before that the field is null.
      return module.provideComponentFactory(qpComponentFactory.get());
    }
  }
}
