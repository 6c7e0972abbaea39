package com.dralatix.conference.sessionmapping;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MergeCursor;
import android.os.Bundle;

import com.dralatix.common.QMBundleKeys;
import com.dralatix.conference.events.QPEventsComponent;
import com.dralatix.conference.exhibitors.QPExhibitorsComponent;
import com.dralatix.conference.interactivemaps.model.QPLandmark;
import com.dralatix.conference.sessionmapping.dao.LandmarkEventDAO;
import com.dralatix.conference.sessionmapping.dao.LandmarkExhibitorDAO;
import com.dralatix.conference.sessionmapping.model.QPLandmarkExhibitorLink;
import com.dralatix.conference.sessionmapping.view.LandmarkLinksFragmentActivity;
import com.dralatix.conference.venues.QPVenuesComponent;
import com.dralatix.core.database.QPObject;
import com.dralatix.core.tools.log.QL;
import com.dralatix.qmactivity.QMFragment;
import com.dralatix.quickstart.configuration.QMCallback;
import com.dralatix.quickstart.configuration.QPComponent;
import com.dralatix.quickstart.configuration.QPQuickEvent;

import dagger.ObjectGraph;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Links the landmarks of the interactive maps to the sessions (LandmarkEventLinks) and the exhibitors
 * (LandmarkExhibitorLinks) found there. Its only screen, the list of a landmark's sessions and exhibitors,
 * is opened with {@link #getDetailIntent(Context, QPObject)}.
 */
public class QPSessionMappingComponent extends QPComponent {

	private LandmarkEventDAO mLandmarkEventDAO;
	private LandmarkExhibitorDAO mLandmarkExhibitorDAO;

	public QPSessionMappingComponent(Context context, QPQuickEvent qpSnapEvent, ObjectGraph appObjectGraph) {
		super(context, qpSnapEvent, appObjectGraph);
	}

	public static String getComponentName() {
		return "Session Mapping";
	}

	@Override
	public void setup(Context context) {
	}

	@Override
	public void onPostSetup(Context context) {
		super.onPostSetup(context);
		QPEventsComponent eventsComponent = (QPEventsComponent) getQPQuickEvent().getQPComponentsByName().get(QPEventsComponent.getComponentName());
		if (eventsComponent != null) {
			mLandmarkEventDAO = new LandmarkEventDAO(getQPQuickEvent(), eventsComponent.getEventDAO());
		}
		QPExhibitorsComponent exhibitorsComponent = (QPExhibitorsComponent) getQPQuickEvent().getQPComponentsByName().get(QPExhibitorsComponent.getComponentName());
		if (exhibitorsComponent != null) {
			mLandmarkExhibitorDAO = new LandmarkExhibitorDAO(getQPQuickEvent(), exhibitorsComponent.getExhibitorDAO());
		}
	}

	@Override
	protected Set<String> getDependentComponentNames() {
		Set<String> dependentComponents = new HashSet<String>();
		// the landmark links list shows sessions (with their venue) and exhibitors, and opens their details
		dependentComponents.add(QPEventsComponent.getComponentName());
		dependentComponents.add(QPExhibitorsComponent.getComponentName());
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
	 * The list of the sessions and exhibitors at a landmark
	 * @param qpObject - the {@link QPLandmark}
	 */
	@Override
	public Intent getDetailIntent(Context context, QPObject qpObject) {
		Intent intent = new Intent(context, LandmarkLinksFragmentActivity.class);
		intent.putExtra("component_id", getComponentId());
		intent.putExtra("snapEventAppId", getQPQuickEvent().getAppId());
		if (qpObject instanceof QPLandmark) {
			QPLandmark landmark = (QPLandmark) qpObject;
			intent.putExtra(QMBundleKeys.OBJECT_ID, landmark.getLandmarkId());
			intent.putExtra("activity_title", landmark.getName());
		}
		return intent;
	}

	@Override
	public QMFragment getDetailFragment(Context context, QPObject qpObject) {
		QL.with(this).w("Detail fragment for Session Mapping is currently unsupported. Please use getDetailIntent() instead");
		return null;
	}

	@Override
	public Intent getMainViewIntent(Context context) {
		QL.with(this).w("Session Mapping has no main view");
		return null;
	}

	@Override
	public QMFragment getMainFragment(Bundle extras) {
		QL.with(this).w("Session Mapping has no main view");
		return null;
	}

	@Override
	public Intent getSearchIntent(Context context) {
		return null;
	}

	/*****************************************************************************************
	 * Session Mapping Component specific PUBLIC methods
	 *****************************************************************************************/

	/**
	 * The sessions linked to the landmark followed by the exhibitors linked to it. A row of the sessions has the
	 * columns of Events, a row of the exhibitors those of Exhibitors (see {@link #isExhibitorRow(Cursor)}).
	 */
	public MergeCursor getMergedLandmarks(String landmarkId) {
		List<Cursor> cursors = new ArrayList<Cursor>();
		if (mLandmarkEventDAO != null) {
			cursors.add(mLandmarkEventDAO.getObjectsWithLandmarkId(landmarkId));
		}
		if (mLandmarkExhibitorDAO != null) {
			cursors.add(mLandmarkExhibitorDAO.getObjectsWithLandmarkId(landmarkId));
		}
		return new MergeCursor(cursors.toArray(new Cursor[cursors.size()]));
	}

	/**
	 * @return true if sessions or exhibitors are linked to the landmark
	 */
	public boolean hasLandmarkLinks(String landmarkId) {
		Cursor cursor = getMergedLandmarks(landmarkId);
		boolean hasLinks = cursor.getCount() > 0;
		cursor.close();
		return hasLinks;
	}

	/**
	 * @return true if the current row of a cursor of {@link #getMergedLandmarks(String)} is an exhibitor, false if it is a session
	 */
	public boolean isExhibitorRow(Cursor cursor) {
		return cursor.getColumnIndex(QPLandmarkExhibitorLink.ExhibitorId) != -1;
	}

	/**
	 * @return the id of the component that shows the details of the current row of a cursor of
	 * {@link #getMergedLandmarks(String)}: Exhibitors for an exhibitor, Events for a session
	 */
	public String getLandmarkComponentType(Map<String, QPComponent> componentsByName, Cursor cursor) {
		String componentName = isExhibitorRow(cursor) ? QPExhibitorsComponent.getComponentName() : QPEventsComponent.getComponentName();
		QPComponent component = componentsByName.get(componentName);
		return component != null ? component.getComponentId() : null;
	}

	public LandmarkEventDAO getLandmarkEventDAO() {
		return mLandmarkEventDAO;
	}

	public void setLandmarkEventDAO(LandmarkEventDAO landmarkEventDAO) {
		this.mLandmarkEventDAO = landmarkEventDAO;
	}

	public LandmarkExhibitorDAO getLandmarkExhibitorDAO() {
		return mLandmarkExhibitorDAO;
	}

	public void setLandmarkExhibitorDAO(LandmarkExhibitorDAO landmarkExhibitorDAO) {
		this.mLandmarkExhibitorDAO = landmarkExhibitorDAO;
	}
}
