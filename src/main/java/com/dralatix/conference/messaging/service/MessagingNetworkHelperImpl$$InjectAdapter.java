/*
 * Supplies the injected networkManager field of MessagingNetworkHelperImpl for Dagger's runtime
 * linker. attach must run first to resolve the NetworkManagerInterface binding; getDependencies
 * reports that binding as a member-injection dependency; injectMembers then copies its current
 * instance into the object's field.
 */
package com.dralatix.conference.messaging.service;

import com.dralatix.core.networking.NetworkManagerInterface;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

public final class MessagingNetworkHelperImpl$$InjectAdapter extends Binding<MessagingNetworkHelperImpl> implements MembersInjector<MessagingNetworkHelperImpl> {
  private Binding<NetworkManagerInterface> networkManager;

  public MessagingNetworkHelperImpl$$InjectAdapter() {
    // A null provide key and NOT_SINGLETON mean this binding only injects members into an existing
    // object and never constructs one.
    super(null, "members/com.dralatix.conference.messaging.service.MessagingNetworkHelperImpl", NOT_SINGLETON, MessagingNetworkHelperImpl.class);
  }
  
  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    networkManager = (Binding<NetworkManagerInterface>) linker.requestBinding("com.dralatix.core.networking.NetworkManagerInterface", MessagingNetworkHelperImpl.class, getClass().getClassLoader());
  }
  
  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(networkManager);
  }
  
  @Override
  public void injectMembers(MessagingNetworkHelperImpl object) {
    // Dereferences the binding resolved in attach, so calling this before attach fails.
    object.networkManager = networkManager.get();
  }

}
