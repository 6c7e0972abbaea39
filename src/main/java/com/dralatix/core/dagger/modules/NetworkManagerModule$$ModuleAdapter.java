/*
 * Connects NetworkManagerModule to Dagger's graph. The constructor passes the members-injection
 * keys and the module flags. getBindings then adds three provider bindings, for Client, Context
 * and NetworkManagerInterface. Each is keyed by a fully qualified type name and calls back into
 * the module instance it was given. Only the NetworkManagerInterface binding has a dependency, and
 * it is the only one marked singleton. The linker must call its attach before its get, so that it
 * can fetch a NetworkManagerCachingRetrofit.
 */
package com.dralatix.core.dagger.modules;

import android.content.Context;

import com.dralatix.core.networking.NetworkManagerCachingRetrofit;
import com.dralatix.core.networking.NetworkManagerInterface;

import dagger.internal.Binding;
import dagger.internal.Linker;
import dagger.internal.ModuleAdapter;

import java.util.Map;
import java.util.Set;

import javax.inject.Provider;

import retrofit.client.Client;

public final class NetworkManagerModule$$ModuleAdapter extends ModuleAdapter<NetworkManagerModule> {
  /**
   * Each "members/" key names a class whose fields the graph may inject. The keys list the same
   * classes, in the same order, as the injects list on NetworkManagerModule, so the two must be
   * changed together.
   */
  private static final String[] INJECTS = { "members/com.dralatix.quickstart.configuration.CacheNetworkHelperImpl", "members/com.dralatix.conference.contactexchange.service.ContactExchangeNetworkHelperImpl", "members/com.dralatix.core.conference.container.service.ContainerNetworkHelperImpl", "members/com.dralatix.core.conference.update.DataUpdateNetworkHelperImpl", "members/com.dralatix.conference.exhibitorcollateral.service.ExhibitorCollateralNetworkHelperImpl", "members/com.dralatix.core.tools.download.FileDownloadNetworkHelperImpl", "members/com.dralatix.conference.gamification.service.GamificationNetworkHelperImpl", "members/com.dralatix.conference.gallery.service.GalleryNetworkHelperImpl", "members/com.dralatix.quickstart.configuration.LocaleNetworkHelperImpl", "members/com.dralatix.conference.logon.service.LogonNetworkHelperImpl", "members/com.dralatix.conference.leadgeneration.service.LeadGenerationNetworkHelperImpl", "members/com.dralatix.conference.likeminded.service.LikeMindedNetworkHelperImpl", "members/com.dralatix.conference.messaging.service.MessagingNetworkHelperImpl", "members/com.dralatix.conference.myschedule.service.MyScheduleNetworkHelperImpl", "members/com.dralatix.conference.polls.service.PollsNetworkHelperImpl", "members/com.dralatix.core.conference.container.service.PushRegisterNetworkHelperImpl", "members/com.dralatix.conference.quickmeetings.service.QuickMeetingsNetworkHelperImpl", "members/com.dralatix.quickstart.configuration.RPCLogNetworkHelperImpl", "members/com.dralatix.conference.sessionattendance.service.SessionAttendanceNetworkHelperImpl", "members/com.dralatix.conference.sessionqa.service.SessionQANetworkHelperImpl", "members/com.dralatix.conference.surveys.service.SurveysNetworkHelperImpl", "members/com.dralatix.conference.speakouts.service.SpeakOutsNetworkHelperImpl", "members/com.dralatix.conference.settings.service.SettingsNetworkHelperImpl", };
  /**
   * Both arrays are empty: this module has no static injections and includes no other module.
   */
  private static final Class<?>[] STATIC_INJECTIONS = {};
  private static final Class<?>[] INCLUDES = {};

  public NetworkManagerModule$$ModuleAdapter() {
    // After the arrays come overrides=false, complete=true and library=false. With complete=true,
    // every dependency these bindings need must be found in the graph the module joins.
    super(NetworkManagerModule.class, INJECTS, STATIC_INJECTIONS, false, INCLUDES, true, false);
  }

