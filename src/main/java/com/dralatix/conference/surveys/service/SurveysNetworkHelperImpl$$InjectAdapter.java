package com.dralatix.conference.surveys.service;

import com.dralatix.core.networking.NetworkManagerInterface;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

/**
 * Defines how Field networkManager in class {@code com.dralatix.conference.surveys.service.SurveysNetworkHelperImpl} is injected.
 */
public final class SurveysNetworkHelperImpl$$InjectAdapter extends Binding<SurveysNetworkHelperImpl> implements MembersInjector<SurveysNetworkHelperImpl> {
  private Binding<NetworkManagerInterface> networkManager;

  public SurveysNetworkHelperImpl$$InjectAdapter() {
    // A null provide key makes this binding inject members only, never construct instances; false
    // marks it non-singleton.
    super(null, "members/com.dralatix.conference.surveys.service.SurveysNetworkHelperImpl", false, SurveysNetworkHelperImpl.class);
  }

  /**
   * Used internally to link bindings/providers together at run time
   * according to their dependency graph.
   */
  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    // Resolved when the graph is linked, so the networkManager field stays null until attach has
    // run.
    networkManager = (Binding<NetworkManagerInterface>) linker.requestBinding("com.dralatix.core.networking.NetworkManagerInterface", SurveysNetworkHelperImpl.class, getClass().getClassLoader());
  }

  /**
   * Used internally to obtain dependencies for an injectable
   * type.  This should only be directly invoked if you are
   * manually constructing dependency graphs.
   */
  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(networkManager);
  }

  /**
   * Injects any {@code @Inject} annotated fields in the given instance,
   * satisfying their dependencies.
   */
  @Override
  public void injectMembers(SurveysNetworkHelperImpl object) {
    // Writes the package-private field directly, so this adapter must stay in the same package as
    // SurveysNetworkHelperImpl.
    object.networkManager = networkManager.get();
  }

}
