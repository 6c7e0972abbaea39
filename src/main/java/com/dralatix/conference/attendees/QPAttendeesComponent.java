/*
 * Wires the attendees feature into the event. setup creates the attendee data access object, and
 * the factory methods build intents and fragments for the attendee list, an attendee's details and
 * search. The component itself serves as the list fragment's interface, supplying data, adapter,
 * row layout, header text and the options menu. Every intent and fragment it builds carries the
 * component id and the event's app id. It also decides whether an attendee's message button is
 * shown, using the messaging component and the user manager.
 */
package com.dralatix.conference.attendees;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;

import com.dralatix.adapter.QMCursorAdapter;
import com.dralatix.common.QMBundleKeys;
import com.dralatix.conference.attendees.adapter.AttendeeRowCursorAdapter;
import com.dralatix.conference.attendees.dao.AttendeeDAO;
import com.dralatix.conference.attendees.dao.AttendeeDAOImpl;
import com.dralatix.conference.attendees.model.QPAttendee;
import com.dralatix.conference.attendees.view.details.AttendeeDetailsFragmentActivity;
import com.dralatix.conference.attendees.view.details.AttendeeDetailsWithPhotoFragment;
import com.dralatix.conference.attendees.view.search.AttendeeSearchActivity;
import com.dralatix.conference.messaging.QPMessagingComponent;
import com.dralatix.core.database.QPObject;
import com.dralatix.core.loader.helper.CursorLoaderHelperImpl;
import com.dralatix.core.loader.helper.LoaderAdapterHelper;
import com.dralatix.qmactivity.QMFragment;
import com.dralatix.qmactivity.QPFragmentActivity;
import com.dralatix.qmactivity.QPListFragment;
import com.dralatix.qmactivity.QPListFragmentInterface;
import com.dralatix.qmstylesheet.QPStyleSheet;
import com.dralatix.quickstart.configuration.QMCallback;
import com.dralatix.quickstart.configuration.QPComponent;
import com.dralatix.quickstart.configuration.QPQuickEvent;
import com.dralatix.quickstart.localization.L;
import com.dralatix.safety2015.R;
import com.dralatix.utility.TextUtility;

import dagger.ObjectGraph;

public class QPAttendeesComponent extends QPComponent implements QPListFragmentInterface<QMCursorAdapter, Cursor> {

    /**
     * Component field holding the address the profile photo of the user is uploaded to.
     */
    public static final String PHOTO_UPLOAD_URL_KEY = "photoUploadURL";

    /**
     * Stays null until setup runs; getListData and getListAdapter use it, so setup must come
     * first.
     */
    private AttendeeDAO mAttendeeDAO;

    public QPAttendeesComponent(Context ctx, QPQuickEvent qpSnapEvent, ObjectGraph objectGraph) {
        super(ctx, qpSnapEvent, objectGraph);
    }

    public static String getComponentName() {
        return "Attendees";
    }

