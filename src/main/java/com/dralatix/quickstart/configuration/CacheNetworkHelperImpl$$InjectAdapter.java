/*
 * Dagger binding that builds CacheNetworkHelperImpl and fills its injected
 * networkManagerCachingRetrofit field. Dagger first calls attach to resolve the
 * NetworkManagerInterface binding, and getDependencies then reports it as a members-injection
 * dependency. get creates an instance with the no-argument constructor and injects it.
 */
package com.dralatix.quickstart.configuration;

import com.dralatix.core.networking.NetworkManagerInterface;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class CacheNetworkHelperImpl$$InjectAdapter extends Binding<CacheNetworkHelperImpl> implements Provider<CacheNetworkHelperImpl>, MembersInjector<CacheNetworkHelperImpl> {
  private Binding<NetworkManagerInterface> networkManagerCachingRetrofit;

  public CacheNetworkHelperImpl$$InjectAdapter() {
    // The first key lets the class be provided directly and the second lets existing instances be
    // member-injected. false marks the binding as not a singleton.
    super("com.dralatix.quickstart.configuration.CacheNetworkHelperImpl", "members/com.dralatix.quickstart.configuration.CacheNetworkHelperImpl", false, CacheNetworkHelperImpl.class);
  }
  /**
   * ${@inheritDoc}
   *
   * @param linker the mapping to target bindings.
   */
  @Override
  public void attach(Linker linker) {
    networkManagerCachingRetrofit = (Binding<NetworkManagerInterface>)linker.requestBinding("com.dralatix.core.networking.NetworkManagerInterface", CacheNetworkHelperImpl.class, getClass().getClassLoader());
  }
  /**
   * ${@inheritDoc}
   *
   * @param getBindings the target injected types to get all bindings.
   * @param injectMembersBindings the target injected types to inject members.
   */
  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(networkManagerCachingRetrofit);
  }
  /**
   * ${@inheritDoc}
   */
  @Override
  public CacheNetworkHelperImpl get() {
    CacheNetworkHelperImpl result = new CacheNetworkHelperImpl();
    injectMembers(result);
    return result;
  }
  /**
   * ${@inheritDoc}
   */
  @Override
  public void injectMembers(CacheNetworkHelperImpl object) {
    // Needs attach to have run first; before that the binding field is still null.
    object.networkManagerCachingRetrofit = networkManagerCachingRetrofit.get();
  }
}
