/*
 * Lists the sessions that accept questions and sends questions about them. setup creates the
 * network helper and injects its dependencies. onPostSetup then takes the event and venue DAOs
 * from the Events and Venues components, which getDependentComponentNames declares. Through
 * QPListFragmentInterface, the component supplies the list fragment's cursor, row adapter and
 * click intent, plus an options menu whose search item opens the search screen. sendSessionQA
 * needs setup to have run first, and getListData needs onPostSetup to have run first.
 */
package com.dralatix.conference.sessionqa;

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
import com.dralatix.conference.events.dao.EventDAO;
import com.dralatix.conference.sessionqa.adapter.SessionQARowCursorAdapter;
import com.dralatix.conference.sessionqa.service.SessionQANetworkHelper;
import com.dralatix.conference.sessionqa.service.SessionQANetworkHelperImpl;
import com.dralatix.conference.sessionqa.view.SessionQAListFragment;
import com.dralatix.conference.sessionqa.view.details.SessionQADetailsActivity;
import com.dralatix.conference.sessionqa.view.search.SessionQASearchActivity;
import com.dralatix.conference.venues.QPVenuesComponent;
import com.dralatix.conference.venues.dao.VenueDAO;
import com.dralatix.core.database.QPObject;
import com.dralatix.core.loader.helper.CursorLoaderHelperImpl;
import com.dralatix.core.loader.helper.LoaderAdapterHelper;
import com.dralatix.core.tools.log.QL;
import com.dralatix.qmactivity.QMFragment;
import com.dralatix.qmactivity.QPFragmentActivity;
import com.dralatix.qmactivity.QPListFragmentInterface;
import com.dralatix.quickstart.configuration.QMCallback;
import com.dralatix.quickstart.configuration.QPComponent;
import com.dralatix.quickstart.configuration.QPQuickEvent;
import com.dralatix.safety2015.R;

import dagger.ObjectGraph;

import java.util.HashSet;
import java.util.Set;

/**
 * Questions to the speakers: lists the sessions that take questions (Events.allowSessionQA) and sends a question
 * about one of them.
 */
public class QPSessionQAComponent extends QPComponent implements QPListFragmentInterface<QMCursorAdapter, Cursor> {

	/**
	 * Null until setup runs. sendSessionQA uses this field without checking it.
	 */
	private SessionQANetworkHelper mNetworkHelper;
	/**
	 * Stays null when the event has no Events component, yet getListData and the row adapter use
	 * it without a check.
	 */
	private EventDAO mEventDAO;
	private VenueDAO mVenueDAO;

	public QPSessionQAComponent(Context context, QPQuickEvent qpQuickEvent, ObjectGraph appObjectGraph) {
		super(context, qpQuickEvent, appObjectGraph);
	}

	public static String getComponentName() {
		return "Session QA";
	}

	@Override
	public void setup(Context context) {
		mNetworkHelper = new SessionQANetworkHelperImpl(getQPQuickEvent());
		// Injection happens right after construction so the helper's injected dependencies are in
		// place before any question is sent.
		getAppObjectGraph().inject(mNetworkHelper);
	}

	@Override
	public void onPostSetup(Context context) {
		super.onPostSetup(context);
		// Looked up by name in the event's component map; a missing component leaves the matching
		// DAO null.
		QPEventsComponent eventsComponent = (QPEventsComponent) getQPQuickEvent().getQPComponentsByName().get(QPEventsComponent.getComponentName());
		if (eventsComponent != null) {
			mEventDAO = eventsComponent.getEventDAO();
		}
		QPVenuesComponent venuesComponent = (QPVenuesComponent) getQPQuickEvent().getQPComponentsByName().get(QPVenuesComponent.getComponentName());
		if (venuesComponent != null) {
			mVenueDAO = venuesComponent.getVenueDAO();
		}
	}

