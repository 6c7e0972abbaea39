/*
 * Supplies the networkManager field of ExhibitorCollateralNetworkHelperImpl within Dagger's object
 * graph. attach must run before injectMembers. attach resolves the NetworkManagerInterface binding
 * through the linker, and getDependencies reports it as a members-injection dependency so the
 * graph can link it. injectMembers then copies that binding's instance into the target's
 * package-private field.
 */
package com.dralatix.conference.exhibitorcollateral.service;

import com.dralatix.core.networking.NetworkManagerInterface;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

/**
 * A {@link dagger.internal.Binding} for injecting fields marked with {@link javax.inject.Inject}
 * into the {@link ExhibitorCollateralNetworkHelperImpl}.
 *
 * Triggered by the declaration of this line in {@link ExhibitorCollateralNetworkHelperImpl}:
 *
 *     @Inject
 *     NetworkManagerInterface networkManager;
 *
 */
public final class ExhibitorCollateralNetworkHelperImpl$$InjectAdapter extends Binding<ExhibitorCollateralNetworkHelperImpl>
    implements MembersInjector<ExhibitorCollateralNetworkHelperImpl> {

    private Binding<NetworkManagerInterface> networkManager;

    public ExhibitorCollateralNetworkHelperImpl$$InjectAdapter() {
        // A null provide key together with the "members/" key makes this a members-only binding,
        // and false marks it as not a singleton.
        super(null, "members/com.dralatix.conference.exhibitorcollateral.service.ExhibitorCollateralNetworkHelperImpl",
            false, ExhibitorCollateralNetworkHelperImpl.class);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void attach(Linker linker) {
        networkManager = (Binding<NetworkManagerInterface>) linker.requestBinding("com.dralatix.core.networking.NetworkManagerInterface", ExhibitorCollateralNetworkHelperImpl.class,
            getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        injectMembersBindings.add(networkManager);
    }

    @Override
    public void injectMembers(ExhibitorCollateralNetworkHelperImpl object) {
        // If attach has not run, networkManager is still null here and this line throws
        // NullPointerException.
        object.networkManager = networkManager.get();
    }
}
