/*
 * Runs the like-minded feature: setup builds the literal and score DAOs and a network helper that
 * shares the score DAO. Refresh first deletes the user's stored scores and then asks the helper to
 * fetch new ones. The list interface reads the scores from that same DAO and shows them with the
 * attendee row layout. Tapping a row opens the attendee profile through the Attendees component,
 * and a separate intent opens the survey screen in like-minded mode. setup must run before refresh
 * or the list methods, because they use the fields it sets.
 */
package com.dralatix.conference.likeminded;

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
import com.dralatix.conference.attendees.QPAttendeesComponent;
import com.dralatix.conference.likeminded.adapter.LikeMindedAttendeeRowCursorAdapter;
import com.dralatix.conference.likeminded.dao.LikeMindedLiteralDAO;
import com.dralatix.conference.likeminded.dao.LikeMindedLiteralDAOImpl;
import com.dralatix.conference.likeminded.dao.MyLikeMindedAttendeeDAO;
import com.dralatix.conference.likeminded.dao.MyLikeMindedAttendeeDAOImpl;
import com.dralatix.conference.likeminded.service.LikeMindedNetworkHelper;
import com.dralatix.conference.likeminded.service.LikeMindedNetworkHelperImpl;
import com.dralatix.conference.likeminded.view.LikeMindedListFragment;
import com.dralatix.conference.surveys.QPSurveysComponent;
import com.dralatix.conference.surveys.view.details.SurveyDetailsActivity;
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
 * Like-minded attendees: the user answers the like-minded survey (the SurveySession named by the literal
 * likeMindedSurveySession) and the server scores the other attendees by how alike their answers are.
 * The main view lists them, best match first, each with a button to message him.
 */
public class QPLikeMindedComponent extends QPComponent implements QPListFragmentInterface<QMCursorAdapter, Cursor> {

	/**
	 * The value stored under this literal key is passed to the survey screen as its survey event
	 * link id.
	 */
	public static final String LIKE_MINDED_SURVEY_SESSION_LITERAL_KEY = "likeMindedSurveySession";

	private LikeMindedLiteralDAO mLikeMindedLiteralDAO;
	private MyLikeMindedAttendeeDAO mMyLikeMindedAttendeeDAO;
	private LikeMindedNetworkHelper mNetworkHelper;

	public QPLikeMindedComponent(Context context, QPQuickEvent qpQuickEvent, ObjectGraph appObjectGraph) {
		super(context, qpQuickEvent, appObjectGraph);
	}

	public static String getComponentName() {
		return "Like Minded";
	}

	@Override
	public void setup(Context context) {
		// The network helper below gets the same score DAO, so the scores it fetches land where
		// getListData reads them.
		mLikeMindedLiteralDAO = new LikeMindedLiteralDAOImpl(getQPQuickEvent().getQPContext(), getQPQuickEvent().getQPEventLocaleManager());
		mMyLikeMindedAttendeeDAO = new MyLikeMindedAttendeeDAOImpl(getQPQuickEvent().getQPContext(), getQPQuickEvent().getQPEventLocaleManager());
		mNetworkHelper = new LikeMindedNetworkHelperImpl(getQPQuickEvent(), mMyLikeMindedAttendeeDAO);
		// The helper is injected only after it has been built, so its injected members are not
		// available inside its constructor.
		getAppObjectGraph().inject(mNetworkHelper);
	}

	@Override
	public void onPostSetup(Context context) {
		super.onPostSetup(context);
	}

	@Override
	protected Set<String> getDependentComponentNames() {
		// Attendees is needed for profiles and row adapters, and Surveys for the survey screen
		// opened by getLikeMindedDetailIntent.
		Set<String> dependentComponents = new HashSet<String>();
		dependentComponents.add(QPAttendeesComponent.getComponentName());
		dependentComponents.add(QPSurveysComponent.getComponentName());
		return dependentComponents;
	}

	@Override
	public void tearDown() {
	}

	@Override
	public void refresh() {
		// A null callback is allowed, because refresh(QMCallback) checks it before use.
		refresh(null);
	}

	/**
	 * Gets the like-minded attendees of the user and their scores
	 */
	@Override
	public void refresh(final QMCallback callback) {
		// the scores of an earlier survey go: the server answers the matches of the latest one
		mMyLikeMindedAttendeeDAO.deleteMyLikeMindedScores(getQPQuickEvent().getQPUserManager().getUserAttendeeId());
		// The helper's result and error are passed straight through, and with no callback the
		// outcome is dropped.
		mNetworkHelper.getMyLikeMinded(new QMCallback<Boolean>() {
			@SuppressWarnings("unchecked")
			@Override
			public void done(Boolean success, Exception e) {
				if (callback != null) {
					callback.done(success, e);
				}
			}
		});
	}

