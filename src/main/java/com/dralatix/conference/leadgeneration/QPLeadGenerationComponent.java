/*
 * Runs lead capture for exhibitors, where each lead is an attendee found by a scanned or typed
 * code. Setup happens in two steps: setup builds the network helper, injects it from the app
 * object graph and creates the list definition; onPostSetup then creates the DAO and reads the
 * codeType and isSync fields of the component. Fetching the list, sending a code and editing a
 * note are passed straight to the network helper. Details open through the Attendees component,
 * which this component declares as a dependency.
 */
package com.dralatix.conference.leadgeneration;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.dralatix.conference.attendees.QPAttendeesComponent;
import com.dralatix.conference.leadgeneration.dao.MyLeadGenerationDAO;
import com.dralatix.conference.leadgeneration.dao.MyLeadGenerationDAOImpl;
import com.dralatix.conference.leadgeneration.service.LeadGenerationNetworkHelper;
import com.dralatix.conference.leadgeneration.service.LeadGenerationNetworkHelperImpl;
import com.dralatix.conference.leadgeneration.view.LeadGenerationListFragment;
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

/**
 * Lead generation for exhibitors: the attendee captures leads by scanning attendees' badges or entering
 * their codes, lists them and keeps a note per lead.
 */
public class QPLeadGenerationComponent extends QPComponent {

    /**
     * Keys of the component's configuration fields that onPostSetup reads.
     */
    private static final String QP_COMPONENT_INPUT_CODE_TYPE = "codeType";
    private static final String QP_COMPONENT_INPUT_IS_SYNC = "isSync";
    private MyLeadGenerationDAO mMyLeadGenerationDAO;
    protected LeadGenerationNetworkHelper mNetworkHelper;
    private LeadGenerationListFragmentImpl mLeadGenerationList;
    /**
     * Stays at both when the codeType field is missing or matches no constant.
     */
    private CODE_TYPE mComponentCodeInputType = CODE_TYPE.both;
    /**
     * Stays false when the isSync field is empty or cannot be read.
     */
    private boolean mIsSync = false;

    public QPLeadGenerationComponent(Context context, QPQuickEvent qpQuickEvent, ObjectGraph appObjectGraph) {
        super(context, qpQuickEvent, appObjectGraph);
    }

    public static String getComponentName() {
        return "Lead Generation";
    }

    @Override
    public void setup(Context context) {
        mNetworkHelper = new LeadGenerationNetworkHelperImpl(getQPQuickEvent());
        // Injection has to follow construction so the helper's injected members are filled before
        // any network call.
        getAppObjectGraph().inject(mNetworkHelper);
        // Built once per setup; getListFragmentInterface returns null until then.
        mLeadGenerationList = new LeadGenerationListFragmentImpl(this, localer);
    }

    @Override
    public void onPostSetup(Context context) {
        super.onPostSetup(context);
        // The DAO is created here rather than in setup, so getMyLeadGenerationDAO returns null
        // until onPostSetup has run.
        mMyLeadGenerationDAO = new MyLeadGenerationDAOImpl(getQPQuickEvent().getQPContext(), getQPQuickEvent().getQPEventLocaleManager());

        // determine lead generation code input type - QR, PIN, or Both
        try {
            // valueOf is case-sensitive: "pin" maps to pin, but "PIN" throws
            // IllegalArgumentException and a null field throws NullPointerException. Both are
            // caught below, keeping the default.
            mComponentCodeInputType = CODE_TYPE.valueOf(getFieldWithKey(QP_COMPONENT_INPUT_CODE_TYPE));
        } catch (Exception e) {
            QL.with(this).d("Unable to parse codeType value from the component - default to 'both' option");
        }

        // determine isSync value from the component
        try {
            String syncValue = getFieldWithKey(QP_COMPONENT_INPUT_IS_SYNC);
            if (!TextUtils.isEmpty(syncValue)) {
                // Only the exact text "true" turns syncing on; "TRUE" or "yes" sets it to false,
                // and an empty field leaves the earlier value.
                mIsSync = syncValue.equals("true");
            }
        } catch (Exception e) {
            QL.with(this).d("Unable to parse isSync value from the component - default to 'false' option");
        }
    }

    /**
     * Attendees is a required component.
     */
    @Override
    protected Set<String> getDependentComponentNames() {
        // Attendees is required because getDetailIntent hands every lead to that component.
        Set<String> dependentComponents = new HashSet<>();
        dependentComponents.add(QPAttendeesComponent.getComponentName());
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
        // Looks the component up by name in the event's component map; this depends on the
        // dependency declared above being present.
        QPComponent attendeesComponent = getQPQuickEvent().getQPComponentsByName().get(QPAttendeesComponent.getComponentName());
        Intent intent = attendeesComponent.getDetailIntent(context, qpObject);
        return intent;
    }

    @Override
    public QMFragment getDetailFragment(Context context, QPObject qpObject) {
        // Details open only as an activity, through getDetailIntent.
        QL.with(this).w("Detail fragment for Lead Generation is currently unsupported. Please use getDetailIntent() instead");
        return null;
    }

    @Override
    public Intent getMainViewIntent(Context context) {
        Intent intent = new Intent(context, QPFragmentActivity.class);
        intent.putExtra("component_id", getComponentId());
        intent.putExtra("snapEventAppId", getQPQuickEvent().getAppId());

        return intent;
    }

    @Override
    public QMFragment getMainFragment(Bundle bundle) {
        // As with the main intent, a caller's bundle is filled in place and a missing one is
        // created.
        if (bundle == null) {
            bundle = new Bundle();
        }
        bundle.putString("component_id", getComponentId());
        bundle.putString("snapEventAppId", getQPQuickEvent().getAppId());
        QMFragment frag = LeadGenerationListFragment.newInstance(bundle);
        return frag;
    }

    @Override
    public Intent getSearchIntent(Context context) {
        // Returns null, so this component offers no search screen.
        QL.with(this).d("Search fragment for Lead Generation is currently unsupported. Please use getDetailIntent() instead");
        return null;
    }

    public MyLeadGenerationDAO getMyLeadGenerationDAO() {
        return mMyLeadGenerationDAO;
    }

    public void getMyLeadGenerations(QMCallback<Boolean> callback) {
        mNetworkHelper.getMyLeadGenerationContacts(callback);
    }

    public void leadGenerate(QMCallback<String> callback, String code) {
        // Sends the scanned or typed code to the helper, always with an empty string as the third
        // argument.
        mNetworkHelper.generateLeadContact(callback, code, "");
    }

    public void editLeadNote(QMCallback<Boolean> callback, String leadGenerationLogId, String note) {
        mNetworkHelper.editMyLeadContactNote(callback, leadGenerationLogId, note);
    }

    public CODE_TYPE getComponentCodeInputType() {
        return mComponentCodeInputType;
    }

    public boolean isSync() {
        return mIsSync;
    }

    @Override
    public QPListFragmentInterface getListFragmentInterface() {
        // Returns the list definition built in setup.
        return mLeadGenerationList;
    }

    @Override
    public boolean isVisible() {
        // Reports visible unconditionally.
        return true;
    }

    // available input options for the lead generation - QR, PIN, or both
    public enum CODE_TYPE {
        /**
         * Constant names are lowercase so that configuration values such as "qr" match valueOf
         * exactly.
         */
        qr, pin, both
    }

}
