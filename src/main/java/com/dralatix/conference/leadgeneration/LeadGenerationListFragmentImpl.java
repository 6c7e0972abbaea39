/*
 * Supplies the contents of the lead list to a generic list fragment: the lead contacts of the
 * current user's attendee id, shown with the attendee row adapter and layout. The adapter borrows
 * the attendees component, looked up by name among the event's components. A tap opens the lead
 * component's detail intent carrying the row id. The empty-state texts depend on how codes are
 * entered. Both menus are turned off, and their callbacks do nothing.
 */
package com.dralatix.conference.leadgeneration;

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
import com.dralatix.conference.attendees.QPAttendeesComponent;
import com.dralatix.conference.attendees.adapter.AttendeeRowCursorAdapter;
import com.dralatix.core.loader.helper.CursorLoaderHelperImpl;
import com.dralatix.core.loader.helper.LoaderAdapterHelper;
import com.dralatix.qmactivity.QPListFragmentInterface;
import com.dralatix.qmstylesheet.QPStyleSheet;
import com.dralatix.quickstart.localization.Localer;
import com.dralatix.safety2015.R;

public class LeadGenerationListFragmentImpl implements QPListFragmentInterface<QMCursorAdapter, Cursor> {

    private QPLeadGenerationComponent mLeadGenerationComponent;
    private Localer mLocaler;

    public LeadGenerationListFragmentImpl(QPLeadGenerationComponent component, Localer localer) {
        this.mLocaler = localer;
        mLeadGenerationComponent = component;
    }


    @Override
    public LoaderAdapterHelper<QMCursorAdapter, Cursor> getLoaderHelper() {
        return new CursorLoaderHelperImpl();
    }

    @Override
    public Cursor getListData(Context ctx) {
        // The contacts are filtered by the attendee id that the event's user manager holds for the
        // current user.
        return mLeadGenerationComponent.getMyLeadGenerationDAO().getMyLeadGenerationContacts(mLeadGenerationComponent.getQPQuickEvent().getQPUserManager().getUserAttendeeId());
    }

    @Override
    public QMCursorAdapter getListAdapter(Context ctx, Cursor data) {
        QPStyleSheet styleSheet = mLeadGenerationComponent.getQPQuickEvent().getStyleSheet();
        // Looked up by name; the cast and the DAO call below need the attendees component to be
        // configured for the event.
        QPAttendeesComponent qpAttendeesComponent = (QPAttendeesComponent) mLeadGenerationComponent.getQPQuickEvent().getQPComponentsByName().get(QPAttendeesComponent.getComponentName());
        // Lead rows reuse the attendee row adapter, which reads through the attendee DAO with the
        // event's style sheet and this class's row layout.
        return new AttendeeRowCursorAdapter(ctx, qpAttendeesComponent.getQPAttendeeDAO(), styleSheet, qpAttendeesComponent, data, getListRowLayout(), true);
    }

    @Override
    public Intent getOnListItemClickedIntent(Context context, int position, long id, Cursor data) {
        // No record is passed to getDetailIntent; the detail screen receives the tapped row's id
        // instead.
        Intent intent = mLeadGenerationComponent.getDetailIntent(context, null);
        Bundle bundle = new Bundle();
        // The id goes under the plain key "ID", not a QMBundleKeys constant, so the detail screen
        // must read that exact key.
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
        QPLeadGenerationComponent.CODE_TYPE componentCodeInputType = mLeadGenerationComponent.getComponentCodeInputType();
        String res;
        // qr and pin each get their own message, while both and any other type share the general
        // one. Each is looked up by key in the localizer, with the string resource as fallback.
        switch (componentCodeInputType) {
            case qr:
                res = mLocaler.getString("LABEL_EMPTY_LEAD_GENERATION_MESSAGE_QR", ctx.getString(R.string.lead_EmptyMessageQR));
                break;
            case pin:
                res = mLocaler.getString("LABEL_EMPTY_LEAD_GENERATION_MESSAGE_PIN", ctx.getString(R.string.lead_EmptyMessagePin));
                break;
            case both:
            default:
                res = mLocaler.getString("LABEL_EMPTY_LEAD_GENERATION_MESSAGE", ctx.getString(R.string.lead_EmptyMessage));
                break;
        }
        return res;
    }

    @Override
    public String getListTitle(Context ctx) {
        // The empty-state title label also serves as the list title.
        return mLocaler.getString("LABEL_EMPTY_LEAD_GENERATION_TITLE", ctx.getString(R.string.lead_EmptyTitle));
    }

    @Override
    public int getListBackgroundResource() {
        return R.drawable.bg_lead_generation;
    }

    @Override
    public boolean providesOptionsMenu() {
        // With the options and context menus off, the callbacks below keep no-op answers: false
        // for handled and nothing added to menus.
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
