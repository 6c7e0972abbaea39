/*
 * Provides polls as a list component: it shows the poll survey sessions from its own DAO as survey
 * rows and opens the survey details screen for one of them. setup must run first, because it
 * creates the DAOs and the network helper and injects the helper from the app object graph.
 * Question and completion data come from the Surveys component, and event data for the rows comes
 * from the Events component. Both are looked up by name from the quick event and declared as
 * dependencies. Submitting a poll is handed straight to the network helper.
 */
package com.dralatix.conference.polls;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;

import com.dralatix.adapter.QMArrayAdapter;
import com.dralatix.conference.events.QPEventsComponent;
import com.dralatix.conference.polls.dao.CompletedPollDAO;
import com.dralatix.conference.polls.dao.CompletedPollDAOImpl;
import com.dralatix.conference.polls.dao.PollsDAO;
import com.dralatix.conference.polls.dao.PollsDAOImpl;
import com.dralatix.conference.polls.service.PollsNetworkHelper;
import com.dralatix.conference.polls.service.PollsNetworkHelperImpl;
import com.dralatix.conference.polls.view.PollsListFragment;
import com.dralatix.conference.surveys.QPSurveysComponent;
import com.dralatix.conference.surveys.adapter.SurveyRowArrayAdapter;
import com.dralatix.conference.surveys.model.QPSurveySession;
import com.dralatix.conference.surveys.view.SurveyInfo;
import com.dralatix.conference.surveys.view.SurveyInfoUtil;
import com.dralatix.conference.surveys.view.details.SurveyDetailsActivity;
import com.dralatix.core.database.QPObject;
import com.dralatix.core.loader.helper.ArrayLoaderHelperImpl;
import com.dralatix.core.loader.helper.LoaderAdapterHelper;
import com.dralatix.qmactivity.QMFragment;
import com.dralatix.qmactivity.QPFragmentActivity;
import com.dralatix.qmactivity.QPListFragmentInterface;
import com.dralatix.quickstart.configuration.QMCallback;
import com.dralatix.quickstart.configuration.QPComponent;
import com.dralatix.quickstart.configuration.QPQuickEvent;
import com.dralatix.quickstart.localization.L;
import com.dralatix.safety2015.R;

import dagger.ObjectGraph;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

/**
 * The live polls open now (surveys flagged isPoll); each question of a poll is voted on its own.
 * Their questions and answers are read through the Surveys component.
 */
public class QPPollsComponent extends QPComponent implements QPListFragmentInterface<QMArrayAdapter<SurveyInfo>, ArrayList<SurveyInfo>> {

	/**
	 * Reads the poll sessions shown in the list.
	 */
	private PollsDAO mPollsDAO;
	/**
	 * Tracks which polls the user finished; it is handed out through getCompletedPollDAO and used
	 * to build each row's info.
	 */
	private CompletedPollDAO mCompletedPollDAO;
	/**
	 * Sends poll answers; usable only after setup has injected it.
	 */
	private PollsNetworkHelper mNetworkHelper;

	public QPPollsComponent(Context context, QPQuickEvent qpQuickEvent, ObjectGraph appObjectGraph) {
		super(context, qpQuickEvent, appObjectGraph);
	}

	public static String getComponentName() {
		return "Polls";
	}

	@Override
	public void setup(Context context) {
		// Both DAOs read through the event's context and locale manager.
		mPollsDAO = new PollsDAOImpl(getQPQuickEvent().getQPContext(), getQPQuickEvent().getQPEventLocaleManager());
		mCompletedPollDAO = new CompletedPollDAOImpl(getQPQuickEvent().getQPContext(), getQPQuickEvent().getQPEventLocaleManager());
		mNetworkHelper = new PollsNetworkHelperImpl(getQPQuickEvent(), context);
		// Injection must follow construction; without it, the helper's injected members stay
		// unset.
		getAppObjectGraph().inject(mNetworkHelper);
	}

	@Override
	public void onPostSetup(Context context) {
		super.onPostSetup(context);
	}

