/*
 * Runs the speak-out wall for one event. setup builds a local DAO, a network helper filled from
 * the app object graph, and a preference store, so it must run before any other method. Refresh,
 * post and delete all go through the network helper, and each ends in a callback that posts a
 * QPSpeakOutsDidUpdateEvent on the event bus before calling the caller's own callback. The list
 * reads up to SPEAKOUTS_LIMIT speak-outs from the DAO and shows them with an adapter that also
 * needs the Attendees component's DAO. A long-press offers Delete only on the logged-in user's own
 * speak-outs.
 */
package com.dralatix.conference.speakouts;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;

import com.dralatix.adapter.QMCursorAdapter;
import com.dralatix.conference.attendees.QPAttendeesComponent;
import com.dralatix.conference.speakouts.adapter.SpeakOutCursorRowAdapter;
import com.dralatix.conference.speakouts.dao.QPSpeakOutDAO;
import com.dralatix.conference.speakouts.dao.SpeakOutDAOImpl;
import com.dralatix.conference.speakouts.event.QPSpeakOutsDidUpdateEvent;
import com.dralatix.conference.speakouts.model.QPSpeakOut;
import com.dralatix.conference.speakouts.service.SpeakOutsNetworkHelper;
import com.dralatix.conference.speakouts.service.SpeakOutsNetworkHelperImpl;
import com.dralatix.conference.speakouts.view.SpeakOutsListFragment;
import com.dralatix.core.database.QPObject;
import com.dralatix.core.loader.helper.CursorLoaderHelperImpl;
import com.dralatix.core.loader.helper.LoaderAdapterHelper;
import com.dralatix.core.tools.bus.QPEventBus;
import com.dralatix.core.tools.log.QL;
import com.dralatix.qmactivity.QMFragment;
import com.dralatix.qmactivity.QPFragmentActivity;
import com.dralatix.qmactivity.QPListFragmentInterface;
import com.dralatix.quickstart.configuration.QMCallback;
import com.dralatix.quickstart.configuration.QPComponent;
import com.dralatix.quickstart.configuration.QPQuickEvent;
import com.dralatix.quickstart.localization.L;
import com.dralatix.safety2015.R;
import com.dralatix.utility.QPSharedPreferenceUtility;
import com.dralatix.utility.QPSharedPreferenceUtilityCore;

import dagger.ObjectGraph;

import java.util.HashSet;
import java.util.Set;

/**
 * The speak-out wall: what attendees post for everyone to read. The user posts to it and deletes his own posts.
 */
public class QPSpeakoutsComponent extends QPComponent implements QPListFragmentInterface<QMCursorAdapter, Cursor> {

	/**
	 * Caps both how many speak-outs one refresh asks the server for and how many rows the list
	 * reads from the database, so the two stay in step at 50.
	 */
	public static final int SPEAKOUTS_LIMIT = 50;
	/**
	 * Preference key of the timestamp sent to the server as the lower bound of a refresh; the
	 * stored value is found by this exact text, so changing it would lose the saved timestamp.
	 */
	private static final String SPEAKOUT_LAST_UPDATE_TIMESTAMP = "speakoutLastpUpdateTimeStamp";

	/**
	 * All three fields are null until setup runs, and every method that uses them depends on that.
	 */
	private QPSpeakOutDAO mSpeakOutDAO;
	private SpeakOutsNetworkHelper mNetworkHelper;
	private QPSharedPreferenceUtility mSharedPreferenceUtility;

	public QPSpeakoutsComponent(Context context, QPQuickEvent qpQuickEvent, ObjectGraph appObjectGraph) {
		super(context, qpQuickEvent, appObjectGraph);
	}

	public static String getComponentName() {
		return "Speakouts";
	}

	@Override
	public void setup(Context context) {
		mSpeakOutDAO = new SpeakOutDAOImpl(getQPQuickEvent().getQPContext(), getQPQuickEvent().getQPEventLocaleManager());
		mNetworkHelper = new SpeakOutsNetworkHelperImpl(getQPQuickEvent(), context);
		// Injection fills the helper's dependencies from the app graph, so it must follow
		// construction and come before any network call.
		getAppObjectGraph().inject(mNetworkHelper);
		mSharedPreferenceUtility = new QPSharedPreferenceUtilityCore(context);
	}

