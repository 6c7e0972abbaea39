/*
 * Configures the contact exchange feature for one event. setup creates the network helper, injects
 * it from the app object graph and creates the list helper. onPostSetup then creates the DAO and
 * reads the codeType and isSync fields, so DAO-backed calls only work after it runs. Detail
 * screens come from the Attendees component, which is declared as a dependency. The main view runs
 * ContactExchangeListFragment, and the network methods hand their calls straight to the helper.
 */
package com.dralatix.conference.contactexchange;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.dralatix.conference.attendees.QPAttendeesComponent;
import com.dralatix.conference.contactexchange.dao.MyContactExchangeDAO;
import com.dralatix.conference.contactexchange.dao.MyContactExchangeDAOImpl;
import com.dralatix.conference.contactexchange.service.ContactExchangeNetworkHelper;
import com.dralatix.conference.contactexchange.service.ContactExchangeNetworkHelperImpl;
import com.dralatix.conference.contactexchange.view.ContactExchangeListFragment;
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

public class QPContactExchangeComponent extends QPComponent {

    /**
     * These are keys of the component's configuration fields, read in onPostSetup.
     */
    private static final String QP_COMPONENT_INPUT_CODE_TYPE = "codeType";
    private static final String QP_COMPONENT_INPUT_IS_SYNC = "isSync";
    private MyContactExchangeDAO mMyContactExchangeDAO;
    protected ContactExchangeNetworkHelper mNetworkHelper;
    private ContactExchangeListFragmentImpl mContactExchangeList;
    /**
     * The defaults both and false stay in place when a field is missing or cannot be parsed.
     */
    private CODE_TYPE mComponentCodeInputType = CODE_TYPE.both;
    private boolean mIsSync = false;

    public QPContactExchangeComponent(Context context, QPQuickEvent qpQuickEvent, ObjectGraph appObjectGraph) {
        super(context, qpQuickEvent, appObjectGraph);
    }

    public static String getComponentName() {
        return "Contact Exchange";
    }

    @Override
    public void setup(Context context) {
        mNetworkHelper = new ContactExchangeNetworkHelperImpl(getQPQuickEvent());
        // Injection happens here, before any network method can use the helper.
        getAppObjectGraph().inject(mNetworkHelper);
        mContactExchangeList = new ContactExchangeListFragmentImpl(this, localer);
    }

    @Override
    public void onPostSetup(Context context) {
        super.onPostSetup(context);
        mMyContactExchangeDAO = new MyContactExchangeDAOImpl(getQPQuickEvent().getQPContext(), getQPQuickEvent().getQPEventLocaleManager());

        // determine contact exchange code input type - QR, PIN, or Both
        try {
            // Enum.valueOf matches names exactly and throws on unknown names or null. For example,
            // "qr" selects qr, while "QR" or a missing key leaves the type as both.
            mComponentCodeInputType = CODE_TYPE.valueOf(getFieldWithKey(QP_COMPONENT_INPUT_CODE_TYPE));
        } catch (Exception e) {
            QL.with(this).d("Unable to parse codeType value from the component - default to 'both' option");
        }

        // determine isSync value from the component
        try {
            String syncValue = getFieldWithKey(QP_COMPONENT_INPUT_IS_SYNC);
            if (!TextUtils.isEmpty(syncValue)) {
                // Only the exact text "true" enables sync, so "TRUE" or "yes" set it to false. An
                // empty or null value keeps the current default.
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
        // The Attendees component is looked up by name on every call. If it is missing, the next
        // line throws NullPointerException.
        QPComponent attendeesComponent = getQPQuickEvent().getQPComponentsByName().get(QPAttendeesComponent.getComponentName());
        Intent intent = attendeesComponent.getDetailIntent(context, qpObject);
        return intent;
    }

    @Override
    public QMFragment getDetailFragment(Context context, QPObject qpObject) {
        QL.with(this).w("Detail fragment for Contact Exchange is currently unsupported. Please use getDetailIntent() instead");
        return null;
    }

    @Override
    public Intent getMainViewIntent(Context context) {
        // The activity receives the same component_id and snapEventAppId values that
        // getMainFragment puts into the fragment arguments.
        Intent intent = new Intent(context, QPFragmentActivity.class);
        intent.putExtra("component_id", getComponentId());
        intent.putExtra("snapEventAppId", getQPQuickEvent().getAppId());

        return intent;
    }

    @Override
    public QMFragment getMainFragment(Bundle bundle) {
        // A bundle passed in by the caller is changed in place: any existing component_id and
        // snapEventAppId values are overwritten.
        if (bundle == null) {
            bundle = new Bundle();
        }
        bundle.putString("component_id", getComponentId());
        bundle.putString("snapEventAppId", getQPQuickEvent().getAppId());
        QMFragment frag = ContactExchangeListFragment.newInstance(bundle);
        return frag;
    }

    @Override
    public Intent getSearchIntent(Context context) {
        QL.with(this).d("Search fragment for Contact Exchange is currently unsupported. Please use getDetailIntent() instead");
        return null;
    }

    public MyContactExchangeDAO getMyContactExchangeDAO() {
        return mMyContactExchangeDAO;
    }

    public void getMyContactExchanges(QMCallback<Boolean> callback) {
        mNetworkHelper.getMyExchangedContacts(callback);
    }

    public void exchangeContact(QMCallback<String> callback, String code) {
        // The helper's third argument is always an empty string.
        mNetworkHelper.exchangeContact(callback, code, "");
    }

    public void editContactNote(QMCallback<Boolean> callback, String contactExchangeLogId, String note) {
        mNetworkHelper.editMyExchangedContactNote(callback, contactExchangeLogId, note);
    }

    public CODE_TYPE getComponentCodeInputType() {
        return mComponentCodeInputType;
    }

    public boolean isSync() {
        return mIsSync;
    }

    @Override
    public QPListFragmentInterface getListFragmentInterface() {
        // This stays null until setup has run.
        return mContactExchangeList;
    }

    @Override
    public boolean isVisible() {
        // The component is always visible, whatever its configuration says.
        return true;
    }

    // available input options for the contact exchange - QR, PIN, or both
    public enum CODE_TYPE {
        /**
         * The constant names are lower case because onPostSetup maps the configured codeType text
         * onto them with valueOf, which matches names exactly.
         */
        qr, pin, both
    }

}
