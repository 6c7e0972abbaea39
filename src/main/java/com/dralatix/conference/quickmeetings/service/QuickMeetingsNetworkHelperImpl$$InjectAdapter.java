/*
 * Injects the NetworkManagerInterface field of QuickMeetingsNetworkHelperImpl through Dagger:
 * attach looks up that binding, getDependencies reports it, and injectMembers assigns its value,
 * so attach must run before injectMembers.
 */
package com.dralatix.conference.quickmeetings.service;

import com.dralatix.core.networking.NetworkManagerInterface;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

public final class QuickMeetingsNetworkHelperImpl$$InjectAdapter extends Binding<QuickMeetingsNetworkHelperImpl> implements MembersInjector<QuickMeetingsNetworkHelperImpl> {
  private Binding<NetworkManagerInterface> networkManagerInterface;

  public QuickMeetingsNetworkHelperImpl$$InjectAdapter() {
    // A null provide key leaves only the members key, so this binding fills fields of existing
    // instances and is not a singleton.
    super(null, "members/com.dralatix.conference.quickmeetings.service.QuickMeetingsNetworkHelperImpl", false, QuickMeetingsNetworkHelperImpl.class);
  }

  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    networkManagerInterface = (Binding<NetworkManagerInterface>) linker.requestBinding("com.dralatix.core.networking.NetworkManagerInterface", QuickMeetingsNetworkHelperImpl.class, getClass().getClassLoader());
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // It goes in the members set because it feeds a field, not a constructor argument.
    injectMembersBindings.add(networkManagerInterface);
  }

  @Override
  public void injectMembers(QuickMeetingsNetworkHelperImpl object) {
    object.networkManagerInterface = networkManagerInterface.get();
  }

}