	@Override
	public void onPostSetup(Context context) {
		super.onPostSetup(context);
	}

	@Override
	protected Set<String> getDependentComponentNames() {
		// Attendees is listed because getListAdapter looks that component up by name and casts it
		// to read its attendee DAO.
		Set<String> dependentComponents = new HashSet<String>();
		dependentComponents.add(QPAttendeesComponent.getComponentName());
		return dependentComponents;
	}

	@Override
	public void tearDown() {
	}

	@Override
	public void refresh() {
		refresh(null);
	}

	/**
	 * Gets the speak-outs of the wall posted since the last refresh
	 */
	@Override
	public void refresh(QMCallback callback) {
		// Reads the stored timestamp, with 0 when none is stored, so a first refresh asks for
		// speak-outs since time zero, at most SPEAKOUTS_LIMIT of them.
		long lastUpdate = mSharedPreferenceUtility.getLongSharedPreferences(getQPQuickEvent().getQPContext(), SPEAKOUT_LAST_UPDATE_TIMESTAMP, 0);
		// The wrapped callback posts the update event on success and on failure, and the list
		// screen reloads only on success.
		mNetworkHelper.getSpeakOuts(getDidUpdateCallback(callback), "", "", lastUpdate, SPEAKOUTS_LIMIT, null);
	}

	public void submitSpeakOut(QMCallback<Boolean> callback, String content) {
		mNetworkHelper.submitSpeakOut(getDidUpdateCallback(callback), content, "", "", null);
	}

	public void deleteSpeakOut(QMCallback<Boolean> callback, final String speakoutId) {
		// Wrapped before the network call so that the update event is posted once the delete ends,
		// on success or failure.
		final QMCallback<Boolean> didUpdateCallback = getDidUpdateCallback(callback);
		mNetworkHelper.deleteSpeakOut(new QMCallback<Boolean>() {
			@Override
			public void done(Boolean success, Exception e) {
				// Only a delete the server reports as successful changes the local row, so a
				// failed delete leaves the wall as it was.
				if (success) {
					QPSpeakOut speakOut = mSpeakOutDAO.init(speakoutId);
					// A speak-out with no local row is not inactivated, but invalidate still runs
					// on the object in both cases.
					if (speakOut.exists()) {
						speakOut.inActivate();
					}
					speakOut.invalidate();
				}
				// Called after the local change, so the reload set off by the update event reads
				// the changed row.
				didUpdateCallback.done(success, e);
			}
		}, speakoutId, null);
	}

	/**
	 * @return a callback that tells the screens the speak-outs were updated, then calls the given callback
	 */
	private QMCallback<Boolean> getDidUpdateCallback(final QMCallback callback) {
		// The returned callback posts the event first, carrying success so that listeners can skip
		// failed updates. It then forwards both arguments to callback when one was given; a null
		// callback is allowed.
		return new QMCallback<Boolean>() {
			@SuppressWarnings("unchecked")
			@Override
			public void done(Boolean success, Exception e) {
				QPSpeakOutsDidUpdateEvent event = new QPSpeakOutsDidUpdateEvent();
				event.updateSuccess = success;
				QPEventBus.getInstance().post(event);
				if (callback != null) {
					callback.done(success, e);
				}
			}
		};
	}

	public QPSpeakOutDAO getSpeakOutDAO() {
		return mSpeakOutDAO;
	}

	public boolean isUserSpeakOut(QPSpeakOut speakOut) {
		String userAttendeeId = getQPQuickEvent().getQPUserManager().getUserAttendeeId();
		// True only when a user is logged in, has a non-null attendee id, and that id equals the
		// speak-out's attendee id.
		return getQPQuickEvent().getQPUserManager().getUserLoggedIn() && userAttendeeId != null && userAttendeeId.equals(speakOut.getAttendeeId());
	}

