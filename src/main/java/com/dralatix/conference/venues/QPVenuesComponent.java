/*
 * Registers venues as a component of a quick event. setup builds a VenueDAOImpl from the event's
 * QPContext and locale manager, and other code reaches venue data through getVenueDAO. All five
 * view getters return null, four of them after a logged warning, so callers must cope with a null
 * Intent or QMFragment. refresh and tearDown do nothing, because the component holds no state
 * beyond the DAO.
 */
package com.dralatix.conference.venues;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.dralatix.conference.venues.dao.VenueDAO;
import com.dralatix.conference.venues.dao.VenueDAOImpl;
import com.dralatix.core.database.QPObject;
import com.dralatix.core.tools.log.QL;
import com.dralatix.qmactivity.QMFragment;
import com.dralatix.quickstart.configuration.QMCallback;
import com.dralatix.quickstart.configuration.QPComponent;
import com.dralatix.quickstart.configuration.QPQuickEvent;

import dagger.ObjectGraph;

/**
 * The venues the sessions take place in. It has no screens of its own: the events show their venue with
 * EventDAO.getEventLocationWithVenue.
 */
public class QPVenuesComponent extends QPComponent {

	/**
	 * Null until setup runs. After that it is replaced either by a later setup call or by
	 * setVenueDAO.
	 */
	private VenueDAO mVenueDAO;

	public QPVenuesComponent(Context context, QPQuickEvent qpSnapEvent, ObjectGraph appObjectGraph) {
		super(context, qpSnapEvent, appObjectGraph);
	}

	public static String getComponentName() {
		return "Venues";
	}

	@Override
	public void setup(Context context) {
		// The DAO is bound to this event's context and locale manager, so each event's component
		// reads its own venue data.
		mVenueDAO = new VenueDAOImpl(getQPQuickEvent().getQPContext(), getQPQuickEvent().getQPEventLocaleManager());
	}

	@Override
	public void onPostSetup(Context context) {
		super.onPostSetup(context);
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
	public Intent getDetailIntent(Context context, QPObject qpObject) {
		// Returns null rather than throwing, so callers have to check the result.
		QL.with(this).w("Venues have no details view");
		return null;
	}

	@Override
	public QMFragment getDetailFragment(Context context, QPObject qpObject) {
		QL.with(this).w("Venues have no details view");
		return null;
	}

	@Override
	public Intent getMainViewIntent(Context context) {
		QL.with(this).w("Venues have no main view");
		return null;
	}

	@Override
	public QMFragment getMainFragment(Bundle args) {
		QL.with(this).w("Venues have no main view");
		return null;
	}

	@Override
	public Intent getSearchIntent(Context context) {
		// The only view getter that logs nothing before returning null.
		return null;
	}

	public VenueDAO getVenueDAO() {
		return mVenueDAO;
	}

	/**
	 * Replaces the DAO that setup built, but a later setup call overwrites this one again.
	 */
	public void setVenueDAO(VenueDAO venueDAO) {
		this.mVenueDAO = venueDAO;
	}
}
