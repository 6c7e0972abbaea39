/*
 * Supplies the list screen for session attendance: the cursor of sessions the current attendee has
 * attended, the row adapter, the click target, the header text and the background. Data comes from
 * the attendance DAO held by the session attendance component, filtered by the user's attendee id.
 * Rows are drawn by SessionAttendanceRowCursorAdapter, using event and venue DAOs looked up by
 * component name at adapter creation time. The header message follows the component's configured
 * code type, and the list has no options or context menu.
 */
package com.dralatix.conference.sessionattendance;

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
import com.dralatix.conference.events.QPEventsComponent;
import com.dralatix.conference.sessionattendance.adapter.SessionAttendanceRowCursorAdapter;
import com.dralatix.conference.venues.QPVenuesComponent;
import com.dralatix.core.loader.helper.CursorLoaderHelperImpl;
import com.dralatix.core.loader.helper.LoaderAdapterHelper;
import com.dralatix.qmactivity.QPListFragmentInterface;
import com.dralatix.qmstylesheet.QPStyleSheet;
import com.dralatix.quickstart.localization.L;
import com.dralatix.quickstart.localization.Localer;
import com.dralatix.safety2015.R;

public class SessionAttendanceListFragmentImpl implements QPListFragmentInterface<QMCursorAdapter, Cursor> {


    /**
     * Gives access to the DAOs, the quick event and the configured code type; getListData depends
     * on this component having completed onPostSetup.
     */
    private QPSessionAttendanceComponent mSessionAttendanceComponent;

    private Localer localer;
    public SessionAttendanceListFragmentImpl(QPSessionAttendanceComponent component, Localer localer){
        this.localer = localer;
        mSessionAttendanceComponent = component;
    }

    @Override
    public LoaderAdapterHelper<QMCursorAdapter, Cursor> getLoaderHelper() {
        // A fresh helper is returned on each call; none is cached here.
        return new CursorLoaderHelperImpl();
    }

    @Override
    public Cursor getListData(Context ctx) {
        // Queries only rows for the signed-in user's attendee id, so each user sees their own
        // check-ins.
        return mSessionAttendanceComponent.getMySessionAttendanceDAO().getMySessionAttendanceEvents(mSessionAttendanceComponent.getQPQuickEvent().getQPUserManager().getUserAttendeeId());
    }

    @Override
    public QMCursorAdapter getListAdapter(Context ctx, Cursor data) {
        QPStyleSheet styleSheet = mSessionAttendanceComponent.getQPQuickEvent().getStyleSheet();

        // Both components are fetched by name and cast, so rows can resolve event details and
        // venue names.
        QPEventsComponent qpEventsComponent = (QPEventsComponent) mSessionAttendanceComponent.getQPQuickEvent().getQPComponentsByName().get(QPEventsComponent.getComponentName());
        QPVenuesComponent qpVenuesComponent = (QPVenuesComponent) mSessionAttendanceComponent.getQPQuickEvent().getQPComponentsByName().get(QPVenuesComponent.getComponentName());

        // Reuses the events row layout and passes true so list item clicks stay enabled.
        return new SessionAttendanceRowCursorAdapter(ctx, styleSheet, qpEventsComponent.getEventDAO(), qpVenuesComponent.getVenueDAO(), data, getListRowLayout(), true);
    }

    @Override
    public Intent getOnListItemClickedIntent(Context context, int position, long id, Cursor data) {
        // Passes no object, so the detail intent gets the row to show only from the ID extra added
        // below.
        Intent intent = mSessionAttendanceComponent.getDetailIntent(context, null);
        Bundle bundle = new Bundle();
        // The id is the cursor row id the list supplied for the tapped item.
        bundle.putLong("ID", id);
        intent.putExtras(bundle);
        return intent;
    }

    @Override
    public int getListRowLayout() {
        return R.layout.events_row;
    }

    @Override
    public String getListHeaderMessage(Context ctx) {

        // Each branch pairs a locale key with the bundled string of the same name, and both go to
        // localer.getString together.
        L messageLocaleKey;
        String messageStringIdValue;
        // Never null, because the component field starts as both and valueOf either returns a
        // constant or throws.
        QPSessionAttendanceComponent.CODE_TYPE componentCodeInputType = mSessionAttendanceComponent.getComponentCodeInputType();
        // Example: a codeType configured as qr selects the QR-specific text, so the user is told
        // to scan rather than type a PIN.
        switch(componentCodeInputType){
            case both:
                messageLocaleKey = L.LABEL_EMPTY_SESSION_ATTENDANCE_MESSAGE;
                messageStringIdValue = ctx.getString(R.string.LABEL_EMPTY_SESSION_ATTENDANCE_MESSAGE);
                break;
            case qr:
                messageLocaleKey = L.LABEL_EMPTY_SESSION_ATTENDANCE_MESSAGE_QR;
                messageStringIdValue = ctx.getString(R.string.LABEL_EMPTY_SESSION_ATTENDANCE_MESSAGE_QR);
                break;
            case pin:
                messageLocaleKey = L.LABEL_EMPTY_SESSION_ATTENDANCE_MESSAGE_PIN;
                messageStringIdValue = ctx.getString(R.string.LABEL_EMPTY_SESSION_ATTENDANCE_MESSAGE_PIN);
                break;
            // Kept for completeness; the three constants above already cover every value of the
            // enum.
            default:
                messageLocaleKey = L.LABEL_EMPTY_SESSION_ATTENDANCE_MESSAGE;
                messageStringIdValue = ctx.getString(R.string.LABEL_EMPTY_SESSION_ATTENDANCE_MESSAGE);
                break;
        }
        return localer.getString(messageLocaleKey, messageStringIdValue);
    }

    @Override
    public String getListTitle(Context ctx) {
        return localer.getString(L.LABEL_EMPTY_SESSION_ATTENDANCE_TITLE, ctx.getString(R.string.LABEL_EMPTY_SESSION_ATTENDANCE_TITLE));
    }

    @Override
    public int getListBackgroundResource() {
        return R.drawable.bg_session_attendance;
    }


    @Override
    public boolean providesOptionsMenu() {
        // This and the methods below keep the list free of options and context menus, so their
        // handlers are empty or return false.
        return false;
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
    public void getOnCreateContextMenu(Context ctx, ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo, Cursor data) {

    }

    @Override
    public void getOnCreateOptionsMenu(Menu menu, MenuInflater inflater, Cursor data) {

    }

    @Override
    public boolean getOnOptionsItemSelected(Context ctx, MenuItem item, Cursor data) {
        return false;
    }
}
