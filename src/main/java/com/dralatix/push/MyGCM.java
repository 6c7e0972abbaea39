/*
 * Coordinates push registration for the app. register checks the device and manifest and asks GCM
 * for an id when there is none. Otherwise it sends the stored id to the server on a background
 * task through registerWithQS. registerWithQS and unregisterFromQS go through the container
 * component's push helper. Their callbacks record the outcome in shared preferences: a per-app,
 * per-attendee flag that gates later registrations, the pending "appIDToBeRegistered" entry, and
 * the snap event's push-registered mark.
 */
package com.dralatix.push;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.google.android.gcm.GCMRegistrar;
import com.dralatix.application.QMApplication;
import com.dralatix.conference.core.user.QPUserManagerCore;
import com.dralatix.core.conference.container.QPContainerComponent;
import com.dralatix.core.data.dao.MySnapEventDAO;
import com.dralatix.core.data.model.QPMySnapEvent;
import com.dralatix.core.tools.log.QL;
import com.dralatix.quickstart.configuration.QMCallback;
import com.dralatix.quickstart.configuration.QPMultiEventManager;
import com.dralatix.quickstart.configuration.QPMultiEventManagerImpl;
import com.dralatix.quickstart.configuration.QPQuickEvent;
import com.dralatix.snap.MySnapEventPushUtil;
import com.dralatix.utility.QMSharedPreferenceUtility;

public class MyGCM {
    private static final String TAG = MyGCM.class.getName();
    /**
     * Passed to GCMRegistrar.register and to the GCMIntentService constructor as the sender id.
     */
    public static final String SenderId = "YOUR_GCM_SENDER_ID";
    /**
     * Holds the background server registration while it runs; onPostExecute clears it.
     */
    private static AsyncTask<Void, Void, Void> mRegisterTask;
    private static String REGISTRATION_KEY = "registrationKey";
    /**
     * Prefix of the per-app flag key; setShouldRegisterPush and shouldRegisterPush append the app
     * id and the current attendee id, so app 123 with attendee 456 gives shouldRegisterPush123456.
     */
    private static String SHOULD_REGISTER_PUSH = "shouldRegisterPush";

    /**
     * GCMRegistrar.register only starts registration, and the id arrives later in
     * GCMIntentService.onRegistered, which stores and sends it. When an id already exists, it is
     * sent to the server only if GCMRegistrar does not report the device as registered there.
     */
    public static final void register(final Context context, final QPQuickEvent mEvent) {
        // make sure the device has the proper dependencies
        GCMRegistrar.checkDevice(context);
        
        // make sure the manifest is properly set - in particular, check if all needed permissions are set
        GCMRegistrar.checkManifest(context);
        
        // get GCM registration id
        final String regId = GCMRegistrar.getRegistrationId(context);
        
        // check if it has registered
        if (regId.equals("")) {
            // register on GCM
            GCMRegistrar.register(context, SenderId);
        } else {
            
            // Copies the GCM id into this class's own preference key so that getRegistrationId
            // returns it.
            setRegistrationId(context, regId);
            
            // Already registered on GCM; register with our own server if it
            // doesn't know this device yet.
            if (GCMRegistrar.isRegisteredOnServer(context)) {
                // Skips registering.
            } else {
                // Try to register again, but not in the UI thread.
                mRegisterTask = new AsyncTask<Void, Void, Void>() {
                    
                    @Override
                    protected Void doInBackground(Void... params) {
                        // Register on our server
                        String baseUrl = "";
                      
                        // In single-event mode the URL is built as base, slash, app id, slash, so
                        // base B with app 77 gives B/77/. registerWithQS rebuilds the same form
                        // from the container event in this mode, so this value is replaced there.
                        if (!QPMultiEventManagerImpl.getInstance().isSnapAppContainerEnabled()) {
                            baseUrl = mEvent.getBaseUrl();
                            String appId = mEvent.getSingleEventAppId();
                            baseUrl += "/" + appId + "/";
                            // Records the app being registered; every callback outcome resets this
                            // entry to empty.
                            QMSharedPreferenceUtility.putStringSharedPreferences(QMApplication.context, "appIDToBeRegistered", mEvent.getSingleEventAppId());
                        }
                        // An empty appId is passed, so registerWithQS registers against the
                        // container event.
                        registerWithQS(context, regId, QPUserManagerCore.sharedUserManager().getUserAttendeeId(), baseUrl, "");
                        return null;
                    }
                    
                    @Override
                    protected void onPostExecute(Void result) {
                        mRegisterTask = null;
                    }
                };
                mRegisterTask.execute(null, null, null);
            }
        }
    }

