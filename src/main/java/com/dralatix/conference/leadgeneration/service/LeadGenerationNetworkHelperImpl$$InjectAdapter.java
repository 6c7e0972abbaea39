/*
 * Dagger binding that fills the networkManager field of LeadGenerationNetworkHelperImpl. attach
 * asks the linker for the NetworkManagerInterface binding by its key, getDependencies reports it
 * as a member-injection dependency, and injectMembers assigns its instance. attach has to run
 * first, because injectMembers reads the binding it stores.
 */
package com.dralatix.conference.leadgeneration.service;

import com.dralatix.core.networking.NetworkManagerInterface;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

public final class LeadGenerationNetworkHelperImpl$$InjectAdapter extends Binding<LeadGenerationNetworkHelperImpl> implements MembersInjector<LeadGenerationNetworkHelperImpl> {
    private Binding<NetworkManagerInterface> networkManager;

    public LeadGenerationNetworkHelperImpl$$InjectAdapter() {
        // The null provide key together with the members/ key makes this a members-only injection;
        // false marks it as not a singleton.
        super(null, "members/com.dralatix.conference.leadgeneration.service.LeadGenerationNetworkHelperImpl", false, LeadGenerationNetworkHelperImpl.class);
    }

    @Override
    public void attach(Linker linker) {
        networkManager = (Binding<NetworkManagerInterface>) linker.requestBinding("com.dralatix.core.networking.NetworkManagerInterface", LeadGenerationNetworkHelperImpl.class,  getClass().getClassLoader());
    }
    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        injectMembersBindings.add(networkManager);
    }

    @Override
    public void injectMembers(LeadGenerationNetworkHelperImpl object) {
        object.networkManager = networkManager.get();
    }
}
