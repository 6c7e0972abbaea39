/*
 * Builds NetworkManagerRetrofit instances for dependency injection: attach looks up the Client
 * binding through the linker, getDependencies reports that binding, and get constructs a manager
 * from the client it supplies. attach must run before get, because restAdapterClient stays null
 * until then.
 */
package com.dralatix.core.networking;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

import retrofit.client.Client;

/**
 * A {@link Binding} and {@link Provider} for {@link NetworkManagerRetrofit}
 */
public final class NetworkManagerRetrofit$$InjectAdapter extends Binding<NetworkManagerRetrofit> implements Provider<NetworkManagerRetrofit> {
  private Binding<Client> restAdapterClient;

  public NetworkManagerRetrofit$$InjectAdapter() {
    super("com.dralatix.core.networking.NetworkManagerRetrofit", "members/com.dralatix.core.networking.NetworkManagerRetrofit", false, NetworkManagerRetrofit.class);
  }

  @Override
  public void attach(Linker linker) {
    restAdapterClient = (Binding<Client>) linker.requestBinding("retrofit.client.Client", NetworkManagerRetrofit.class, getClass().getClassLoader());
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    getBindings.add(restAdapterClient);
  }

  @Override
  public NetworkManagerRetrofit get() {
    // A new manager is built on every call; nothing here caches the instance.
    NetworkManagerRetrofit result = new NetworkManagerRetrofit(restAdapterClient.get());
    return result;
  }

}
