/*
 * Abstract data access for banner ads. It adds one query to the generic base DAO, which returns a
 * cursor of ads filtered by link type; BannerAdDAOImpl provides the implementation.
 */
package com.dralatix.conference.bannerads.dao;

import android.database.Cursor;

import com.dralatix.conference.bannerads.model.QPBannerAd;
import com.dralatix.core.QPContext;
import com.dralatix.core.data.QPBaseDAO;
import com.dralatix.quickstart.configuration.QPLocaleAccessor;

public abstract class BannerAdDAO extends QPBaseDAO<QPBannerAd>{

	public BannerAdDAO(QPContext QPContext,
			QPLocaleAccessor QPEventLocaleManager) {
		super(QPContext, QPEventLocaleManager);
	}
	
	public abstract Cursor getBannerAdsListByBannerType(String linkType);

}
