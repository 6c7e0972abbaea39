/*
 * Shows a list of the events that are on now, built on the events data, with event details and
 * search handed to the events component. setup must run first: it sets the look-ahead interval to
 * 120 and creates the EventDAOImpl that getListData queries with that interval. A generic
 * QPListFragment hosts the list, and this component returns itself as the list interface. Through
 * it, the component supplies the loader helper, cursor, row adapter, row layout, empty-state texts
 * and background. Tapping a row asks the events component for its detail intent and adds the row
 * id under "ID".
 */
package com.dralatix.conference.whatsonnow;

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
import com.dralatix.conference.events.adapter.EventRowCursorAdapter;
import com.dralatix.conference.events.dao.EventDAO;
import com.dralatix.conference.events.dao.EventDAOImpl;
import com.dralatix.conference.venues.QPVenuesComponent;
import com.dralatix.conference.venues.dao.VenueDAO;
import com.dralatix.core.database.QPObject;
import com.dralatix.core.loader.helper.CursorLoaderHelperImpl;
import com.dralatix.core.loader.helper.LoaderAdapterHelper;
import com.dralatix.core.tools.log.QL;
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

import java.util.HashSet;
import java.util.Set;

public class QPWhatsOnNowComponent extends QPComponent implements QPListFragmentInterface<QMCursorAdapter, Cursor> {
	
	//default dao, can be replaced via setEventDAO
	private EventDAO mEventDAO;
	
	/**
	 * Handed to getEventsWhatsOnNow on each list load. A change made through setPlusTimeInterval
	 * affects the next load, not a cursor already returned.
	 */
	private int plusTimeInterval;
	
	public QPWhatsOnNowComponent(Context c, QPQuickEvent qpSnapEvent, ObjectGraph appObjectGraph) {
		super(c, qpSnapEvent, appObjectGraph);
	}

	public static String getComponentName(){
		return "WhatsOnNow";
	}
	
	@Override
	public void setup(Context context) {
		// 120 is the default window, and setPlusTimeInterval can change it later.
		setPlusTimeInterval(120);

		// This runs on every setup call and overwrites any DAO given to setEventDAO earlier, so a
		// replacement DAO has to be set after setup.
		mEventDAO = new EventDAOImpl(getQPQuickEvent().getQPContext(), getQPQuickEvent().getQPEventLocaleManager());
	}	
	
	@Override
	public void onPostSetup(Context context) {
		super.onPostSetup(context);
	}

