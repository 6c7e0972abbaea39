/*
 * Gives the generic list fragment its contact exchange behavior. The data is a cursor of the
 * current user's exchanged contacts from the component's DAO, and ContactExchangeRowCursorAdapter
 * draws each row using the Attendees component's DAO. A tap opens the Attendees detail screen for
 * the tapped row's id. The title and the empty-list message come from the Localer, with the app's
 * string resources as fallback, and the message changes with the configured code input type.
 * Options and context menus are turned off.
 */
package com.dralatix.conference.contactexchange;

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
import com.dralatix.conference.contactexchange.adapter.ContactExchangeRowCursorAdapter;
import com.dralatix.core.loader.helper.CursorLoaderHelperImpl;
import com.dralatix.core.loader.helper.LoaderAdapterHelper;
import com.dralatix.qmactivity.QPListFragmentInterface;
import com.dralatix.qmstylesheet.QPStyleSheet;
import com.dralatix.quickstart.localization.L;
import com.dralatix.quickstart.localization.Localer;
import com.dralatix.safety2015.R;

public class ContactExchangeListFragmentImpl implements QPListFragmentInterface<QMCursorAdapter, Cursor> {

    /**
     * The owning component. Its DAO is only created in onPostSetup, so getListData dereferences
     * null if it runs before that.
     */
    private QPContactExchangeComponent mContactExchangeComponent;
    private Localer mLocaler;

    public ContactExchangeListFragmentImpl(QPContactExchangeComponent component, Localer localer) {
        this.mLocaler = localer;
        mContactExchangeComponent = component;
    }


    @Override
    public LoaderAdapterHelper<QMCursorAdapter, Cursor> getLoaderHelper() {
        return new CursorLoaderHelperImpl();
    }

    @Override
    public Cursor getListData(Context ctx) {
        // The contacts are filtered by the attendee id that the user manager holds for the current
        // user.
        return mContactExchangeComponent.getMyContactExchangeDAO().getMyContactExchangeContacts(mContactExchangeComponent.getQPQuickEvent().getQPUserManager().getUserAttendeeId());
    }

    @Override
    public QMCursorAdapter getListAdapter(Context ctx, Cursor data) {
        QPStyleSheet styleSheet = mContactExchangeComponent.getQPQuickEvent().getStyleSheet();
        // The component declares Attendees as a required dependency. If the map has no entry for
        // it, the next line throws NullPointerException.
        QPAttendeesComponent qpAttendeesComponent = (QPAttendeesComponent) mContactExchangeComponent.getQPQuickEvent().getQPComponentsByName().get(QPAttendeesComponent.getComponentName());
        return new ContactExchangeRowCursorAdapter(ctx, styleSheet, qpAttendeesComponent.getQPAttendeeDAO(), qpAttendeesComponent, data, getListRowLayout(), true);
    }

    @Override
    public Intent getOnListItemClickedIntent(Context context, int position, long id, Cursor data) {
        // The detail intent is built from the Attendees component with no object, so the row is
        // identified only by the "ID" extra, which holds the cursor row id.
        Intent intent = mContactExchangeComponent.getDetailIntent(context, null);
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
        // This is never null, because the field starts as both and is only replaced when valueOf
        // succeeds. The qr and pin types get their own messages, while both and any other value
        // share the general one.
        QPContactExchangeComponent.CODE_TYPE componentCodeInputType = mContactExchangeComponent.getComponentCodeInputType();
        String res;
        switch (componentCodeInputType) {
            case both:
                res = mLocaler.getString(L.LABEL_EMPTY_CONTACT_EXCHANGE_MESSAGE, ctx.getString(R.string.LABEL_EMPTY_CONTACT_EXCHANGE_MESSAGE));
                break;
            case qr:
                res = mLocaler.getString(L.LABEL_EMPTY_CONTACT_EXCHANGE_MESSAGE_QR, ctx.getString(R.string.LABEL_EMPTY_CONTACT_EXCHANGE_MESSAGE_QR));
                break;
            case pin:
                res = mLocaler.getString(L.LABEL_EMPTY_CONTACT_EXCHANGE_MESSAGE_PIN, ctx.getString(R.string.LABEL_EMPTY_CONTACT_EXCHANGE_MESSAGE_PIN));
                break;
            default:
                res = mLocaler.getString(L.LABEL_EMPTY_CONTACT_EXCHANGE_MESSAGE, ctx.getString(R.string.LABEL_EMPTY_CONTACT_EXCHANGE_MESSAGE));
                break;
        }
        return res;
    }

    @Override
    public String getListTitle(Context ctx) {
        // The title uses the empty-list title key, with the string resource of the same name as
        // fallback.
        return mLocaler.getString(L.LABEL_EMPTY_CONTACT_EXCHANGE_TITLE, ctx.getString(R.string.LABEL_EMPTY_CONTACT_EXCHANGE_TITLE));
    }

    @Override
    public int getListBackgroundResource() {
        return R.drawable.bg_contact_exchange;
    }

    @Override
    public boolean providesOptionsMenu() {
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
