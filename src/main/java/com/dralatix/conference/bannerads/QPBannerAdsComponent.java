package com.dralatix.conference.bannerads;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;

import com.dralatix.conference.bannerads.dao.BannerAdDAO;
import com.dralatix.conference.bannerads.dao.BannerAdDAOImpl;
import com.dralatix.conference.bannerads.view.BannerAdCallback;
import com.dralatix.conference.bannerads.view.BannerAdController;
import com.dralatix.conference.bannerads.view.BannerAdControllerCore;
import com.dralatix.core.database.QPObject;
import com.dralatix.qmactivity.QMFragment;
import com.dralatix.quickstart.configuration.QMCallback;
import com.dralatix.quickstart.configuration.QPComponent;
import com.dralatix.quickstart.configuration.QPQuickEvent;

import dagger.ObjectGraph;

public class QPBannerAdsComponent extends QPComponent {

	private BannerAdDAO bannerAdDAO;

	public static String getComponentName() {
		// Fixed component name; other classes look components up by such names through
		// getQPComponentsByName, as the attendee search does.
		return "Banner Ads";
	}

	public QPBannerAdsComponent(Context context, QPQuickEvent qpSnapEvent,
			ObjectGraph objectGraph) {
		super(context, qpSnapEvent, objectGraph);
	}

	@Override
	public Intent getDetailIntent(Context context, QPObject object) {
		return null;
	}

	@Override
	public QMFragment getDetailFragment(Context context, QPObject object) {
		return null;
	}

	@Override
	public Intent getMainViewIntent(Context context) {
		return null;
	}

	@Override
	public QMFragment getMainFragment(Bundle args) {
		return null;
	}

	@Override
	public Intent getSearchIntent(Context context) {
		return null;
	}

	@Override
	public void refresh() {

	}

	@Override
	public void refresh(QMCallback callback) {

	}

	@Override
	public void setup(Context context) {
		// The DAO is built here rather than in the constructor, and this replaces any DAO supplied
		// earlier through setBannerAdDAO.
		bannerAdDAO = new BannerAdDAOImpl(getQPQuickEvent().getQPContext(), getQPQuickEvent().getQPEventLocaleManager());
	}

	@Override
	public void onPostSetup(Context context) {
		super.onPostSetup(context);
	}

	@Override
	public void tearDown() {


	}
	
	public BannerAdDAO getBannerAdDAO() {
		return bannerAdDAO;
	}
	
	// -----------------------------------------------------------------
	// METHODS TO GET COMPONENT DATA
	// -----------------------------------------------------------------

	public void setBannerAdDAO(BannerAdDAO bannerAdDAO) {
		// Lets a different DAO implementation be supplied; a later setup call overwrites it.
		this.bannerAdDAO = bannerAdDAO;
	}

	// -----------------------------------------------------------------
	// METHODS TO PRODUCE COMPONENT UNITS
	// -----------------------------------------------------------------

	
	public BannerAdController createBannerAdController(Context context,
			ImageView view, BannerAdCallback callback) {
		// Every call creates a new controller, handing over this component and the quick event
		// along with the caller's view and callback.
		BannerAdController controller =  new BannerAdControllerCore(context, this, view, callback, getQPQuickEvent());
		return controller;
	}
}
