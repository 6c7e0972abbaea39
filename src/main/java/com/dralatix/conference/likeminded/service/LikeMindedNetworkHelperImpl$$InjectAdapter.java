/*
 * Dagger binding that fills LikeMindedNetworkHelperImpl's networkManager field. attach resolves
 * the NetworkManagerInterface binding, getDependencies reports it as a members dependency, and
 * injectMembers copies its current instance into the object.
 */
package com.dralatix.conference.likeminded.service;

import com.dralatix.core.networking.NetworkManagerInterface;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

/**
 * A {@code Binding<LikeMindedNetworkHelperImpl>} which injects dependencies on its
 * {@code @Inject} members.
 */
public final class LikeMindedNetworkHelperImpl$$InjectAdapter extends Binding<LikeMindedNetworkHelperImpl> implements MembersInjector<LikeMindedNetworkHelperImpl> {
    private Binding<NetworkManagerInterface> networkManager;

    public LikeMindedNetworkHelperImpl$$InjectAdapter() {
        // A null provide key and a "members/" key make this a members-only binding that injects
        // into an existing instance, and false marks it as not singleton.
        super(null, "members/com.dralatix.conference.likeminded.service.LikeMindedNetworkHelperImpl", false, LikeMindedNetworkHelperImpl.class);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void attach(Linker linker) {
        networkManager = (Binding<NetworkManagerInterface>) linker.requestBinding("com.dralatix.core.networking.NetworkManagerInterface", LikeMindedNetworkHelperImpl.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        injectMembersBindings.add(networkManager);
    }

    @Override
    public void injectMembers(LikeMindedNetworkHelperImpl object) {
        // attach must have run first; otherwise the networkManager binding is still null and this
        // call throws.
        object.networkManager = networkManager.get();
    }
}
