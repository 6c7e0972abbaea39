/*
 * A Dagger binding that fills the networkManager field of ContactExchangeNetworkHelperImpl. attach
 * asks the linker for the NetworkManagerInterface binding by its key, and getDependencies reports
 * it as a member dependency. injectMembers sets the field from that binding, so attach must have
 * run before any injection.
 */
package com.dralatix.conference.contactexchange.service;

import com.dralatix.core.networking.NetworkManagerInterface;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

public final class ContactExchangeNetworkHelperImpl$$InjectAdapter extends Binding<ContactExchangeNetworkHelperImpl> implements MembersInjector<ContactExchangeNetworkHelperImpl> {
  private Binding<NetworkManagerInterface> networkManager;

  public ContactExchangeNetworkHelperImpl$$InjectAdapter() {
    // The null provide key together with the members key makes this binding inject fields only; it
    // is not a singleton and does not construct the class.
    super(null, "members/com.dralatix.conference.contactexchange.service.ContactExchangeNetworkHelperImpl", false, ContactExchangeNetworkHelperImpl.class);
  }

  @Override
  public void attach(Linker linker) {
    networkManager = (Binding<NetworkManagerInterface>) linker.requestBinding("com.dralatix.core.networking.NetworkManagerInterface", ContactExchangeNetworkHelperImpl.class, getClass().getClassLoader());
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(networkManager);
  }

  @Override
  public void injectMembers(ContactExchangeNetworkHelperImpl object) {
    // Each injection calls get on the binding, so the field receives whatever instance that
    // binding yields at that moment.
    object.networkManager = networkManager.get();
  }

}
