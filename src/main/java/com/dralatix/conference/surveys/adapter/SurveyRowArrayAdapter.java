package com.dralatix.conference.surveys.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.dralatix.adapter.QMArrayAdapter;
import com.dralatix.conference.events.dao.EventDAO;
import com.dralatix.conference.events.model.QPEvent;
import com.dralatix.conference.surveys.model.QPSurveySession;
import com.dralatix.conference.surveys.model.QPSurveySession.SURVEY_STATE;
import com.dralatix.conference.surveys.view.SurveyInfo;
import com.dralatix.quickstart.configuration.QPQuickEvent;
import com.dralatix.quickstart.localization.L;
import com.dralatix.safety2015.R;
import com.dralatix.utility.TextUtility;

import java.util.ArrayList;

/**
 * A row per survey (or poll): its title, the session it is about, and whether the user has completed it
 * (sent, or pending while it waits to be sent). A completed survey cannot be opened again.
 * The state is read again each time the row is shown, so the list follows the submissions.
 */
public class SurveyRowArrayAdapter extends QMArrayAdapter<SurveyInfo> {

	private EventDAO mEventDAO;

	public SurveyRowArrayAdapter(Context context, QPQuickEvent qpQuickEvent, EventDAO eventDAO, int layoutId, ArrayList<SurveyInfo> list) {
		super(context, qpQuickEvent, layoutId, list);
		mEventDAO = eventDAO;
	}

	private SURVEY_STATE getState(SurveyInfo info) {
		return info.getSurveySession().getState(null, info.getSurveyDAO(), info.getCompletedSurveyDAO(), info.getCompletedPollDAO());
	}

	@Override
	protected void bindViews(View view, int position) {
		SurveyInfo info = getItem(position);
		QPSurveySession surveySession = info.getSurveySession();

		TextView titleTextView = (TextView) view.findViewById(R.id.surveyRowTitle);
		TextView sessionTextView = (TextView) view.findViewById(R.id.surveyRowSession);
		TextView stateTextView = (TextView) view.findViewById(R.id.surveyRowState);

		String title = surveySession.getTitle();
		if (TextUtils.isEmpty(title)) {
			title = info.getSurvey().getTitle();
		}
		TextUtility.setText(titleTextView, title);

		String sessionTitle = "";
		if (surveySession.isEventSurveySession()) {
			QPEvent event = mEventDAO.init(surveySession.getEventId());
			if (event.exists()) {
				sessionTitle = event.getTitle();
			}
			event.invalidate();
		}
		TextUtility.setText(sessionTextView, sessionTitle);

		String state = "";
		switch (getState(info)) {
		case sent:
			state = getContext().getString(R.string.Surveys_completed);
			break;
		case pending:
			state = L.getString(L.LABEL_PENDING, getContext().getString(R.string.LABEL_PENDING));
			break;
		default:
			break;
		}
		TextUtility.setText(stateTextView, state);

		TextUtility.setTextStylePrimary(titleTextView, styleSheet);
		TextUtility.setTextStyleSecondary(sessionTextView, styleSheet);
		TextUtility.setTextStyleSecondary(stateTextView, styleSheet);
		view.setAlpha(isEnabled(position) ? 1f : 0.5f);
	}

	/**
	 * A survey the user has completed is not opened again (unless it takes several submissions)
	 */
	@Override
	public boolean isEnabled(int position) {
		SurveyInfo info = getItem(position);
		return !info.getSurvey().isSurvey() || SURVEY_STATE.none.equals(getState(info));
	}

	@Override
	public boolean areAllItemsEnabled() {
		return false;
	}

	@Override
	public long getHeaderId(int position) {
		return getHeaderViewText(position).hashCode();
	}

	@Override
	protected String getHeaderViewText(int position) {
		if (getItem(position).getSurveySession().isEventSurveySession()) {
			return L.getString(L.LABEL_SESSIONS, getContext().getString(R.string.Surveys_sessions));
		}
		return L.getString(L.LABEL_GENERAL, getContext().getString(R.string.Surveys_general));
	}
}