	@Override
	protected Set<String> getDependentComponentNames() {
		Set<String> dependentComponents = new HashSet<String>();
		dependentComponents.add(QPEventsComponent.getComponentName());
		dependentComponents.add(QPVenuesComponent.getComponentName());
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

	/**
	 * Only forwards the call to the helper. callback receives a Boolean result and
	 * progressCallback receives Integer progress values.
	 */
	public void sendSessionQA(QMCallback<Boolean> callback, String eventId, String comment, QMCallback<Integer> progressCallback) {
		mNetworkHelper.sendSessionQA(callback, eventId, comment, progressCallback);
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
		// A null bundle is replaced so the ids can be stored. A bundle that is passed in is
		// changed in place and keeps its other extras.
		if (extras == null) {
			extras = new Bundle();
		}
		extras.putString("component_id", getComponentId());
		extras.putString("snapEventAppId", getQPQuickEvent().getAppId());
		QMFragment frag = new SessionQAListFragment();
		frag.setArguments(extras);
		return frag;
	}

	/**
	 * @return the intent of the question screen of a session (extra ID: the session's _id)
	 */
	@Override
	public Intent getDetailIntent(Context context, QPObject qpObject) {
		// qpObject is not used, so the caller must add the session's "ID" extra, as
		// getOnListItemClickedIntent does.
		Intent intent = new Intent(context, SessionQADetailsActivity.class);
		intent.putExtra("component_id", getComponentId());
		intent.putExtra("activity_title", context.getString(R.string.SessionQA_questionTitle));
		intent.putExtra("snapEventAppId", getQPQuickEvent().getAppId());
		return intent;
	}

	@Override
	public QMFragment getDetailFragment(Context context, QPObject qpObject) {
		QL.with(this).w("Detail fragment for Session QA is currently unsupported. Please use getDetailIntent() instead");
		return null;
	}

	@Override
	public Intent getSearchIntent(Context context) {
		Intent intent = new Intent(context, SessionQASearchActivity.class);
		intent.putExtra("component_id", getComponentId());
		intent.putExtra("snapEventAppId", getQPQuickEvent().getAppId());
		intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
		return intent;
	}

	/*
	 * QPListFragmentInterface
	 */

	@Override
	public QPListFragmentInterface getListFragmentInterface() {
		return this;
	}

	@Override
	public Cursor getListData(Context context) {
		// Runs the session-QA title query with an empty title.
		return mEventDAO.getEventsListWithSessionQAFilterByTitle("");
	}

	@Override
	public QMCursorAdapter getListAdapter(Context context, Cursor data) {
		// mVenueDAO is null when the event has no Venues component, and it is passed on as it is.
		return new SessionQARowCursorAdapter(context, mEventDAO, mVenueDAO, getQPQuickEvent().getStyleSheet(), data, getListRowLayout());
	}

	@Override
	public LoaderAdapterHelper<QMCursorAdapter, Cursor> getLoaderHelper() {
		return new CursorLoaderHelperImpl();
	}

	@Override
	public Intent getOnListItemClickedIntent(Context context, int position, long id, Cursor data) {
		// id is the list row's id, the session's _id from the cursor. It is stored as a long under
		// "ID".
		Intent intent = getDetailIntent(context, null);
		intent.putExtra("ID", id);
		return intent;
	}

	@Override
	public int getListRowLayout() {
		return R.layout.events_row;
	}

	@Override
	public String getListHeaderMessage(Context context) {
		return context.getString(R.string.SessionQA_emptyMessage);
	}

	@Override
	public String getListTitle(Context context) {
		return null;
	}

	@Override
	public int getListBackgroundResource() {
		return 0;
	}

	@Override
	public boolean providesOptionsMenu() {
		// true is paired with getOnCreateOptionsMenu below, which inflates list_standard_menu.
		return true;
	}

	@Override
	public boolean getRegisterForContextMenu() {
		// The context menu is not registered, so the two context menu methods below do nothing.
		return false;
	}

	@Override
	public boolean getOnContextItemSelected(Context context, MenuItem item, Cursor data) {
		return false;
	}

	@Override
	public void getOnCreateContextMenu(Context context, ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo, Cursor data) {
	}

	@Override
	public void getOnCreateOptionsMenu(Menu menu, MenuInflater inflater, Cursor data) {
		inflater.inflate(R.menu.list_standard_menu, menu);
	}

	@Override
	public boolean getOnOptionsItemSelected(Context context, MenuItem item, Cursor data) {
		boolean menuHandled = false;
		switch (item.getItemId()) {
		// Only the search item is handled. Any other item returns false and is left to other
		// handlers.
		case R.id.search:
			context.startActivity(getSearchIntent(context));
			menuHandled = true;
			break;
		default:
			break;
		}
		return menuHandled;
	}
}
