/*
 * Settings component that shows the user's profile screen and passes profile saves, settings saves
 * and photo changes on to a network helper. It depends on the attendees component: onPostSetup
 * takes the attendee DAO from it and builds the helper, and each save method needs the helper from
 * that step or from setSettingsNetworkHelper. It has no detail or search screen and returns null
 * for those.
 */
package com.dralatix.conference.settings;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.dralatix.conference.attendees.QPAttendeesComponent;
import com.dralatix.conference.attendees.dao.AttendeeDAO;
import com.dralatix.conference.settings.service.SettingsNetworkHelper;
import com.dralatix.conference.settings.service.SettingsNetworkHelperImpl;
import com.dralatix.conference.settings.view.MyProfileFragment;
import com.dralatix.conference.settings.view.MyProfileFragmentActivity;
import com.dralatix.core.database.QPObject;
import com.dralatix.core.tools.log.QL;
import com.dralatix.qmactivity.QMFragment;
import com.dralatix.quickstart.configuration.QMCallback;
import com.dralatix.quickstart.configuration.QPComponent;
import com.dralatix.quickstart.configuration.QPQuickEvent;

import dagger.ObjectGraph;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class QPSettingsComponent extends QPComponent {

    /**
     * Taken from the attendees component in onPostSetup and handed to the network helper.
     */
    private AttendeeDAO mAttendeeDAO;
    /**
     * Performs every save; null until onPostSetup or setSettingsNetworkHelper assigns it.
     */
    private SettingsNetworkHelper mNetworkHelper;

    public QPSettingsComponent(Context context, QPQuickEvent qpSnapEvent, ObjectGraph appObjectGraph) {
        super(context, qpSnapEvent, appObjectGraph);
    }

    public static String getComponentName() {
        return "Settings";
    }

    @Override
    public void setup(Context context) {
    }

    @Override
    public void onPostSetup(Context context) {
        super.onPostSetup(context);

        // The cast and the call below assume the by-name map holds the attendees component, which
        // getDependentComponentNames declares; a missing entry gives null here and the next line
        // throws.
        QPAttendeesComponent attendeesComponent = (QPAttendeesComponent) getQPQuickEvent().getQPComponentsByName().get(
                QPAttendeesComponent.getComponentName());

        mAttendeeDAO = attendeesComponent.getQPAttendeeDAO();

        // The helper is built from the event, its user manager and the attendee DAO, then injected
        // through the app object graph before any save uses it.
        mNetworkHelper = new SettingsNetworkHelperImpl(getQPQuickEvent(), getQPQuickEvent().getQPUserManager(),
                mAttendeeDAO);
        getAppObjectGraph().inject(mNetworkHelper);

    }

    @Override
    public void tearDown() {

    }

    @Override
    protected Set<String> getDependentComponentNames() {
        // Only the attendees component is listed, matching the lookup in onPostSetup.
        Set<String> setOfDependentComponents = new HashSet<String>();
        setOfDependentComponents.add(QPAttendeesComponent.getComponentName());
        return setOfDependentComponents;
    }

    @Override
    public void refresh() {

    }

    @Override
    public void refresh(QMCallback callback) {

    }

    @Override
    public Intent getDetailIntent(Context context, QPObject qpObject) {
        // Settings has no detail screen, so this logs and returns null; callers must handle the
        // null.
        QL.with(this).d("No Detail Intent for Settings");
        return null;
    }

    @Override
    public QMFragment getDetailFragment(Context context, QPObject qpObject) {
        QL.with(this).d("No Detail Fragment for Settings");
        return null;
    }

    @Override
    public Intent getMainViewIntent(Context context) {

        // Opens the profile activity, passing this component's id and the event's app id as
        // extras.
        Intent intent = new Intent(context, MyProfileFragmentActivity.class);
        intent.putExtra("component_id", this.getComponentId());
        intent.putExtra("snapEventAppId", this.getQPQuickEvent().getAppId());
        return intent;

    }

    @Override
    public QMFragment getMainFragment(Bundle bundle) {

        // A null bundle is replaced so the two ids can always be added; existing values under
        // these keys are overwritten.
        if(bundle == null){
            bundle = new Bundle();
        }

        bundle.putString("component_id", this.getComponentId());
        bundle.putString("snapEventAppId", this.getQPQuickEvent().getAppId());
        final QMFragment frag = MyProfileFragment.newInstance(bundle);

        return frag;

    }

    @Override
    public Intent getSearchIntent(Context context) {
        QL.with(this).d("No Search for Settings");
        return null;
    }

    @Deprecated
    public void saveSettings(QMCallback<Boolean> completionCallback, int showEmail, int showPhone, int allowMessage,
                                QMCallback<Integer> progressCallback) {
        // Deprecated; passes the three integer flags to the helper unchanged.
        mNetworkHelper.saveSettings(completionCallback, showEmail, showPhone, allowMessage, progressCallback);
    }

    public void saveMyProfile(final QMCallback<Boolean> completionCallback, final Map<String, String> myProfileInfo,
                              QMCallback<Integer> progressCallback) {

        mNetworkHelper.saveMyProfile(completionCallback, myProfileInfo, progressCallback);
    }

    public void updateMyProfilePhoto(final QMCallback<String> completionCallback, Context cxt,
                                     final String imageEndpointURL, byte[] imageData,
                                     final Map<String, String> map_myProfileInfo, QMCallback<Integer> progressCallback) {

        // Delegates to the helper's uploadMyProfilePhoto with every argument, including the raw
        // image bytes and the profile map.
        mNetworkHelper.uploadMyProfilePhoto(completionCallback, cxt, imageEndpointURL, imageData, map_myProfileInfo, progressCallback);
    }

    public void removeMyProfilePhoto(QMCallback<Boolean> completionCallback, QMCallback<Integer> progressCallback) {
        mNetworkHelper.removeMyProfilePhoto(completionCallback, progressCallback);
    }

    public void setSettingsNetworkHelper(SettingsNetworkHelper settingsHelper) {
        // Replaces the current helper, so later saves go through the given one; a call made before
        // onPostSetup is overwritten when onPostSetup runs.
        mNetworkHelper = settingsHelper;
    }


    public String getPhotoUploadURL() {
        QPAttendeesComponent attendeeComp = ((QPAttendeesComponent) getQPQuickEvent().getQPComponentsByName()
                .get(QPAttendeesComponent.getComponentName()));
        // Unlike onPostSetup, this checks for a missing attendees component and then returns an
        // empty string.
        if (null != attendeeComp) {
            return attendeeComp.getPhotoUploadURL();
        }
        return "";
    }
}
