/*
 * Ties session check-in to an app's component framework: it reads the check-in code type from the
 * component's configuration, lists the current attendee's attended sessions and sends check-in
 * codes over the network. setup builds the network helper and the list-fragment interface, and
 * onPostSetup later fills in the event and attendance DAOs and the code type. The list interface
 * reads the attendance DAO through this component, so list data is only available once onPostSetup
 * has run. Detail screens are delegated to the events component, which getDependentComponentNames
 * declares as a dependency.
 */
package com.dralatix.conference.sessionattendance;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.dralatix.conference.events.QPEventsComponent;
import com.dralatix.conference.events.dao.EventDAO;
import com.dralatix.conference.sessionattendance.dao.MySessionAttendanceDAO;
import com.dralatix.conference.sessionattendance.dao.MySessionAttendanceDAOImpl;
import com.dralatix.conference.sessionattendance.service.SessionAttendanceNetworkHelper;
import com.dralatix.conference.sessionattendance.service.SessionAttendanceNetworkHelperImpl;
import com.dralatix.conference.sessionattendance.view.SessionAttendanceListFragment;
import com.dralatix.core.database.QPObject;
import com.dralatix.core.tools.log.QL;
import com.dralatix.qmactivity.QMFragment;
import com.dralatix.qmactivity.QPFragmentActivity;
import com.dralatix.qmactivity.QPListFragmentInterface;
import com.dralatix.quickstart.configuration.QMCallback;
import com.dralatix.quickstart.configuration.QPComponent;
import com.dralatix.quickstart.configuration.QPQuickEvent;

import dagger.ObjectGraph;

import java.util.HashSet;
import java.util.Set;

public class QPSessionAttendanceComponent extends QPComponent {

    public QPSessionAttendanceComponent(Context context, QPQuickEvent quickEvent, ObjectGraph appObjectGraph) {
        super(context, quickEvent, appObjectGraph);
    }

    public static String getComponentName() {
        return "Session Attendance";
    }


    /**
     * Which code entry this component accepts; the names are matched exactly against the
     * configured codeType string.
     */
    public enum CODE_TYPE {
        qr,
        pin,
        both
    }
    private static final String QP_COMPONENT_INPUT_CODE_TYPE = "codeType";

    /**
     * Stays both unless onPostSetup parses a valid configured value.
     */
    private CODE_TYPE mComponentCodeInputType = CODE_TYPE.both;

    private SessionAttendanceNetworkHelper mNetworkHelper;

    private EventDAO mEventDAO;

    private MySessionAttendanceDAO mMySessionAttendanceDAO;

    /**
     * Created in setup and handed out by getListFragmentInterface.
     */
    private SessionAttendanceListFragmentImpl mSessionAttendanceList;


    @Override
    public void setup(Context context) {
        mNetworkHelper = new SessionAttendanceNetworkHelperImpl(getQPQuickEvent());
        // Fills the helper's injected members from the app-wide graph before any check-in or
        // attendance request uses it.
        getAppObjectGraph().inject(mNetworkHelper);
        // Passes the localer inherited from the base component, so list titles and messages share
        // this component's localization.
        mSessionAttendanceList = new SessionAttendanceListFragmentImpl(this, localer);
    }

    @Override
    public void onPostSetup(Context context) {
        super.onPostSetup(context);
        // Looks the events component up by its registered name; if it is absent, mEventDAO stays
        // null and getEventDAO returns null.
        QPEventsComponent eventsComponent = (QPEventsComponent) getQPQuickEvent().getQPComponentsByName().get(QPEventsComponent.getComponentName());
        if (eventsComponent != null) {
            mEventDAO = eventsComponent.getEventDAO();
        }

        // Built here rather than in setup, so getMySessionAttendanceDAO returns null until
        // onPostSetup has run.
        mMySessionAttendanceDAO = new MySessionAttendanceDAOImpl(getQPQuickEvent().getQPContext(), getQPQuickEvent().getQPEventLocaleManager());

        try{
            // valueOf is case-sensitive and rejects null: "pin" gives pin, but "PIN", an unknown
            // word or a missing field throws, and the catch leaves the default.
            mComponentCodeInputType = CODE_TYPE.valueOf(getFieldWithKey(QP_COMPONENT_INPUT_CODE_TYPE));
        }catch(Exception e){
            QL.with(this).d("Unable to parse codeType value from the component - default to 'both' option");
        }
    }

    @Override
    protected Set<String> getDependentComponentNames() {
        Set<String> dependentComponents = new HashSet<String>();
        dependentComponents.add(QPEventsComponent.getComponentName());
        return dependentComponents;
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
    public Intent getDetailIntent(Context context, QPObject qpObject) {
        // Opening a session reuses the events component's detail screen for the given object.
        QPComponent eventsComponent = getQPQuickEvent().getQPComponentsByName().get(QPEventsComponent.getComponentName());
        Intent intent = eventsComponent.getDetailIntent(context, qpObject);
        return intent;
    }

    @Override
    public QMFragment getDetailFragment(Context context, QPObject qpObject) {
        QL.with(this).w("Detail fragment for Session Attendance is currently unsupported. Please use getDetailIntent() instead");
        return null;
    }

    @Override
    public Intent getMainViewIntent(Context context) {
        // Both extras identify this component and the app, so the host activity can rebuild the
        // matching main fragment.
        Intent intent = new Intent(context, QPFragmentActivity.class);
        intent.putExtra("component_id", getComponentId());
        intent.putExtra("snapEventAppId", getQPQuickEvent().getAppId());
        return intent;
    }

    @Override
    public QMFragment getMainFragment(Bundle bundle) {
        // A caller's bundle is changed in place, and any existing component_id or snapEventAppId
        // entries are overwritten.
        if (bundle == null) {
            bundle = new Bundle();
        }
        bundle.putString("component_id", getComponentId());
        bundle.putString("snapEventAppId", getQPQuickEvent().getAppId());
        QMFragment frag = SessionAttendanceListFragment.newInstance(bundle);
        return frag;
    }

    @Override
    public boolean isVisible() {
        return true;
    }

    @Override
    public Intent getSearchIntent(Context context) {
        QL.with(this).d("Search fragment for Session Attendance is currently unsupported. Please use getDetailIntent() instead");
        return null;
    }

    public MySessionAttendanceDAO getMySessionAttendanceDAO(){
        return mMySessionAttendanceDAO;
    }

    public EventDAO getEventDAO(){
        return mEventDAO;
    }

    /**
     * Result comes back asynchronously through the callback; no local state changes here.
     */
    public void getSessionAttendance(QMCallback<Boolean> callback) {
        mNetworkHelper.getCheckedInEvents(callback);
    }

    /**
     * The code is passed on as given; validation and the result string are left to the network
     * helper.
     */
    public void validateAndSendSessionCheckIn(QMCallback<String> callback, String code){
        mNetworkHelper.checkIn(callback, code);
    }

    public CODE_TYPE getComponentCodeInputType() {
        return mComponentCodeInputType;
    }

    /*
    QPListFragmentInterface
     */

    @Override
    public QPListFragmentInterface getListFragmentInterface() {
        return mSessionAttendanceList;
    }

}
