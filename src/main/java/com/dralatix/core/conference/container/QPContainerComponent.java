/*
 * Sets up a "Container" component that builds local event stores and two network helpers for a
 * multi-event app, and chooses which launcher screen to open. setup must run before anything else:
 * it creates both DAOs from the quick event's context and locale manager, builds the helpers on
 * top of them, and then has the application object graph inject each helper's networkManager
 * field. Event lookups and password checks are passed unchanged to the container helper, which
 * answers later through a QMCallback. setAsCurrentQuickEvent switches the active event by closing
 * the previous event's databases, stopping the analytics session, and only then storing the new
 * event id.
 */
package com.dralatix.core.conference.container;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.dralatix.analytics.QuickAnalytics;
import com.dralatix.application.QMApplication;
import com.dralatix.conference.core.user.QPUserManagerCore;
import com.dralatix.core.conference.container.service.ContainerNetworkHelper;
import com.dralatix.core.conference.container.service.ContainerNetworkHelperImpl;
import com.dralatix.core.conference.container.service.PushRegisterNetworkHelper;
import com.dralatix.core.conference.container.service.PushRegisterNetworkHelperImpl;
import com.dralatix.core.data.QPDBContext;
import com.dralatix.core.data.dao.MySnapEventDAO;
import com.dralatix.core.data.dao.MySnapEventDAOImpl;
import com.dralatix.core.data.dao.SnapEventDAO;
import com.dralatix.core.data.dao.SnapEventDAOImpl;
import com.dralatix.core.data.model.QPMySnapEvent;
import com.dralatix.core.data.model.QPSnapEvent;
import com.dralatix.core.database.QPDatabaseManager;
import com.dralatix.core.database.QPDatabaseManagerImpl;
import com.dralatix.core.database.QPObject;
import com.dralatix.qmactivity.QMFragment;
import com.dralatix.quickstart.configuration.QMCallback;
import com.dralatix.quickstart.configuration.QPComponent;
import com.dralatix.quickstart.configuration.QPLocaleManager;
import com.dralatix.quickstart.configuration.QPMultiEventManager;
import com.dralatix.quickstart.configuration.QPMultiEventManagerImpl;
import com.dralatix.quickstart.configuration.QPQuickEvent;
import com.dralatix.snap.SingleEventFragmentActivity;
import com.dralatix.snap.SnapMainFragmentActivity;
import com.dralatix.utility.NotificationUtility;

import dagger.ObjectGraph;

import java.util.ArrayList;

public class QPContainerComponent extends QPComponent {

    /**
     * Static, so callers can read the component key without an instance.
     */
    public static String getComponentName() {
        return "Container";
    }

    /**
     * These five fields are null until setup runs, so getters called before that return null.
     */
    private QPMultiEventManager mMultiEventManager;
    private SnapEventDAO mSnapEventDAO;
    private MySnapEventDAO mMySnapEventDAO;
    private ContainerNetworkHelper mContainerNetworkHelper;
    private PushRegisterNetworkHelper mPushRegisterNetworkHelper;

    public QPContainerComponent(final Context context, final QPQuickEvent quickEvent, final ObjectGraph appObjectGraph) {
        super(context, quickEvent,appObjectGraph);
    }

    @Override
    public void setup(Context context) {
        mMultiEventManager = QPMultiEventManagerImpl.getInstance();
        // Both DAOs are bound to the current quick event's context and locale manager, so they
        // read and write that event's data in its selected locale.
        mSnapEventDAO = new SnapEventDAOImpl(getQPQuickEvent().getQPContext(),getQPQuickEvent().getQPEventLocaleManager());
        mMySnapEventDAO = new MySnapEventDAOImpl(getQPQuickEvent().getQPContext(),getQPQuickEvent().getQPEventLocaleManager());

        // The container helper shares mSnapEventDAO, which means parsed events and the table it
        // clears are the ones this component exposes through getSnapEventDAO.
        mContainerNetworkHelper = new ContainerNetworkHelperImpl(getQPQuickEvent(), mSnapEventDAO);
        mPushRegisterNetworkHelper = new PushRegisterNetworkHelperImpl(mMultiEventManager);

        // Injection has to come after construction, because each helper's networkManager field is
        // only filled here; a request sent before this line would find that field null.
        getAppObjectGraph().inject(mContainerNetworkHelper);
        getAppObjectGraph().inject(mPushRegisterNetworkHelper);
    }

    @Override
    public void tearDown() {
    }

    @Override
    public void refresh() {
    }

    @Override
    public void refresh(QMCallback await) {
    }

    /**
     * This component has no per-object detail screen, so it returns null here, and likewise for
     * the detail fragment, main fragment and search intent below.
     */
    @Override
    public Intent getDetailIntent(Context context, QPObject obj) {
        return null;
    }

    @Override
    public QMFragment getDetailFragment(Context context, QPObject obj) {
        return null;
    }

