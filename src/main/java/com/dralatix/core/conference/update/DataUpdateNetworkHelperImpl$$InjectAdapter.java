/*
 * Dagger members-injection binding for DataUpdateNetworkHelperImpl. attach asks the linker for the
 * NetworkManagerInterface binding, getDependencies reports that binding, and injectMembers copies
 * its value into the instance's networkManager field, so attach must run before injectMembers.
 */
package com.dralatix.core.conference.update;

import com.dralatix.core.networking.NetworkManagerInterface;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

/**
 * Injects the @Inject members of DataUpdateNetworkHelperImpl
 */
public final class DataUpdateNetworkHelperImpl$$InjectAdapter extends Binding<DataUpdateNetworkHelperImpl>
        implements MembersInjector<DataUpdateNetworkHelperImpl> {
    private Binding<NetworkManagerInterface> networkManager;

    public DataUpdateNetworkHelperImpl$$InjectAdapter() {
        // No provide key is passed and the binding is not a singleton; it only fills fields of
        // instances created elsewhere.
        super(null, "members/com.dralatix.core.conference.update.DataUpdateNetworkHelperImpl", false, DataUpdateNetworkHelperImpl.class);
    }

    @Override
    public void attach(Linker linker) {
        networkManager = (Binding<NetworkManagerInterface>) linker.requestBinding("com.dralatix.core.networking.NetworkManagerInterface", DataUpdateNetworkHelperImpl.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        injectMembersBindings.add(networkManager);
    }

    @Override
    public void injectMembers(DataUpdateNetworkHelperImpl object) {
        object.networkManager = networkManager.get();
    }

}
