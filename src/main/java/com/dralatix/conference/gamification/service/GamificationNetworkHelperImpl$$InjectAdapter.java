package com.dralatix.conference.gamification.service;

import com.dralatix.core.networking.NetworkManagerInterface;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

/**
 * This is a reflectionless adapter for the injections required
 * for the GamificationNetworkHelperImpl object so that Dagger doesn't need to use reflection
 * directly and instead relies on this adapter to access the fields
 *
 */
public final class GamificationNetworkHelperImpl$$InjectAdapter extends Binding<GamificationNetworkHelperImpl> implements MembersInjector<GamificationNetworkHelperImpl> {
 private Binding<NetworkManagerInterface> networkManager;

 public GamificationNetworkHelperImpl$$InjectAdapter() {
  // Members-only binding with no provide key, so it injects fields into an instance built
  // elsewhere and never constructs one itself.
  super(null, "members/com.dralatix.conference.gamification.service.GamificationNetworkHelperImpl", false, GamificationNetworkHelperImpl.class);
 }

 @SuppressWarnings("unchecked")
 @Override public void attach(Linker linker) {
  // The key string must match the interface's fully qualified name, or linking fails.
  networkManager = (Binding<NetworkManagerInterface>) linker.requestBinding("com.dralatix.core.networking.NetworkManagerInterface", GamificationNetworkHelperImpl.class, getClass().getClassLoader());
 }

 @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
  // Listed as a members-injection dependency, not a get dependency.
  injectMembersBindings.add(networkManager);
 }

 @Override public void injectMembers(GamificationNetworkHelperImpl object) {
  // Direct assignment requires networkManager to stay non-private.
  object.networkManager = networkManager.get();
 }

}