    /**
     * Sends the C2DM UNREGISTER request directly; the PendingIntent identifies the calling app to
     * the service.
     */
    public static final void unregister(Context context) {
        Intent unregIntent = new Intent("com.google.android.c2dm.intent.UNREGISTER");
        unregIntent.putExtra("app", PendingIntent.getBroadcast(context, 0, new Intent(), 0));
        context.startService(unregIntent);
    }

    /**
     * Gets the current registration id for application on C2DM service, if there is one.
     * 
     * @param context
     *            application's context.
     * @return registration id, or empty string if there is no existing registration ID.
     */
    public static final String getRegistrationId(Context context) {
        return QMSharedPreferenceUtility.getStringSharedPreferences(context, REGISTRATION_KEY, "");
        
    }

    /**
     * Stores the registration id in the shared preferences.
     * 
     * @param context
     *            application's context.
     * @param regId
     *            registration id
     */
    public static final void setRegistrationId(Context context, String regId) {
        QMSharedPreferenceUtility.putStringSharedPreferences(context, REGISTRATION_KEY, regId);
    }

    private static void setShouldRegisterPush(Context context, String appId, boolean shouldRegister) {
        // The attendee id is read at call time, so a different logged-in user gets a different
        // key.
        QMSharedPreferenceUtility.putBooleanSharedPreferences(context, SHOULD_REGISTER_PUSH + appId + QPUserManagerCore.sharedUserManager().getUserAttendeeId(), shouldRegister);
    }

    private static boolean shouldRegisterPush(Context context, String appId) {
        // Defaults to true, so an app and attendee pair never seen before may register.
        return QMSharedPreferenceUtility.getBooleanSharedPreferences(context, SHOULD_REGISTER_PUSH + appId + QPUserManagerCore.sharedUserManager().getUserAttendeeId(), true);
    }
    
    /**
     * Register on the server
     */
    @SuppressWarnings("unchecked")
    public static final void registerWithQS(Context context, String deviceToken, String userId, String baseUrl, String appId) {
        // Checks run in order: in single-event mode the container event must exist, then the
        // per-app flag must allow registration, then the token must be non-empty. Failing any of
        // them returns before the network helper is called.
        QPMultiEventManager QPEventMgr = QPMultiEventManagerImpl.getInstance();
        if (!QPEventMgr.isSnapAppContainerEnabled()) {
            QPQuickEvent event = QPEventMgr.getContainerQuickEvent();
            if (event == null) {
                return;
            }
            baseUrl = event.getBaseUrl();
            String appId2 = QPEventMgr.getContainerQuickEvent().getSingleEventAppId();
            baseUrl += "/" + appId2 + "/";
            QMSharedPreferenceUtility.putStringSharedPreferences(QMApplication.context, "appIDToBeRegistered", QPEventMgr.getContainerQuickEvent().getSingleEventAppId());
        }
        
        if (!MyGCM.shouldRegisterPush(context, appId)){
            return;
        }

        if (TextUtils.isEmpty(deviceToken)) {
            QL.tag(TAG).e("RegistrationId is empty.  Abort registration with QS");
            return;
        }

        QPQuickEvent event = QPEventMgr.getContainerQuickEvent();
        if (event == null) {
            return;
        }
        // The container component is found by name in the container event; its push helper makes
        // the network call.
        QPContainerComponent mContainer = (QPContainerComponent) event.getQPComponentsByName().get(QPContainerComponent.getComponentName());
        
        // With an appId the target becomes that snap event; if none is found the method ends
        // without registering.
        if (!TextUtils.isEmpty(appId)) {
            event = QPEventMgr.getSnapEventByAppId(appId);
        }

        if (event != null) {
            // The callback is keyed by the target event's app id, which decides which flag it
            // sets.
            mContainer.getPushRegisterNetworkHelper().registerPush(MyGCM.getRegisterWithQSCallback(event.getAppId()), event, deviceToken, userId);
        }
    }