	@Override
	public Intent getMainViewIntent(Context context) {
		Intent intent = new Intent(context, QPFragmentActivity.class);
		// The extras identify this component and its event for the activity that opens.
		intent.putExtra("component_id", getComponentId());
		intent.putExtra("snapEventAppId", getQPQuickEvent().getAppId());
		return intent;
	}

	@Override
	public QMFragment getMainFragment(Bundle extras) {
		// A null bundle is replaced so the two ids can always be added.
		if (extras == null) {
			extras = new Bundle();
		}
		extras.putString("component_id", getComponentId());
		extras.putString("snapEventAppId", getQPQuickEvent().getAppId());
		return SpeakOutsListFragment.newInstance(extras);
	}

	@Override
	public Intent getDetailIntent(Context context, QPObject qpObject) {
		return null;
	}

	@Override
	public QMFragment getDetailFragment(Context context, QPObject qpObject) {
		QL.with(this).w("Speak outs have no details view");
		return null;
	}

	@Override
	public Intent getSearchIntent(Context context) {
		return null;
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
		// Reads at most SPEAKOUTS_LIMIT rows, the same cap that refresh sends to the server.
		return mSpeakOutDAO.getAllGeneralSpeakOutsWithLimit(SPEAKOUTS_LIMIT);
	}

	@Override
	public QMCursorAdapter getListAdapter(Context context, Cursor data) {
		// The lookup by name relies on the Attendees component being registered, which is the
		// dependency declared in getDependentComponentNames.
		QPAttendeesComponent attendeesComponent = (QPAttendeesComponent) getQPQuickEvent().getQPComponentsByName().get(QPAttendeesComponent.getComponentName());
		return new SpeakOutCursorRowAdapter(context, getQPQuickEvent().getStyleSheet(), attendeesComponent.getQPAttendeeDAO(),
				mSpeakOutDAO, data, getListRowLayout(), false);
	}

	@Override
	public LoaderAdapterHelper<QMCursorAdapter, Cursor> getLoaderHelper() {
		return new CursorLoaderHelperImpl();
	}

	@Override
	public Intent getOnListItemClickedIntent(Context context, int position, long id, Cursor data) {
		return null;
	}

	@Override
	public int getListRowLayout() {
		return R.layout.speakout_row;
	}

	@Override
	public String getListHeaderMessage(Context context) {
		return context.getString(R.string.Speakouts_emptyMessage);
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
		return true;
	}

	@Override
	public boolean getRegisterForContextMenu() {
		return true;
	}

	@Override
	public void getOnCreateContextMenu(Context context, ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo, Cursor data) {
		AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) menuInfo;
		// The speak-out under the pressed row is read from the list cursor at the position the
		// menu reports.
		QPSpeakOut speakOut = mSpeakOutDAO.init(data, info.position);
		if (isUserSpeakOut(speakOut)) {
			// Delete is the only item, and only on the user's own speak-outs, so other rows get an
			// empty menu.
			menu.add(localer.getString(L.BUTTON_DELETE, context.getString(R.string.Delete)));
		}
	}

	@Override
	public boolean getOnContextItemSelected(Context context, MenuItem item, Cursor data) {
		AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
		// Ownership is checked again when the item is chosen, because the row is read afresh from
		// the cursor at that time.
		QPSpeakOut speakOut = mSpeakOutDAO.init(data, info.position);
		if (isUserSpeakOut(speakOut)) {
			deleteSpeakOut(null, speakOut.getSpeakoutId());
		}
		// Returns true for any item, marking the selection handled whether or not a delete was
		// started.
		return true;
	}

	@Override
	public void getOnCreateOptionsMenu(Menu menu, MenuInflater inflater, Cursor data) {
		// The menu holds the post item, which SpeakOutsListFragment handles itself.
		inflater.inflate(R.menu.menu_speakouts, menu);
	}

	@Override
	public boolean getOnOptionsItemSelected(Context context, MenuItem item, Cursor data) {
		// Handles no option item here and returns false for every item.
		return false;
	}
}
