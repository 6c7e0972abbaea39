/*
 * Dagger 1 members-injection binding that sets PushRegisterNetworkHelperImpl's networkManager
 * field. attach resolves the NetworkManagerInterface binding through the linker, getDependencies
 * reports it as a members dependency so the graph links it, and injectMembers copies its current
 * instance into the field, which requires attach to have run first.
 */
package com.dralatix.core.conference.container.service;

import com.dralatix.core.networking.NetworkManagerInterface;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

public final class PushRegisterNetworkHelperImpl$$InjectAdapter extends Binding<PushRegisterNetworkHelperImpl>
        implements MembersInjector<PushRegisterNetworkHelperImpl> {
    private Binding<NetworkManagerInterface> networkManager;

    public PushRegisterNetworkHelperImpl$$InjectAdapter() {
        // The "members/" key with a null provide key means this binding can only inject into an
        // existing helper and never creates one; false marks it as not a singleton.
        super(null, "members/com.dralatix.core.conference.container.service.PushRegisterNetworkHelperImpl", false,
                PushRegisterNetworkHelperImpl.class);
    }

    @Override
    public void attach(Linker linker) {
        networkManager = (Binding<NetworkManagerInterface>) linker.requestBinding(
                "com.dralatix.core.networking.NetworkManagerInterface", PushRegisterNetworkHelperImpl.class,
                getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        injectMembersBindings.add(networkManager);
    }

    @Override
    public void injectMembers(PushRegisterNetworkHelperImpl object) {
        object.networkManager = networkManager.get();
    }

}
