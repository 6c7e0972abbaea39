/*
 * Dagger members-injection binding for LogonNetworkHelperImpl. attach asks the linker for the
 * NetworkManagerInterface binding, getDependencies reports it as a members dependency, and
 * injectMembers copies its instance into the helper's networkManager field.
 */
package com.dralatix.conference.logon.service;

import com.dralatix.core.networking.NetworkManagerInterface;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

public final class LogonNetworkHelperImpl$$InjectAdapter extends Binding<LogonNetworkHelperImpl> implements MembersInjector<LogonNetworkHelperImpl> {
  private Binding<NetworkManagerInterface> networkManager;

  public LogonNetworkHelperImpl$$InjectAdapter() {
    super(null, "members/com.dralatix.conference.logon.service.LogonNetworkHelperImpl", false, LogonNetworkHelperImpl.class);
  }

  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    // attach must run before injectMembers, or networkManager is still null at that point.
    networkManager = (Binding<NetworkManagerInterface>) linker.requestBinding("com.dralatix.core.networking.NetworkManagerInterface", LogonNetworkHelperImpl.class, getClass().getClassLoader());
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(networkManager);
  }

  @Override
  public void injectMembers(LogonNetworkHelperImpl object) {
    // Assigns the field directly, so the helper's networkManager field cannot be private.
    object.networkManager = networkManager.get();
  }

}