	@Override
	public Set<String> getDependentComponentNames() {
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
	public Intent getDetailIntent(Context c, QPObject obj) {
		// Looks up the events component by its registered name and casts it. The result is
		// whatever intent that component builds for the given object.
		QPEventsComponent eventsComp = (QPEventsComponent) getQPQuickEvent().getQPComponentsByName().get(QPEventsComponent.getComponentName());
		Intent intent = eventsComp.getDetailIntent(c, obj);
		return intent;
	}

	@Override
	public QMFragment getDetailFragment(Context c, QPObject obj) {
		QL.with(this).w("Detail fragment for Event is currently unsupported. Please use getDetailIntent() instead");
		return null;
	}

	@Override
	public Intent getMainViewIntent(Context c) {
		Intent intent = new Intent(c, QPFragmentActivity.class);
		intent.putExtra("component_id", getComponentId());
		intent.putExtra("snapEventAppId", getQPQuickEvent().getAppId());
		return intent;
	}
	

	@Override
	public QMFragment getMainFragment(Bundle arg) {
		if(arg == null){
			arg = new Bundle();
		}
		arg.putString("component_id", getComponentId());
		arg.putString("snapEventAppId", getQPQuickEvent().getAppId());
		// The fragment itself is generic. This component returns itself from
		// getListFragmentInterface, and the interface methods below supply the fragment's data,
		// adapter and appearance.
		QMFragment frag = new QPListFragment<QMCursorAdapter, Cursor>();
		frag.setArguments(arg);
		return frag;
	}

	@Override
	public Intent getSearchIntent(Context c) {
		QPEventsComponent eventsComp = (QPEventsComponent) getQPQuickEvent().getQPComponentsByName().get(QPEventsComponent.getComponentName());
		Intent intent = eventsComp.getSearchIntent(c);
		return intent;
	}
	
	/**
	 * Sets the time interval, counted from the current time, used to look up
	 * the events that are on now.
	 */
	public void setPlusTimeInterval(int pti){
		plusTimeInterval = pti;
	}
	
	public int getPlusTimeInterval(){
		return plusTimeInterval;
	}

	
	@Override
	public LoaderAdapterHelper<QMCursorAdapter, Cursor>  getLoaderHelper() {
		return new CursorLoaderHelperImpl();
	}

	@Override
	public Cursor getListData(Context ctx) {
		// mEventDAO must already be set, either by setup or by setEventDAO, before this query
		// runs.
		return mEventDAO.getEventsWhatsOnNow(plusTimeInterval);
	}

	@Override
	public QMCursorAdapter getListAdapter(Context ctx, Cursor data) {
		QPStyleSheet styleSheet = getQPQuickEvent().getStyleSheet();
		// The venues component is optional: when none is registered under its name, the adapter
		// gets a null venue DAO.
		QPVenuesComponent qpVenuesComponent = (QPVenuesComponent)(getQPQuickEvent().getQPComponentsByName().get(QPVenuesComponent.getComponentName()));
		VenueDAO venueDAO = null;
		if(qpVenuesComponent!=null){
			venueDAO = qpVenuesComponent.getVenueDAO();
		}
		// The row layout comes from getListRowLayout, so a subclass that overrides that method
		// also changes the rows this adapter inflates.
		QMCursorAdapter adapter = new EventRowCursorAdapter(ctx, styleSheet, mEventDAO, venueDAO, data, getListRowLayout());
		return adapter;
	}

	@Override
	public Intent getOnListItemClickedIntent(Context ctx, int position, long id, Cursor data) {
		Intent intent = null;
		// The events component receives a null object, so the tapped row is identified only by the
		// "ID" extra, which holds the cursor row id passed in as id. Neither position nor data is
		// read.
		intent = getDetailIntent(ctx, null);
		Bundle bundle = new Bundle();
		bundle.putLong("ID", id);
		intent.putExtras(bundle);
		return intent;
	}

	public void onItemClickAction(Context ctx, long id) {
		Intent intent = null;
		intent = getDetailIntent(ctx, null);
		Bundle bundle = new Bundle();
		bundle.putLong("ID", id);
		intent.putExtras(bundle);
		// Builds the same intent as getOnListItemClickedIntent but starts it immediately on the
		// given context.
		ctx.startActivity(intent);
	}

	@Override
	public int getListRowLayout() {
		return R.layout.events_row;
	}

	@Override
	public String getListHeaderMessage(Context ctx) {
		// Both list texts look up a localized label by key through the inherited localer, passing
		// the bundled string resource as the second argument. The header uses the subtext resource
		// and the title uses the message resource.
		return localer.getString(L.LABEL_EMPTY_WHATS_ON_MESSAGE, ctx.getString(R.string.WhatsOn_emptySubtext));
	}

	@Override
	public String getListTitle(Context ctx) {
		return localer.getString(L.LABEL_EMPTY_WHATS_ON_TITLE, ctx.getString(R.string.WhatsOn_emptyMessage));
	}

	@Override
	public int getListBackgroundResource() {
		return R.drawable.bg_whats_on_now;
	}

	@Override
	public boolean providesOptionsMenu(){
		// No options menu or context menu is offered: the menu creation hooks below add no items,
		// and the selection handlers report every item as unhandled.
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
	
	public void setEventDAO(EventDAO mEventDAO){
		// The replacement takes effect for the next getListData call and the next adapter built,
		// but any cursor or adapter already returned keeps using the old DAO.
		this.mEventDAO = mEventDAO;
	}

	@Override
	public QPListFragmentInterface getListFragmentInterface() {
		return this;
	}
}
