/*
 * Links MyScheduleNetworkHelperImpl to Dagger's object graph. attach looks up the
 * NetworkManagerInterface binding by its key, getDependencies reports that binding as a members
 * dependency, and injectMembers writes its instance into the helper's field. attach must run
 * before injectMembers, which reads the binding that attach looked up.
 */
package com.dralatix.conference.myschedule.service;

import com.dralatix.core.networking.NetworkManagerInterface;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

public final class MyScheduleNetworkHelperImpl$$InjectAdapter extends Binding<MyScheduleNetworkHelperImpl> implements MembersInjector<MyScheduleNetworkHelperImpl> {
  private Binding<NetworkManagerInterface> networkManagerInterface;

  public MyScheduleNetworkHelperImpl$$InjectAdapter() {
    // Only a members key is passed and no provide key, so this adapter fills the fields of an
    // existing helper rather than creating one.
    super(null, "members/com.dralatix.conference.myschedule.service.MyScheduleNetworkHelperImpl", false, MyScheduleNetworkHelperImpl.class);
  }

  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    networkManagerInterface = (Binding<NetworkManagerInterface>) linker.requestBinding("com.dralatix.core.networking.NetworkManagerInterface", MyScheduleNetworkHelperImpl.class, getClass().getClassLoader());
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(networkManagerInterface);
  }

  @Override
  public void injectMembers(MyScheduleNetworkHelperImpl object) {
    object.networkManagerInterface = networkManagerInterface.get();
  }

}
