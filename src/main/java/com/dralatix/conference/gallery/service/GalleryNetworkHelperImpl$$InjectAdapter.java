/*
 * Links GalleryNetworkHelperImpl to a NetworkManagerInterface binding for dependency injection.
 * attach must run before injectMembers, because injectMembers reads the binding that attach
 * stores. injectMembers writes the resolved manager into the helper's package-visible
 * networkManager field.
 */
package com.dralatix.conference.gallery.service;

import com.dralatix.core.networking.NetworkManagerInterface;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

public final class GalleryNetworkHelperImpl$$InjectAdapter extends Binding<GalleryNetworkHelperImpl> implements MembersInjector<GalleryNetworkHelperImpl> {
  /**
   * Stays null until attach resolves it.
   */
  private Binding<NetworkManagerInterface> networkManager;

  public GalleryNetworkHelperImpl$$InjectAdapter() {
    super(null, "members/com.dralatix.conference.gallery.service.GalleryNetworkHelperImpl", false, GalleryNetworkHelperImpl.class);
  }

  @Override public void attach(Linker linker) {
    // Looks the dependency up by its fully qualified interface name, using this class's class
    // loader.
    networkManager = (Binding<NetworkManagerInterface>) linker.requestBinding("com.dralatix.core.networking.NetworkManagerInterface", GalleryNetworkHelperImpl.class, getClass().getClassLoader());
  }

  @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // Recorded as a members-injection dependency, matching the field injection done below.
    injectMembersBindings.add(networkManager);
  }

  @Override public void injectMembers(GalleryNetworkHelperImpl object) {
    object.networkManager = networkManager.get();
  }
}
