/*
 * Lets Dagger fill the networkManager field of SpeakOutsNetworkHelperImpl. attach resolves the
 * NetworkManagerInterface binding through the linker, getDependencies reports that binding, and
 * injectMembers copies its instance into the helper.
 */
package com.dralatix.conference.speakouts.service;

import com.dralatix.core.networking.NetworkManagerInterface;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

public final class SpeakOutsNetworkHelperImpl$$InjectAdapter extends Binding<SpeakOutsNetworkHelperImpl> implements MembersInjector<SpeakOutsNetworkHelperImpl> {
  private Binding<NetworkManagerInterface> networkManager;

  public SpeakOutsNetworkHelperImpl$$InjectAdapter() {
    super(null, "members/com.dralatix.conference.speakouts.service.SpeakOutsNetworkHelperImpl", false, SpeakOutsNetworkHelperImpl.class);
  }

  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    networkManager = (Binding<NetworkManagerInterface>) linker.requestBinding("com.dralatix.core.networking.NetworkManagerInterface", SpeakOutsNetworkHelperImpl.class, getClass().getClassLoader());
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // Listed as a member-injection dependency because the value goes into a field, not into a
    // constructor.
    injectMembersBindings.add(networkManager);
  }

  @Override
  public void injectMembers(SpeakOutsNetworkHelperImpl object) {
    // attach must have run first; until then the binding field is null.
    object.networkManager = networkManager.get();
  }
}