    /**
     * Method gets the success or fail callback
     */
    private static QMCallback<Boolean> getRegisterWithQSCallback(final String appId) {
        return new QMCallback<Boolean>() {
            public void done(Boolean isSuccessful, Exception exception) {
                // An exception and a false result are handled alike: the pending app id is cleared
                // and the flag is set to true, so a later call tries again.
                if (exception != null) {
                    QL.with(this).e("*** Error in registering for push. "+exception.getMessage(), exception);
                    QMSharedPreferenceUtility.putStringSharedPreferences(QMApplication.context, "appIDToBeRegistered", "");
                    MyGCM.setShouldRegisterPush(QMApplication.context, appId, true);
                } else if (!isSuccessful) {
                    QL.with(this).e("*** Error in registering for push.");
                    QMSharedPreferenceUtility.putStringSharedPreferences(QMApplication.context, "appIDToBeRegistered", "");
                    MyGCM.setShouldRegisterPush(QMApplication.context, appId, true);
                } else {
                    QL.with(this).d("*** push registered with QS");

                    // On success the app-wide flag is set, the pending id is cleared, and the snap
                    // event is marked registered if it exists locally.
                    QMSharedPreferenceUtility.putBooleanSharedPreferences(QMApplication.context, "applicationHasRegisteredPush", true);
                    MySnapEventDAO mMySnapEventDAO = QPMultiEventManagerImpl.getInstance().getMySnapEventDAO();
                    QMSharedPreferenceUtility.putStringSharedPreferences(QMApplication.context, "appIDToBeRegistered", "");
                    QPMySnapEvent event = mMySnapEventDAO.init(appId);
                    if (event.exists()) {
                        MySnapEventPushUtil.getInstance().setPushRegistered(event, true);
                    }
                    event.invalidate();
                    // A false flag makes later registerWithQS calls for this app and attendee
                    // return early, until an unregister callback sets it back to true.
                    MyGCM.setShouldRegisterPush(QMApplication.context, appId, false);
                }
            }
        };
    }

    /**
     * Unregistration with QS
     */
    @SuppressWarnings("unchecked")
    public static final void unregisterFromQS(String deviceToken, String appId){
        // Does nothing when there is no container event; both the request and its callback are
        // keyed by the given appId.
        QPMultiEventManager QPEventMgr = QPMultiEventManagerImpl.getInstance();
        QPQuickEvent event = QPEventMgr.getContainerQuickEvent();
        if (event == null) {
            return;
        }
        QPContainerComponent mContainer = (QPContainerComponent) event.getQPComponentsByName().get(QPContainerComponent.getComponentName());
        mContainer.getPushRegisterNetworkHelper().unregisterPush(getUnregisterWithQSCallback(appId), appId, deviceToken);
    }
    
    /**
     * Method gets the success or fail callback
     */
    private static final QMCallback<Boolean> getUnregisterWithQSCallback(final String appId) {
        return new QMCallback<Boolean>() {
            public void done(Boolean isSuccessful, Exception exception) {
                if(exception != null){
                    QL.with(this).e("error with the unregistration "+exception.getMessage(), exception);
                }else if (!isSuccessful) {
                    QL.with(this).e("error with the unregistration.");
                }else{
                    QL.with(this).i("unregistered");
                    MySnapEventDAO mMySnapEventDAO = QPMultiEventManagerImpl.getInstance().getMySnapEventDAO();
                    QPMySnapEvent event = mMySnapEventDAO.init(appId);
                    if (event.exists()) {
                        // The snap event's push mark is cleared only when the server confirms
                        // unregistration.
                        MySnapEventPushUtil.getInstance().setPushRegistered(event, false);
                    }
                    event.invalidate();
                }
                // Runs after every outcome, so registration is allowed again even when
                // unregistration failed, and the pending unregister entry is cleared.
                setShouldRegisterPush(QMApplication.context, appId, true);
                QMSharedPreferenceUtility.putStringSharedPreferences(QMApplication.context, "appIDToBeUnregistered", "");
            }
        };
    }
}
