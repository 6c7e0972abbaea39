package com.dralatix.conference.logon;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.dralatix.conference.attendees.QPAttendeesComponent;
import com.dralatix.conference.logon.event.QPLogOnEvent;
import com.dralatix.conference.logon.service.LogonNetworkHelper;
import com.dralatix.conference.logon.service.LogonNetworkHelperImpl;
import com.dralatix.conference.logon.view.LoginActivity;
import com.dralatix.conference.logon.view.LoginForComponentWarningFragment;
import com.dralatix.core.database.QPObject;
import com.dralatix.core.tools.bus.QPEventBus;
import com.dralatix.core.tools.log.QL;
import com.dralatix.qmactivity.QMFragment;
import com.dralatix.quickstart.configuration.QMCallback;
import com.dralatix.quickstart.configuration.QPComponent;
import com.dralatix.quickstart.configuration.QPQuickEvent;

import dagger.ObjectGraph;

import java.util.HashSet;
import java.util.Set;

/**
 * QPLogonComponent is to implement on demand LogIn functionality.
 */
public class QPLogonComponent extends QPComponent {

    /**
     * Returns the name of the component.
     * @return the name to used to get an instance of the component.
     */
    public static String getComponentName() {
        return "Logon";
    }

    /**
     * Created in onPostSetup. logOn and retrievePassword dereference it, so they must not run
     * before that.
     */
    private LogonNetworkHelper mNetworkHelper;

    public QPLogonComponent(Context ctx, QPQuickEvent qpSnapEvent, ObjectGraph appObjectGraph) {
        super(ctx, qpSnapEvent, appObjectGraph);
    }

    /**
     * The attendees component is required because LogonNetworkHelperImpl looks it up by name in
     * its constructor and reads its DAO.
     */
    @Override
    protected Set<String> getDependentComponentNames() {
        Set<String> dependentComponents = new HashSet<String>();
        dependentComponents.add(QPAttendeesComponent.getComponentName());
        return dependentComponents;
    }

    @Override
    public void setup(Context ctx) {

    }

    @Override
    public void onPostSetup(Context context) {
        super.onPostSetup(context);
        // Injection follows construction so networkManager is set before the first request. The
        // helper is rebuilt on every onPostSetup call.
        mNetworkHelper = new LogonNetworkHelperImpl(getQPQuickEvent(), context);
        getAppObjectGraph().inject(mNetworkHelper);
    }

    @Override
    public void tearDown() {

    }

    @Override
    public void refresh() {

    }

    @Override
    public void refresh(QMCallback callback) {

    }

    @Override
    public Intent getDetailIntent(Context fromActivity, QPObject qpObject) {
        //there is no detail
        QL.with(this).w("No Detail for Log On");
        return null;
    }

    @Override
    public QMFragment getDetailFragment(Context fromActivity,
                                        QPObject qpObject) {
        //there is no detail
        QL.with(this).w("No Detail for Log On");
        return null;
    }

    @Override
    public Intent getMainViewIntent(Context fromActivity) {
        // The same two values, under the same keys, are put into the bundle in getMainFragment.
        Intent logonIntent = new Intent(fromActivity, LoginActivity.class);
        logonIntent.putExtra("component_id", this.getComponentId());
        logonIntent.putExtra("snapEventAppId", this.getQPQuickEvent().getAppId());
        return logonIntent;
    }

    @Override
    public QMFragment getMainFragment(Bundle bundle) {
        // A caller's bundle is changed in place: its component_id and snapEventAppId entries are
        // overwritten.
        if(bundle == null)
        {
            bundle = new Bundle();
        }
        bundle.putString("component_id", this.getComponentId());
        bundle.putString("snapEventAppId", this.getQPQuickEvent().getAppId());
        QMFragment frag = LoginForComponentWarningFragment.newInstance(bundle);
        return frag;
    }

    @Override
    public Intent getSearchIntent(Context fromActivity) {
        //there is no search
        QL.with(this).w("No Search for Log On");
        return null;
    }

    /**
     * This method return a callback to be used for login
     * @param uiUpdateCallback UI callback to be notified when login is completed.
     * @return A callback for login.
     */
    private QMCallback<Boolean> getLogInCallback(final QMCallback<Boolean> uiUpdateCallback) {
        // Every outcome posts a QPLogOnEvent on the bus before the UI callback runs, so
        // subscribers learn of failures too.
        return new QMCallback<Boolean>() {
            @Override
            public void done(Boolean result, Exception e) {
                if (result) {
                    QPLogOnEvent event = new QPLogOnEvent();
                    event.logInSuccess = true;
                    QPEventBus.getInstance().post(event);
                } else {
                    QPLogOnEvent event = new QPLogOnEvent();
                    event.logInSuccess = false;
                    QPEventBus.getInstance().post(event);
                }
                if (uiUpdateCallback != null) {
                    uiUpdateCallback.done(result, e);
                }
            }
        };
    }

    /**
     * User onDemand method to login to the server.
     * @param completionCallback UI callback to be notified when the logon is completed or failed.
     * @param userName username to login.
     * @param password password to login.
     * @param getUserInfo whether to retrieve user information.
     * @param progressCallback UI callback to be notified of the loading progress.
     */
    public void logOn(QMCallback<Boolean> completionCallback, String userName,
                      String password, Boolean getUserInfo, QMCallback<Integer> progressCallback) {
        // Wrapping the callback makes the bus event fire even when completionCallback is null.
        mNetworkHelper.logOn(getLogInCallback(completionCallback), userName, password, getUserInfo, progressCallback);
    }

    /**
     * Called when the current password has been forgotten by the user.<br/>
     * This method asks the server to send an email to the given email address
     * with retrieved password information.
     * @param completionCallback A callback method when the function completed.
     * @param email Email that the retrieved password will be sent to.
     * @param progressCallback A callback method when download progress has updated.
     */
    public void retrievePassword(QMCallback<Boolean> completionCallback, String email, QMCallback<Integer> progressCallback) {
        // The completion callback is passed on unwrapped, so no QPLogOnEvent is posted for
        // password retrieval.
        mNetworkHelper.forgetPassword(completionCallback, email, progressCallback);
    }
}
