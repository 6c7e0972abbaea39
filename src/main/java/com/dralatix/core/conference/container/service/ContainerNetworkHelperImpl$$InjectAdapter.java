/*
 * Dagger 1 members-injection binding that fills ContainerNetworkHelperImpl's networkManager field.
 * attach asks the linker for the NetworkManagerInterface binding, getDependencies reports that
 * binding as a members dependency so the graph links it, and injectMembers copies its instance
 * into the field. Calling injectMembers before attach would dereference a null binding.
 */
package com.dralatix.core.conference.container.service;

import com.dralatix.core.networking.NetworkManagerInterface;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

public final class ContainerNetworkHelperImpl$$InjectAdapter extends Binding<ContainerNetworkHelperImpl>
        implements MembersInjector<ContainerNetworkHelperImpl> {
    private Binding<NetworkManagerInterface> networkManager;

    public ContainerNetworkHelperImpl$$InjectAdapter() {
        // The provide key is null and the key is prefixed with "members/", so this binding only
        // injects into an existing object and never constructs one; false marks it as not a
        // singleton.
        super(null, "members/com.dralatix.core.conference.container.service.ContainerNetworkHelperImpl", false,
                ContainerNetworkHelperImpl.class);
    }

    @Override
    public void attach(Linker linker) {
        networkManager = (Binding<NetworkManagerInterface>) linker.requestBinding(
                "com.dralatix.core.networking.NetworkManagerInterface", ContainerNetworkHelperImpl.class,
                getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        injectMembersBindings.add(networkManager);
    }

    @Override
    public void injectMembers(ContainerNetworkHelperImpl object) {
        object.networkManager = networkManager.get();
    }

}
