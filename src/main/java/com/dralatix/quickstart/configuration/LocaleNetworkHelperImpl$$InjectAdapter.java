package com.dralatix.quickstart.configuration;

import com.dralatix.core.networking.NetworkManagerInterface;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

/**
 * Members injection only. The provide key is null, so this binding cannot build
 * LocaleNetworkHelperImpl, whose constructor needs a QPQuickEvent. The instance is created
 * elsewhere and then passed to injectMembers.
 */
public final class LocaleNetworkHelperImpl$$InjectAdapter extends Binding<LocaleNetworkHelperImpl> implements MembersInjector<LocaleNetworkHelperImpl> {
  private Binding<NetworkManagerInterface> networkManager;

  public LocaleNetworkHelperImpl$$InjectAdapter() {
    super(null, "members/com.dralatix.quickstart.configuration.LocaleNetworkHelperImpl", false, LocaleNetworkHelperImpl.class);
  }
  /**
   * ${@inheritDoc}
   *
   * @param linker the mapping to target bindings.
   */
  @Override
  public void attach(Linker linker) {
    // Looked up by the interface's fully qualified name; this string must follow any rename or
    // move.
    networkManager = (Binding<NetworkManagerInterface>)linker.requestBinding("com.dralatix.core.networking.NetworkManagerInterface", LocaleNetworkHelperImpl.class, getClass().getClassLoader());
  }
  /**
   * ${@inheritDoc}
   *
   * @param getBindings the target injected types to get all bindings.
   * @param injectMembersBindings the target injected types to inject members.
   */
  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(networkManager);
  }
  /**
   * ${@inheritDoc}
   */
  @Override
  public void injectMembers(LocaleNetworkHelperImpl object) {
    // Overwrites networkManager with the bound instance each time it is called.
    object.networkManager = networkManager.get();
  }

}
