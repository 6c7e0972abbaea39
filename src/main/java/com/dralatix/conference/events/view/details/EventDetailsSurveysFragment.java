/*
 * Lists the surveys linked to one session and opens a survey through the Surveys component when
 * tapped. getLoaderContents reads the survey-event links for the session's event id, converts them
 * to survey sessions and builds SurveyInfo entries from the survey, completed-survey and
 * completed-poll DAOs. It keeps that list in a field, because the click handler passes the whole
 * list and the tapped position to the Surveys component. The list is reloaded on resume once a
 * first load has happened.
 */
package com.dralatix.conference.events.view.details;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.dralatix.adapter.QMArrayAdapter;
import com.dralatix.conference.events.QPEventsComponent;
import com.dralatix.conference.events.model.QPEvent;
import com.dralatix.conference.polls.dao.CompletedPollDAO;
import com.dralatix.conference.polls.dao.CompletedPollDAOImpl;
import com.dralatix.conference.surveys.QPSurveysComponent;
import com.dralatix.conference.surveys.model.QPSurveySession;
import com.dralatix.conference.surveys.view.SurveyInfo;
import com.dralatix.conference.surveys.view.SurveyInfoUtil;
import com.dralatix.core.loader.helper.ArrayLoaderHelperImpl;
import com.dralatix.core.loader.helper.LoaderAdapterHelper;
import com.dralatix.qmactivity.QMListLoaderFragment;
import com.dralatix.quickstart.localization.L;
import com.dralatix.safety2015.R;

import java.util.ArrayList;

/**
 * The surveys page of a session's details: the session's open surveys, answered through the Surveys component.
 */
public class EventDetailsSurveysFragment extends QMListLoaderFragment<QMArrayAdapter<SurveyInfo>, ArrayList<SurveyInfo>> {

	private QPSurveysComponent mQPSurveysComponent;
	/**
	 * Built in onCreate from the app's context and locale manager, and handed to SurveyInfoUtil
	 * along with the two survey DAOs.
	 */
	private CompletedPollDAO mCompletedPollDAO;
	private String mEventId;
	/**
	 * Null until the first load; onResume uses that to skip refreshing before any data exists.
	 */
	private ArrayList<SurveyInfo> mSurveyInfos;

	public static EventDetailsSurveysFragment newInstance(Bundle args) {
		EventDetailsSurveysFragment fragment = new EventDetailsSurveysFragment();
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setHasOptionsMenu(false);
		QPEventsComponent eventsComponent = (QPEventsComponent) qpComponent;
		// The event is loaded only to get its string id, and it is invalidated straight after.
		QPEvent event = eventsComponent.getEventDAO().init(getArguments().getLong("ID"));
		mEventId = event.getEventId();
		event.invalidate();
		mQPSurveysComponent = (QPSurveysComponent) getQPQuickEvent().getQPComponentsByName().get(QPSurveysComponent.getComponentName());
		mCompletedPollDAO = new CompletedPollDAOImpl(getQPQuickEvent().getQPContext(), getQPQuickEvent().getQPEventLocaleManager());
	}

	@Override
	public void onResume() {
		super.onResume();
		// a survey answered meanwhile is shown as completed
		if (mSurveyInfos != null) {
			refresh();
		}
	}

	@Override
	protected void styleViews() {
	}

	@Override
	protected int getRowLayout() {
		return mQPSurveysComponent.getListRowLayout();
	}

	@Override
	protected LoaderAdapterHelper<QMArrayAdapter<SurveyInfo>, ArrayList<SurveyInfo>> getLoaderHelper() {
		return new ArrayLoaderHelperImpl<SurveyInfo>();
	}

	@Override
	public ArrayList<SurveyInfo> getLoaderContents() {
		Cursor cursor = mQPSurveysComponent.getSurveySessionDAO().getSurveyEventLinksByEventId(mEventId);
		ArrayList<QPSurveySession> surveySessions = mQPSurveysComponent.getSurveySessionDAO().convertToList(cursor);
		// Stored before returning, so the click handler indexes the same list the adapter is built
		// from.
		mSurveyInfos = SurveyInfoUtil.getSurveyInfo(surveySessions, mQPSurveysComponent.getSurveyDAO(),
				mQPSurveysComponent.getCompletedSurveysDAO(), mCompletedPollDAO);
		return mSurveyInfos;
	}

	@Override
	protected QMArrayAdapter<SurveyInfo> createListAdapter(ArrayList<SurveyInfo> data) {
		return mQPSurveysComponent.getListAdapter(mContext, data);
	}

	@Override
	protected void onLoaderFinish(ArrayList<SurveyInfo> data) {
		// The last argument is the localized empty-surveys title, falling back to the bundled
		// surveys label.
		setListAdapter(mLoaderHelper.getAdapter(), 0, null,
				L.getString(L.LABEL_EMPTY_SURVEYS_TITLE, mContext.getString(R.string.LABEL_SURVEYS)));
		mListView.setOnItemClickListener(getOnItemClickListener());
	}

	@Override
	protected AdapterView.OnItemClickListener getOnItemClickListener() {
		return new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// null when the survey has been answered already
				Intent intent = mQPSurveysComponent.getOnListItemClickedIntent(mContext, position, id, mSurveyInfos);
				// A null intent means the tap does nothing.
				if (intent != null) {
					startActivity(intent);
				}
			}
		};
	}
}