    @Override
    public void setup(Context ctx) {
        mAttendeeDAO = new AttendeeDAOImpl(getQPQuickEvent().getQPContext(), getQPQuickEvent().getQPEventLocaleManager(),
                getQPQuickEvent());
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

    /**
     * getOnListItemClickedIntent calls this with a null object and adds the row id itself. When an
     * object is given, its getId() value goes into the "ID" extra.
     */
    @Override
    public Intent getDetailIntent(Context ctx, QPObject qpObject) {
        Intent intent = new Intent(ctx, AttendeeDetailsFragmentActivity.class);
        intent.putExtra("component_id", getComponentId());
        // The title is looked up through the localizer, with the app's string resource as the
        // fallback.
        intent.putExtra("activity_title", localer.getString(L.LABEL_DETAILS, ctx.getString(R.string.LABEL_DETAILS)));
        intent.putExtra("snapEventAppId", getQPQuickEvent().getAppId());
        if (qpObject != null) {
            intent.putExtra("ID", qpObject.getId());
        }
        return intent;
    }

    /**
     * The object must be a QPAttendee. The fragment is keyed by attendee id rather than row id,
     * and the ids are added to the arguments bundle that newInstance is expected to have created.
     */
    @Override
    public QMFragment getDetailFragment(Context ctx, QPObject qpObject) {
        QPAttendee attendee = (QPAttendee) qpObject;
        QMFragment frag = AttendeeDetailsWithPhotoFragment.newInstance(attendee.getAttendeeId());
        Bundle bundle = frag.getArguments();
        bundle.putString("component_id", getComponentId());
        bundle.putString("snapEventAppId", getQPQuickEvent().getAppId());
        return frag;
    }

    @Override
    public Intent getMainViewIntent(Context ctx) {
        Intent intent = new Intent(ctx, QPFragmentActivity.class);
        intent.putExtra("component_id", getComponentId());
        intent.putExtra("snapEventAppId", getQPQuickEvent().getAppId());
        return intent;
    }

    @Override
    public QMFragment getMainFragment(Bundle bundle) {
        // A null bundle is replaced so the ids can always be added. A caller's bundle is changed
        // in place and keeps its own entries.
        if (bundle == null) {
            bundle = new Bundle();
        }
        bundle.putString("component_id", getComponentId());
        bundle.putString("snapEventAppId", getQPQuickEvent().getAppId());
        // The generic list fragment pairs with this component, which implements
        // QPListFragmentInterface and returns itself from getListFragmentInterface.
        QMFragment frag = new QPListFragment<QMCursorAdapter, Cursor>();
        frag.setArguments(bundle);
        return frag;
    }

    @Override
    public Intent getSearchIntent(Context ctx) {
        Intent intent = new Intent(ctx, AttendeeSearchActivity.class);
        intent.putExtra("component_id", getComponentId());
        intent.putExtra("snapEventAppId", getQPQuickEvent().getAppId());
        return intent;
    }

    /*****************************************************************************************
     * Attendees Component specific PUBLIC methods
     *****************************************************************************************/

    public AttendeeDAO getQPAttendeeDAO() {
        return mAttendeeDAO;
    }

    public String getPhotoUploadURL() {
        // A missing field gives an empty string, so callers never receive null.
        String url = getFieldWithKey(PHOTO_UPLOAD_URL_KEY);
        return url == null ? "" : url;
    }

    /**
     * Shows the message button when the attendee can be messaged by the user (the event has Messaging, the
     * attendee allows messages and is not the user), and makes it open a new message to the attendee;
     * hides it otherwise.
     */
    public void setMessageAttendeeButtonOnClickListener(final Context ctx, View messageButton, final QPAttendee attendee) {
        final QPMessagingComponent messagingComponent = (QPMessagingComponent) getQPQuickEvent().getQPComponentsByName()
                .get(QPMessagingComponent.getComponentName());
        String userAttendeeId = getQPQuickEvent().getQPUserManager().getUserAttendeeId();
        // This is true on the user's own profile, which never gets a message button.
        boolean isUser = userAttendeeId.equals(attendee.getAttendeeId());

        // Each hidden case also clears the click listener, so a button reused for another attendee
        // does not keep an older listener.
        if (messagingComponent == null || isUser || !attendee.getAllowMessage()) {
            TextUtility.setViewVisibility(messageButton, View.GONE);
            messageButton.setOnClickListener(null);
            return;
        }

        TextUtility.setViewVisibility(messageButton, View.VISIBLE);
        messageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent;
                // Login is checked at click time, not when the button is set up. A logged-out user
                // is sent to the log-on screen flagged as a login request, keeping the component
                // id already in that intent.
                if (!getQPQuickEvent().getQPUserManager().getUserLoggedIn()) {
                    intent = getQPQuickEvent().getQPUserManager().getLogOnView();
                    Bundle bundle = new Bundle();
                    bundle.putBoolean(QMBundleKeys.APPLICATION_START_REQUEST_FOR_LOGIN, true);
                    bundle.putString("component_id", intent.getStringExtra("component_id"));
                    intent.putExtras(bundle);
                } else {
                    intent = messagingComponent.getComposeMessageIntent(ctx);
                    // The compose screen receives both the display name and the attendee id of the
                    // recipient.
                    intent.putExtra(QMBundleKeys.MESSAGE_TO, attendee.getFullName());
                    intent.putExtra(QMBundleKeys.MESSAGE_TO_ATTENDEE_ID, attendee.getAttendeeId());
                }
                ctx.startActivity(intent);
            }
        });
    }

    /*****************************************************************************************
     * QPListFragmentInterface
     *****************************************************************************************/

    @Override
    public int getListBackgroundResource() {
        return R.drawable.bg_attendees;
    }

    @Override
    public LoaderAdapterHelper<QMCursorAdapter, Cursor> getLoaderHelper() {
        // Each call returns a new helper.
        return new CursorLoaderHelperImpl();
    }

    @Override
    public Cursor getListData(Context ctx) {
        return mAttendeeDAO.getListingData();
    }

    @Override
    public QMCursorAdapter getListAdapter(Context ctx, Cursor data) {
        QPStyleSheet styleSheet = getQPQuickEvent().getStyleSheet();
        return new AttendeeRowCursorAdapter(ctx, mAttendeeDAO, styleSheet, this, data, getListRowLayout(), true);
    }

    @Override
    public Intent getOnListItemClickedIntent(Context ctx, int position, long id, Cursor data) {
        // The clicked row id goes into the "ID" extra, which getDetailIntent left unset because no
        // object was given.
        Intent intent = getDetailIntent(ctx, null);
        Bundle bundle = new Bundle();
        bundle.putLong("ID", id);
        intent.putExtras(bundle);
        return intent;
    }

    @Override
    public int getListRowLayout() {
        return R.layout.attendees_row;
    }

    @Override
    public String getListHeaderMessage(Context ctx) {
        // The empty-list message is built from the localized text with the component title filled
        // in.
        return localer.getString("LABEL_EMPTY_ATTENDEES", ctx.getString(R.string.LABEL_EMPTY_ATTENDEES), getTitle());
    }

    @Override
    public String getListTitle(Context ctx) {
        return null;
    }

    @Override
    public boolean providesOptionsMenu() {
        // Enabling the options menu is what makes the search item available;
        // getOnOptionsItemSelected handles it.
        return true;
    }

    @Override
    public boolean getRegisterForContextMenu() {
        return false;
    }

    @Override
    public boolean getOnContextItemSelected(Context ctx, MenuItem item, Cursor data) {
        return false;
    }

    @Override
    public void getOnCreateContextMenu(Context ctx, ContextMenu menu, View view, ContextMenu.ContextMenuInfo menuInfo, Cursor data) {
    }

    @Override
    public void getOnCreateOptionsMenu(Menu menu, MenuInflater inflater, Cursor data) {
        inflater.inflate(R.menu.list_standard_menu, menu);
    }

    @Override
    public boolean getOnOptionsItemSelected(Context ctx, MenuItem item, Cursor data) {
        boolean menuHandled = false;
        // Only the search item is handled, and returning false for any other item leaves it to the
        // caller.
        switch (item.getItemId()) {
            case R.id.search:
                ctx.startActivity(getSearchIntent(ctx));
                menuHandled = true;
                break;
            default:
                break;
        }
        return menuHandled;
    }

    @Override
    public QPListFragmentInterface getListFragmentInterface() {
        return this;
    }
}
