/*
 * Provides an event's sponsor list from local data: both refresh forms are empty, and setup
 * creates the DAO that every list method reads from. The main fragment is the plain list fragment,
 * and this class answers its QPListFragmentInterface calls for data, adapter, layout and menus.
 * Rows come from getListingData through a SponsorRowCursorAdapter with type headers. A row tap
 * opens SponsorDetailsActivity with the row id, and the search menu item opens
 * SponsorSearchActivity.
 */
package com.dralatix.conference.sponsors;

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
import com.dralatix.conference.sponsors.adapter.SponsorRowCursorAdapter;
import com.dralatix.conference.sponsors.dao.SponsorDAO;
import com.dralatix.conference.sponsors.dao.SponsorDAOImpl;
import com.dralatix.conference.sponsors.view.details.SponsorDetailsActivity;
import com.dralatix.conference.sponsors.view.search.SponsorSearchActivity;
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

import dagger.ObjectGraph;

public class QPSponsorsComponent extends QPComponent implements QPListFragmentInterface<QMCursorAdapter, Cursor> {

    /**
     * Created in setup and null until then, so the list methods need setup to have run.
     */
    private SponsorDAO mSponsorDAO;

    public QPSponsorsComponent(Context context, QPQuickEvent quickEvent, ObjectGraph graph) {
        super(context, quickEvent, graph);
    }

    public static String getComponentName() {
        return "Sponsors";
    }

    @Override
    public void setup(Context context) {
        mSponsorDAO = new SponsorDAOImpl(getQPQuickEvent().getQPContext(), getQPQuickEvent().getQPEventLocaleManager());
    }

    @Override
    public void onPostSetup(Context context) {
        super.onPostSetup(context);
    }

    @Override
    public void tearDown() {
    }

    /**
     * This component makes no network request, so both refresh forms do nothing.
     */
    @Override
    public void refresh() {
    }

    @Override
    public void refresh(QMCallback callback) {
    }

    @Override
    public Intent getDetailIntent(Context context, QPObject qpObject) {
        // qpObject is not used; the sponsor to show is added afterwards as the ID extra by
        // getOnListItemClickedIntent.
        Intent intent = new Intent(context, SponsorDetailsActivity.class);
        intent.putExtra("component_id", getComponentId());
        intent.putExtra("activity_title", localer.getString(L.LABEL_DETAILS, context.getString(R.string.LABEL_DETAILS)));
        intent.putExtra("snapEventAppId", getQPQuickEvent().getAppId());
        return intent;
    }

    @Override
    public QMFragment getDetailFragment(Context context, QPObject qpObject) {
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
    public QMFragment getMainFragment(Bundle extras) {
        // A null bundle is replaced so the component and app ids can always be added.
        if (extras == null) {
            extras = new Bundle();
        }
        extras.putString("component_id", getComponentId());
        extras.putString("snapEventAppId", getQPQuickEvent().getAppId());
        // A plain list fragment, with no subclass of its own for sponsors.
        QMFragment fragment = new QPListFragment<QMCursorAdapter, Cursor>();
        fragment.setArguments(extras);
        return fragment;
    }

    @Override
    public Intent getSearchIntent(Context context) {
        // Carries the same two ids as the main view intent.
        Intent intent = new Intent(context, SponsorSearchActivity.class);
        intent.putExtra("component_id", getComponentId());
        intent.putExtra("snapEventAppId", getQPQuickEvent().getAppId());
        return intent;
    }

    public SponsorDAO getSponsorDAO() {
        return mSponsorDAO;
    }

    /*****************************************************************************************
     * QPListFragmentInterface
     *****************************************************************************************/

    @Override
    public Cursor getListData(Context context) {
        return mSponsorDAO.getListingData();
    }

    @Override
    public String getListHeaderMessage(Context context) {
        // Empty-list text keyed LABEL_EMPTY_SPONSORS, given the generic empty-message resource and
        // the component title as further arguments.
        return localer.getString("LABEL_EMPTY_SPONSORS", context.getResources().getString(R.string.Component_emptyMessage), getTitle());
    }

    @Override
    public int getListRowLayout() {
        return R.layout.sponsors_row;
    }

    @Override
    public QMCursorAdapter getListAdapter(Context context, Cursor data) {
        QPStyleSheet styleSheet = getQPQuickEvent().getStyleSheet();
        // The two true flags allow row clicks and turn on the adapter's sponsor-type headers;
        // allowing clicks is what lets a tap reach getOnListItemClickedIntent.
        return new SponsorRowCursorAdapter(context, styleSheet, mSponsorDAO, data, getListRowLayout(), true, true);
    }

    @Override
    public int getListBackgroundResource() {
        return R.drawable.bg_sponsors;
    }

    @Override
    public String getListTitle(Context context) {
        return null;
    }

    @Override
    public LoaderAdapterHelper<QMCursorAdapter, Cursor> getLoaderHelper() {
        return new CursorLoaderHelperImpl();
    }

    @Override
    public Intent getOnListItemClickedIntent(Context context, int position, long id, Cursor data) {
        // Builds the details intent and adds the clicked row's id under ID; for a row with id 12
        // the activity receives ID = 12.
        Intent intent = getDetailIntent(context, null);
        Bundle extras = new Bundle();
        extras.putLong("ID", id);
        intent.putExtras(extras);
        return intent;
    }

    @Override
    public boolean providesOptionsMenu() {
        return true;
    }

    @Override
    public void getOnCreateOptionsMenu(Menu menu, MenuInflater inflater, Cursor data) {
        inflater.inflate(R.menu.list_standard_menu, menu);
    }

    @Override
    public boolean getOnOptionsItemSelected(Context context, MenuItem item, Cursor data) {
        // Only the search item is handled; any other item returns false.
        boolean menuHandled = false;
        switch (item.getItemId()) {
            case R.id.search:
                context.startActivity(getSearchIntent(context));
                menuHandled = true;
                break;
            default:
                break;
        }
        return menuHandled;
    }

    @Override
    public boolean getRegisterForContextMenu() {
        // No context menu is registered, and the two context-menu methods below do nothing.
        return false;
    }

    @Override
    public boolean getOnContextItemSelected(Context context, MenuItem item, Cursor data) {
        return false;
    }

    @Override
    public void getOnCreateContextMenu(Context context, ContextMenu menu, View view, ContextMenu.ContextMenuInfo menuInfo, Cursor data) {
    }

    @Override
    public QPListFragmentInterface getListFragmentInterface() {
        return this;
    }
}