	@Override
	protected Set<String> getDependentComponentNames() {
		// Surveys supplies the survey and completion DAOs, and Events supplies the event DAO for
		// the row adapter. Both are cast after a lookup by name, so both must be registered.
		Set<String> dependentComponents = new HashSet<String>();
		dependentComponents.add(QPSurveysComponent.getComponentName());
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

	/**
	 * Hands the responses for the given survey session id straight to the network helper and
	 * passes both callbacks on unchanged.
	 */
	public void submitPoll(QMCallback<Boolean> callback, String surveySessionId, ArrayList<ArrayList<String>> responses, QMCallback<Integer> progressCallback) {
		mNetworkHelper.submitPoll(callback, surveySessionId, responses, progressCallback);
	}

	public CompletedPollDAO getCompletedPollDAO() {
		return mCompletedPollDAO;
	}

	private QPSurveysComponent getSurveysComponent() {
		// Looks the component up by name in the quick event's component map and casts it to the
		// Surveys type.
		return (QPSurveysComponent) getQPQuickEvent().getQPComponentsByName().get(QPSurveysComponent.getComponentName());
	}

	@Override
	public Intent getMainViewIntent(Context context) {
		Intent intent = new Intent(context, QPFragmentActivity.class);
		// These two extras let the activity find this component of this app again.
		intent.putExtra("component_id", getComponentId());
		intent.putExtra("snapEventAppId", getQPQuickEvent().getAppId());
		return intent;
	}

	@Override
	public QMFragment getMainFragment(Bundle extras) {
		// Null extras are replaced by an empty bundle; the component id and app id then overwrite
		// any values the caller put under the same keys.
		if (extras == null) {
			extras = new Bundle();
		}
		extras.putString("component_id", getComponentId());
		extras.putString("snapEventAppId", getQPQuickEvent().getAppId());
		QMFragment frag = new PollsListFragment();
		frag.setArguments(extras);
		return frag;
	}

	/**
	 * @return the intent of the poll's questions (extra ID: the _id of the poll's SurveySession)
	 */
	@Override
	public Intent getDetailIntent(Context context, QPObject qpObject) {
		// qpObject is not read; the caller adds the ID extra, as getOnListItemClickedIntent does.
		Intent intent = new Intent(context, SurveyDetailsActivity.class);
		intent.putExtra("component_id", getComponentId());
		// Uses the localised label when the localer has one and the app's resource string as the
		// default.
		intent.putExtra("activity_title", localer.getString(L.LABEL_DETAILS, context.getString(R.string.LABEL_DETAILS)));
		intent.putExtra("snapEventAppId", getQPQuickEvent().getAppId());
		return intent;
	}

	@Override
	public QMFragment getDetailFragment(Context context, QPObject qpObject) {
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
	public ArrayList<SurveyInfo> getListData(Context context) {
		QPSurveysComponent surveysComponent = getSurveysComponent();
		// The cursor rows become survey sessions, and SurveyInfoUtil then combines them with the
		// survey questions and the completed survey and poll records.
		Cursor cursor = mPollsDAO.getListingData();
		ArrayList<QPSurveySession> polls = mPollsDAO.convertToList(cursor);
		return SurveyInfoUtil.getSurveyInfo(polls, surveysComponent.getSurveyDAO(), surveysComponent.getCompletedSurveysDAO(), mCompletedPollDAO);
	}

	@Override
	public QMArrayAdapter<SurveyInfo> getListAdapter(Context context, ArrayList<SurveyInfo> data) {
		QPEventsComponent eventsComponent = (QPEventsComponent) getQPQuickEvent().getQPComponentsByName().get(QPEventsComponent.getComponentName());
		// Rows use the layout from getListRowLayout and the Events component's event DAO.
		return new SurveyRowArrayAdapter(context, getQPQuickEvent(), eventsComponent.getEventDAO(), getListRowLayout(), data);
	}

	@Override
	public LoaderAdapterHelper<QMArrayAdapter<SurveyInfo>, ArrayList<SurveyInfo>> getLoaderHelper() {
		return new ArrayLoaderHelperImpl<SurveyInfo>();
	}

	@Override
	public Intent getOnListItemClickedIntent(Context context, int position, long id, ArrayList<SurveyInfo> data) {
		Intent intent = getDetailIntent(context, null);
		intent.putExtra("component_name_analytics_override", getName());
		// position indexes into data, so data must be the same list the adapter shows; the ID
		// extra is the id of that row's survey session.
		intent.putExtra("ID", data.get(position).getSurveySession().getId());
		return intent;
	}

	@Override
	public int getListRowLayout() {
		return R.layout.survey_row;
	}

	@Override
	public String getListHeaderMessage(Context context) {
		return "";
	}

	@Override
	public String getListTitle(Context context) {
		// The component title fills the first argument of the format string.
		return MessageFormat.format(context.getString(R.string.Component_emptyMessage), getTitle());
	}

	@Override
	public int getListBackgroundResource() {
		return R.drawable.bg_surveys;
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
	public boolean getOnContextItemSelected(Context context, MenuItem item, ArrayList<SurveyInfo> data) {
		return false;
	}

	@Override
	public void getOnCreateContextMenu(Context context, ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo, ArrayList<SurveyInfo> data) {
	}

	@Override
	public void getOnCreateOptionsMenu(Menu menu, MenuInflater inflater, ArrayList<SurveyInfo> data) {
	}

	@Override
	public boolean getOnOptionsItemSelected(Context context, MenuItem item, ArrayList<SurveyInfo> data) {
		return false;
	}
}