  /**
   * The keys carry no qualifier, so each binding answers only unqualified requests. For example, a
   * plain Context request resolves to GetApplicationContextProvidesAdapter.
   */
  @Override public void getBindings(Map<String, Binding<?>> map, NetworkManagerModule module) {
    map.put("retrofit.client.Client", new ProvideClientInterfaceProvidesAdapter(module));
    map.put("android.content.Context", new GetApplicationContextProvidesAdapter(module));
    map.put("com.dralatix.core.networking.NetworkManagerInterface", new ProvideNetworkManagerCachingRetrofitProvidesAdapter(module));
  }

  /**
   * Has no dependencies, so it needs no attach. Because it is not singleton, every get calls
   * provideClientInterface again.
   */
  public static final class ProvideClientInterfaceProvidesAdapter extends Binding<Client> implements Provider<Client> {
    private final NetworkManagerModule module;

    public ProvideClientInterfaceProvidesAdapter(NetworkManagerModule module) {
      // The arguments are the provide key, no members key, not singleton, and the method named as
      // the requirer for diagnostics.
      super("retrofit.client.Client", null, false, "com.dralatix.core.dagger.modules.NetworkManagerModule.provideClientInterface()");
      this.module = module;
      // Marks the binding as not library, so it is not exempt from the graph's checks for unused
      // bindings.
      setLibrary(false);
    }

    @Override
    public Client get() {
      return module.provideClientInterface();
    }
  }

  /**
   * Has the same shape as the Client binding. Each get reads the module's single stored Context,
   * so callers see the same object even though the binding is not singleton.
   */
  public static final class GetApplicationContextProvidesAdapter extends Binding<Context> implements Provider<Context> {
    private final NetworkManagerModule module;

    public GetApplicationContextProvidesAdapter(NetworkManagerModule module) {
      super("android.content.Context", null, false, "com.dralatix.core.dagger.modules.NetworkManagerModule.getApplicationContext()");
      this.module = module;
      setLibrary(false);
    }

    @Override
    public Context get() {
      return module.getApplicationContext();
    }
  }

  /**
   * Resolves a NetworkManagerCachingRetrofit through the graph and hands it to the module, which
   * returns it as the interface.
   */
  public static final class ProvideNetworkManagerCachingRetrofitProvidesAdapter extends Binding<NetworkManagerInterface> implements Provider<NetworkManagerInterface> {
    private final NetworkManagerModule module;
    private Binding<NetworkManagerCachingRetrofit> networkManagerCachingRetrofit;

    public ProvideNetworkManagerCachingRetrofitProvidesAdapter(NetworkManagerModule module) {
      // The true flag makes this binding singleton, matching @Singleton on the module method, so
      // later gets reuse the first instance.
      super("com.dralatix.core.networking.NetworkManagerInterface", null, true, "com.dralatix.core.dagger.modules.NetworkManagerModule.provideNetworkManagerCachingRetrofit()");
      this.module = module;
      setLibrary(false);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void attach(Linker linker) {
      // Looks up the concrete class's binding by its type key and names NetworkManagerModule as
      // the requirer. If get runs before this, the field is still null and get throws.
      networkManagerCachingRetrofit = (Binding<NetworkManagerCachingRetrofit>) linker.requestBinding("com.dralatix.core.networking.NetworkManagerCachingRetrofit", NetworkManagerModule.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      // Reports the concrete binding as a provision dependency so the graph can check and link it.
      // Nothing is added to the members-injection set.
      getBindings.add(networkManagerCachingRetrofit);
    }

    @Override
    public NetworkManagerInterface get() {
      // Fetches the concrete instance first, then lets the module return it unchanged under the
      // interface type.
      return module.provideNetworkManagerCachingRetrofit(networkManagerCachingRetrofit.get());
    }
  }
}
