/*
 * Supplies the network bindings: a null Client, the application Context, and
 * NetworkManagerInterface backed by NetworkManagerCachingRetrofit. The Context comes from the only
 * constructor and is kept in one field for every Context request, so the caller must create the
 * module with that Context. The injects list names the helper classes that can be member-injected
 * from a graph holding this module.
 */
package com.dralatix.core.dagger.modules;

import android.content.Context;

import com.dralatix.conference.contactexchange.service.ContactExchangeNetworkHelperImpl;
import com.dralatix.conference.exhibitorcollateral.service.ExhibitorCollateralNetworkHelperImpl;
import com.dralatix.conference.gallery.service.GalleryNetworkHelperImpl;
import com.dralatix.conference.gamification.service.GamificationNetworkHelperImpl;
import com.dralatix.conference.leadgeneration.service.LeadGenerationNetworkHelperImpl;
import com.dralatix.conference.likeminded.service.LikeMindedNetworkHelperImpl;
import com.dralatix.conference.logon.service.LogonNetworkHelperImpl;
import com.dralatix.conference.messaging.service.MessagingNetworkHelperImpl;
import com.dralatix.conference.myschedule.service.MyScheduleNetworkHelperImpl;
import com.dralatix.conference.polls.service.PollsNetworkHelperImpl;
import com.dralatix.conference.quickmeetings.service.QuickMeetingsNetworkHelperImpl;
import com.dralatix.conference.sessionattendance.service.SessionAttendanceNetworkHelperImpl;
import com.dralatix.conference.sessionqa.service.SessionQANetworkHelperImpl;
import com.dralatix.conference.settings.service.SettingsNetworkHelperImpl;
import com.dralatix.conference.speakouts.service.SpeakOutsNetworkHelperImpl;
import com.dralatix.conference.surveys.service.SurveysNetworkHelperImpl;
import com.dralatix.core.conference.container.service.ContainerNetworkHelperImpl;
import com.dralatix.core.conference.container.service.PushRegisterNetworkHelperImpl;
import com.dralatix.core.conference.update.DataUpdateNetworkHelperImpl;
import com.dralatix.core.networking.NetworkManagerCachingRetrofit;
import com.dralatix.core.networking.NetworkManagerInterface;
import com.dralatix.core.tools.download.FileDownloadNetworkHelperImpl;
import com.dralatix.quickstart.configuration.CacheNetworkHelperImpl;
import com.dralatix.quickstart.configuration.LocaleNetworkHelperImpl;
import com.dralatix.quickstart.configuration.RPCLogNetworkHelperImpl;

import dagger.Provides;

import javax.inject.Singleton;

import retrofit.client.Client;

/**
 * Adding or removing a class here must be mirrored in the INJECTS array of
 * NetworkManagerModule$$ModuleAdapter, which lists the same classes with a "members/" prefix in
 * the same order.
 */
@dagger.Module(
        injects = {
                CacheNetworkHelperImpl.class,
                ContactExchangeNetworkHelperImpl.class,
                ContainerNetworkHelperImpl.class,
                DataUpdateNetworkHelperImpl.class,
                ExhibitorCollateralNetworkHelperImpl.class,
                FileDownloadNetworkHelperImpl.class,
                GamificationNetworkHelperImpl.class,
                GalleryNetworkHelperImpl.class,
                LocaleNetworkHelperImpl.class,
                LogonNetworkHelperImpl.class,
                LeadGenerationNetworkHelperImpl.class,
                LikeMindedNetworkHelperImpl.class,
                MessagingNetworkHelperImpl.class,
                MyScheduleNetworkHelperImpl.class,
                PollsNetworkHelperImpl.class,
                PushRegisterNetworkHelperImpl.class,
                QuickMeetingsNetworkHelperImpl.class,
                RPCLogNetworkHelperImpl.class,
                SessionAttendanceNetworkHelperImpl.class,
                SessionQANetworkHelperImpl.class,
                SurveysNetworkHelperImpl.class,
                SpeakOutsNetworkHelperImpl.class,
                SettingsNetworkHelperImpl.class
        }
)
public class NetworkManagerModule {

    // Set once in the constructor and never replaced. Every injected Context comes from this
    // field, so it is null if the module is built with null.
    private Context applicationContext;

    public NetworkManagerModule(Context applicationContext){
        this.applicationContext = applicationContext;
    }

    // No custom client is supplied.
    @Provides Client provideClientInterface() {
        // Any Client injected through this binding is null.
        return null;
    }

    // Returns the stored Context unchanged, so every injection point shares the instance given to
    // the constructor.
    @Provides Context getApplicationContext(){
        return applicationContext;
    }

    // Binds the interface to the concrete class, which the graph builds through its own binding.
    // @Singleton keeps one instance per graph, so all helpers share the same
    // NetworkManagerInterface.
    @Provides @Singleton NetworkManagerInterface provideNetworkManagerCachingRetrofit(NetworkManagerCachingRetrofit networkManagerCachingRetrofit){
        return networkManagerCachingRetrofit;
    }
}
