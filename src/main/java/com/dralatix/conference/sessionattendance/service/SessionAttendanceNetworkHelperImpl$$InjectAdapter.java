/*
 * Supplies the networkManager field of SessionAttendanceNetworkHelperImpl for Dagger member
 * injection. attach resolves the NetworkManagerInterface binding, getDependencies reports it, and
 * injectMembers copies its value into the field, so attach must run before injectMembers.
 */
package com.dralatix.conference.sessionattendance.service;

import com.dralatix.core.networking.NetworkManagerInterface;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

public final class SessionAttendanceNetworkHelperImpl$$InjectAdapter extends Binding<SessionAttendanceNetworkHelperImpl> implements MembersInjector<SessionAttendanceNetworkHelperImpl> {
  private Binding<NetworkManagerInterface> networkManager;

  public SessionAttendanceNetworkHelperImpl$$InjectAdapter() {
    // The null provide key means this binding only injects members into an existing instance and
    // never constructs one, and it is not a singleton.
    super(null, "members/com.dralatix.conference.sessionattendance.service.SessionAttendanceNetworkHelperImpl", false, SessionAttendanceNetworkHelperImpl.class);
  }

  @Override
  public void attach(Linker linker) {
    networkManager = (Binding<NetworkManagerInterface>) linker.requestBinding("com.dralatix.core.networking.NetworkManagerInterface", SessionAttendanceNetworkHelperImpl.class, getClass().getClassLoader());
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(networkManager);
  }

  @Override
  public void injectMembers(SessionAttendanceNetworkHelperImpl object) {
    object.networkManager = networkManager.get();
  }

}
