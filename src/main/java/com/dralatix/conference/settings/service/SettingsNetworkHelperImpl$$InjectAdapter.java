/*
 * Fills the networkManager field of SettingsNetworkHelperImpl from the Dagger graph, because the
 * constructor of that class never sets it. attach must run before injectMembers, since the
 * networkManager binding stays null until the linker supplies it.
 */
package com.dralatix.conference.settings.service;

import com.dralatix.core.networking.NetworkManagerInterface;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

public final class SettingsNetworkHelperImpl$$InjectAdapter extends Binding<SettingsNetworkHelperImpl> implements MembersInjector<SettingsNetworkHelperImpl> {
    private Binding<NetworkManagerInterface> networkManager;

    public SettingsNetworkHelperImpl$$InjectAdapter() {
        // Registers only under the members key, with no provider key and as a non-singleton, so
        // the graph injects fields into instances built elsewhere instead of constructing them
        // itself.
        super(null, "members/com.dralatix.conference.settings.service.SettingsNetworkHelperImpl", false, SettingsNetworkHelperImpl.class);
    }

    /**
     * Used internally to link bindings/providers together at run time
     * according to their dependency graph.
     */
    @SuppressWarnings("unchecked")
    @Override
    public void attach(Linker linker) {
        this.networkManager = (Binding<NetworkManagerInterface>)linker.requestBinding("com.dralatix.core.networking.NetworkManagerInterface", SettingsNetworkHelperImpl.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        // Listed as a members dependency, not a get dependency, because it is needed only for
        // field injection.
        injectMembersBindings.add(this.networkManager);
    }

    /**
     * Injects any {@code @Inject} annotated fields in the given instance.
     */
    @Override
    public void injectMembers(SettingsNetworkHelperImpl object) {
        object.networkManager = this.networkManager.get();
    }
}
