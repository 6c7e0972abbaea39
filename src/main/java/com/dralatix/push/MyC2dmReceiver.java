/*
 * Handles legacy C2DM broadcasts by action. A registration result stores the id and registers it
 * with the server. A received push is first used to load the pushed app's general properties and
 * to set up the locale manager for the container app. It is then shown as a notification only when
 * it targets the container app or a snap event known to the snap-event DAO.
 */
package com.dralatix.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.dralatix.conference.core.user.QPUserManagerCore;
import com.dralatix.core.QPContext;
import com.dralatix.core.data.dao.MySnapEventDAO;
import com.dralatix.core.tools.log.QL;
import com.dralatix.quickstart.configuration.QMGlobalsXMLParser;
import com.dralatix.quickstart.configuration.QPLocaleManagerCore;
import com.dralatix.quickstart.configuration.QPMultiEventManager;
import com.dralatix.quickstart.configuration.QPMultiEventManagerImpl;
import com.dralatix.quickstart.localization.L;
import com.dralatix.safety2015.R;
import com.dralatix.utility.NotificationUtility;

public class MyC2dmReceiver extends BroadcastReceiver {
    static final String TAG = MyC2dmReceiver.class.getName();
    private static final int NOTIFICATION_ID = 45;
    
    @Override
    public void onReceive(Context context, Intent intent) {
        // getAction must be non-null or this throws; actions other than these two are ignored.
        if (intent.getAction().equals("com.google.android.c2dm.intent.REGISTRATION")) {
            handleRegistration(context, intent);
        } else if (intent.getAction().equals("com.google.android.c2dm.intent.RECEIVE")) {
            handleMessage(context, intent);
        }
    }

    private void handleRegistration(Context context, Intent intent) {
        String registrationId = intent.getStringExtra("registration_id");
        String error = intent.getStringExtra("error");
        intent.getStringExtra("unregistered");
        
        QL.with(this).d("****RECIEVED PUSH REGISTREATION");
        // registration succeeded
        if (registrationId != null) {
            // store registration ID on shared preferences
            MyGCM.setRegistrationId(context, registrationId);
            
            // The empty base URL only matters in container mode; otherwise registerWithQS replaces
            // it from the container event.
            String baseUrl = "";
            // notify 3rd-party server about the registered ID
            MyGCM.registerWithQS(context, registrationId, QPUserManagerCore.sharedUserManager().getUserAttendeeId(), baseUrl, "");
        }
        
        // last operation (registration or unregistration) returned an error;
        // SERVICE_NOT_AVAILABLE is not reported
        if (error != null && !"SERVICE_NOT_AVAILABLE".equals(error)) {
            QL.with(this).i("Received error: " + error);
        }
    }

    private void handleMessage(Context context, Intent intent) {
        String appId = intent.getExtras().getString("appId");
        // The globals parser gets a context for the pushed appId, so that app's general properties
        // are loaded before the container check.
        QMGlobalsXMLParser globalsXMLParser = new QMGlobalsXMLParser(context, new QPContext(appId));
        globalsXMLParser.initGeneralProperties(context);
        
        String messageTest = intent.getExtras().getString("message");
        QL.with(this).key("[Push]").i("Push for appId " + appId + ", Message is " + messageTest);
        QPMultiEventManager multiEventManager = QPMultiEventManagerImpl.getInstance();
        String containerAppId = multiEventManager.getContainerAppId();
        // This context is for the container app, not the pushed one; the locale manager is built
        // on it next and is not stored in a variable.
        QPContext qpContext = new QPContext(containerAppId);
        // set up the locale manager for the container app
        new QPLocaleManagerCore(qpContext);
        
        // only notify for the container app or one of the user's snap events
        MySnapEventDAO snapDAO = multiEventManager.getMySnapEventDAO();
        boolean isAppInMySnapEvent = snapDAO.isMySnapEvent(appId);
        
        // For example, a push whose appId equals the container's app id, or one found in the
        // snap-event DAO, is shown; any other appId is dropped without a log entry.
        if (QPMultiEventManagerImpl.getInstance().getContainerQuickEvent().getAppId().equals(appId) || isAppInMySnapEvent) {
            // The localized label resource and the app name are passed as arguments to L.getString
            // to build the title.
            String title = L.getString(L.LABEL_NOTIFICATIONS_FROM, context.getString(R.string.LABEL_NOTIFICATIONS_FROM), context.getString(R.string.AppName));
            String message = intent.getExtras().getString("message");
            QL.with(this).d("***DISPLAYING PUSH MESSAGE");
            Intent notificationIntent = NotificationUtility.getNotificationIntent(context, NotificationUtility.NOTIFICATION_GLOBAL_ANNOUNCEMENT);
            // Id 45 keeps C2DM notifications separate from the 55 used by GCMIntentService.
            NotificationUtility.showNotification(context, NOTIFICATION_ID, title, message, notificationIntent);
        }
    }
    
    
    
}
