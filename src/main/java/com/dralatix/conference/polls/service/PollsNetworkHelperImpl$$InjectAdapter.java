/*
 * Dagger binding that fills the injected networkManager field of PollsNetworkHelperImpl. attach
 * asks the linker for the NetworkManagerInterface binding, and getDependencies reports it as a
 * members-injection dependency. injectMembers then assigns its current value, so attach must run
 * before injectMembers.
 */
package com.dralatix.conference.polls.service;

import com.dralatix.core.networking.NetworkManagerInterface;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

public final class PollsNetworkHelperImpl$$InjectAdapter extends Binding<PollsNetworkHelperImpl>
  implements MembersInjector<PollsNetworkHelperImpl> {
  private Binding<NetworkManagerInterface> networkManager;

  public PollsNetworkHelperImpl$$InjectAdapter() {
    super(null, "members/com.dralatix.conference.polls.service.PollsNetworkHelperImpl", 
         false,
         PollsNetworkHelperImpl.class);
  }

  @Override
  public void attach(Linker linker) {
    networkManager = (Binding<NetworkManagerInterface>) linker.requestBinding("com.dralatix.core.networking.NetworkManagerInterface", PollsNetworkHelperImpl.class, getClass().getClassLoader());
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(networkManager);
  }

  @Override
  public void injectMembers(PollsNetworkHelperImpl object) {
    object.networkManager = networkManager.get();
  }
}