    @Override
    public Intent getMainViewIntent(Context context) {
        Bundle bundle = new Bundle();

        // The chosen activity receives both extras, so it knows which app and which component
        // launched it.
        bundle.putString("snapEventAppId", getQPQuickEvent().getAppId());
        bundle.putString("component_id", getComponentId());
        Intent intent = null;
        // Example: if the container is enabled and no event has been chosen,
        // SnapMainFragmentActivity opens; if it is disabled and no event has been chosen,
        // SingleEventFragmentActivity opens; if an event has already been chosen, the result is
        // null.
        if (mMultiEventManager.isSnapAppContainerEnabled() && !getQPQuickEvent().getQPUserManager().getUserHasChosenEvent()) {
            intent = new Intent(context, SnapMainFragmentActivity.class);
            intent.putExtras(bundle);
        } else if (!mMultiEventManager.isSnapAppContainerEnabled() && !QPUserManagerCore.sharedUserManager().getUserHasChosenEvent()) { // This could also be changed to reference getQPQuickEvent().getQPUserManager().getUserHasChosenEvent()
            intent = new Intent(context, SingleEventFragmentActivity.class);
            intent.putExtras(bundle);
        }
        return intent;
    }

    @Override
    public QMFragment getMainFragment(Bundle bundle) {
        return null;
    }

    @Override
    public Intent getSearchIntent(Context context) {
        return null;
    }


    /**
     * Hands the request straight to the container helper; an empty appIds array still sends a
     * request, just with no params.
     */
    public void getEvents(QMCallback<ArrayList<QPSnapEvent>> callback, String... appIds) {
        mContainerNetworkHelper.getEvents(callback, appIds);
    }

    public void getEventSynopsis(QMCallback<QPSnapEvent> callback, String eventAppId) {
        mContainerNetworkHelper.getEventSynopsis(callback, eventAppId);
    }

    public void getEventInfo(QMCallback<QPSnapEvent> callback, String eventInfoUrl) {
        mContainerNetworkHelper.getEventInfo(callback, eventInfoUrl);
    }

    public void verifyEventPassword(QMCallback<Boolean> callback, String appId, String password) {
        mContainerNetworkHelper.verifyEventPassword(callback, appId, password);
    }

    public SnapEventDAO getSnapEventDAO() {
        return mSnapEventDAO;
    }

    public MySnapEventDAO getMySnapEventDAO() {
        return mMySnapEventDAO;
    }

    /**
     * Order matters: the old event's resources are released while the manager still holds the old
     * id, and the new id is written last.
     */
    public void setAsCurrentQuickEvent(QPMySnapEvent mySnapEvent) {

        // Reset notifications
        NotificationUtility.reset(QMApplication.context);

        // A null or empty id means no event was chosen before, so there are no databases to close
        // and nothing to reset.
        String previousQuickEventAppId = getMultiEventManager().getCurrentQuickEventId();
        // Make sure this isn't a fresh boot and we haven't chosen an Event yet...
        if (!TextUtils.isEmpty(previousQuickEventAppId)) {

            // Make sure to close DB connections for previous quick event
            QPLocaleManager previousQPEventLocaleManager = getMultiEventManager().getQPEventLocaleManager(previousQuickEventAppId);
            String previousQuickEventLocaleSelected = previousQPEventLocaleManager.getSelectedLocale();
            // Databases are keyed by app id and locale together, so this closes only the previous
            // event's databases for its selected locale.
            QPDBContext previousQPDBContext = new QPDBContext(previousQuickEventAppId, previousQuickEventLocaleSelected);
            getQPDatabaseManager().closeDBsForContext(previousQPDBContext);


            getMultiEventManager().resetCurrentSnapEvent();

        }

        // Stop the Analytics session before setting the new "CurrentQuickEventId".
        stopAnalyticsSession();

        // Sets the splash flag before the id changes, so the next screen for the new event finds
        // it already true.
        getMultiEventManager().getQPSharedPreferenceUtility().putBooleanSharedPreferences(null, "shouldShowSnapSplash", true);
        getMultiEventManager().setCurrentQuickEventId(mySnapEvent.getAppId());
    }

    /**
     * Package-private and non-final, so a same-package subclass can replace these singleton
     * lookups; each call fetches the shared instance again rather than using mMultiEventManager.
     */
    QPMultiEventManager getMultiEventManager() {
        return QPMultiEventManagerImpl.getInstance();
    }

    QPDatabaseManager getQPDatabaseManager() {
        return QPDatabaseManagerImpl.getInstance(QMApplication.context);
    }

    /**
     * Always returns true; it stops the session by passing an empty string.
     */
    boolean stopAnalyticsSession(){
        QuickAnalytics.stopSession("");
        return true;
    }


    /**
     * Returns null if setup has not run.
     */
    public PushRegisterNetworkHelper getPushRegisterNetworkHelper() {
        return mPushRegisterNetworkHelper;
    }
}
