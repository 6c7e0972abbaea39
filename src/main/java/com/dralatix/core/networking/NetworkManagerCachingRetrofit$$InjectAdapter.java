/*
 * A Dagger binding that builds NetworkManagerCachingRetrofit through its constructor. The attach
 * step asks the linker for the NetworkManagerRetrofit and Context bindings, which are looked up by
 * fully qualified type name. getDependencies reports both, so the graph can link and validate
 * them. get passes their current values to the constructor, which means attach must run before
 * get, because both binding fields stay null until then.
 */
package com.dralatix.core.networking;

import android.content.Context;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * NetworkManagerCachingRetrofit injection adaptor, required by Dagger for injection.
 */
public final class NetworkManagerCachingRetrofit$$InjectAdapter extends Binding<NetworkManagerCachingRetrofit> implements Provider<NetworkManagerCachingRetrofit> {

    private Binding<NetworkManagerRetrofit> networkManagerRetrofit;
    private Binding<Context> applicationContext;

    public NetworkManagerCachingRetrofit$$InjectAdapter() {
        // The false flag marks this binding as non-singleton, so each get builds a new manager.
        super("com.dralatix.core.networking.NetworkManagerCachingRetrofit", "members/com.dralatix.core.networking.NetworkManagerCachingRetrofit", false, NetworkManagerCachingRetrofit.class);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void attach(Linker linker) {
        // The requesting class is passed so the linker can name who needed a binding when one
        // cannot be resolved.
        networkManagerRetrofit = (Binding<NetworkManagerRetrofit>) linker.requestBinding("com.dralatix.core.networking.NetworkManagerRetrofit", NetworkManagerCachingRetrofit.class, getClass().getClassLoader());
        applicationContext = (Binding<Context>) linker.requestBinding("android.content.Context", NetworkManagerCachingRetrofit.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        getBindings.add(networkManagerRetrofit);
        getBindings.add(applicationContext);
    }

    @Override
    public NetworkManagerCachingRetrofit get() {
        // Resolves both dependencies fresh on every call and builds a new instance with them.
        NetworkManagerCachingRetrofit result = new NetworkManagerCachingRetrofit(networkManagerRetrofit.get(), applicationContext.get());
        return result;
    }
}