	public LikeMindedLiteralDAO getLikeMindedLiteralDAO() {
		return mLikeMindedLiteralDAO;
	}

	/**
	 * @return the intent of the like-minded survey
	 */
	public Intent getLikeMindedDetailIntent(Context context) {
		Intent intent = new Intent(context, SurveyDetailsActivity.class);
		intent.putExtra("component_id", getComponentId());
		intent.putExtra("activity_title", getTitle());
		intent.putExtra("snapEventAppId", getQPQuickEvent().getAppId());
		// The link id comes from the event literals, so the survey that is shown depends on the
		// event's configuration.
		intent.putExtra(QMBundleKeys.SURVEY_EVENT_LINK_ID, mLikeMindedLiteralDAO.getLiteralStringByKey(LIKE_MINDED_SURVEY_SESSION_LITERAL_KEY));
		// Marks the survey screen as opened for the like-minded survey.
		intent.putExtra(QMBundleKeys.LIKE_MINDED, true);
		return intent;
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
		// Null extras are replaced so the component id and app id can always be added.
		if (extras == null) {
			extras = new Bundle();
		}
		extras.putString("component_id", getComponentId());
		extras.putString("snapEventAppId", getQPQuickEvent().getAppId());
		return LikeMindedListFragment.newInstance(extras);
	}

	/**
	 * @return the profile of a like-minded attendee
	 */
	@Override
	public Intent getDetailIntent(Context context, QPObject qpObject) {
		// Profiles belong to the Attendees component, so the intent is built there.
		return getAttendeesComponent().getDetailIntent(context, qpObject);
	}

	@Override
	public QMFragment getDetailFragment(Context context, QPObject qpObject) {
		QL.with(this).w("Detail fragment for Like Minded is currently unsupported. Please use getDetailIntent() instead");
		// Always null, so callers must open details through getDetailIntent.
		return null;
	}

	@Override
	public Intent getSearchIntent(Context context) {
		return null;
	}

	private QPAttendeesComponent getAttendeesComponent() {
		// Looked up by name in the event's component map; it is listed as a dependency in
		// getDependentComponentNames.
		return (QPAttendeesComponent) getQPQuickEvent().getQPComponentsByName().get(QPAttendeesComponent.getComponentName());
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
		return mMyLikeMindedAttendeeDAO.getListingData();
	}

	@Override
	public QMCursorAdapter getListAdapter(Context context, Cursor data) {
		// The adapter gets the Attendees component, the score DAO and the user's attendee id along
		// with the cursor.
		return new LikeMindedAttendeeRowCursorAdapter(context, getQPQuickEvent().getStyleSheet(), getAttendeesComponent(),
				mMyLikeMindedAttendeeDAO, getQPQuickEvent().getQPUserManager().getUserAttendeeId(), data, getListRowLayout(), true);
	}

	@Override
	public LoaderAdapterHelper<QMCursorAdapter, Cursor> getLoaderHelper() {
		return new CursorLoaderHelperImpl();
	}

	@Override
	public Intent getOnListItemClickedIntent(Context context, int position, long id, Cursor data) {
		// The intent is built with no object; the clicked row id goes in the "ID" extra, so the
		// profile screen finds the attendee by that id.
		Intent intent = getDetailIntent(context, null);
		intent.putExtra("ID", id);
		return intent;
	}

	@Override
	public int getListRowLayout() {
		// Reuses the Attendees row layout for each match.
		return R.layout.attendees_row;
	}

	@Override
	public String getListHeaderMessage(Context context) {
		// The empty-list message comes from a bundled string, not from the event's localer.
		return context.getString(R.string.LikeMinded_emptyMessage);
	}

	@Override
	public String getListTitle(Context context) {
		// Null means the list shows no title.
		return null;
	}

	@Override
	public int getListBackgroundResource() {
		// 0 is never a valid Android resource id, so no background resource is named.
		return 0;
	}

	@Override
	public boolean providesOptionsMenu() {
		// No options menu or context menu is offered, so the menu callbacks below do nothing.
		return false;
	}

	@Override
	public boolean getRegisterForContextMenu() {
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
	}

	@Override
	public boolean getOnOptionsItemSelected(Context context, MenuItem item, Cursor data) {
		return false;
	}
}
