/*
 * Implements banner ad access against ConferenceDB. The init overloads wrap each way of creating a
 * QPBannerAd with this DAO's database context: a new object, from a cursor, from a cursor
 * position, by string id or by row id. Two queries return cursors over the BannerAds table. Both
 * queries keep only rows whose qmActive is "1" and order them by sortOrder.
 */
package com.dralatix.conference.bannerads.dao;

import android.database.Cursor;

import com.dralatix.conference.bannerads.model.QPBannerAd;
import com.dralatix.core.QPContext;
import com.dralatix.core.database.QPDatabaseQuery;
import com.dralatix.quickstart.configuration.QPLocaleAccessor;

public class BannerAdDAOImpl extends BannerAdDAO {


	public BannerAdDAOImpl(QPContext QPContext,
			QPLocaleAccessor QPEventLocaleManager) {
		super(QPContext, QPEventLocaleManager);
	}

	@Override
	public QPBannerAd init() {
		return new QPBannerAd(getDbContext());
	}

	@Override
	public QPBannerAd init(Cursor cursor) {
		return new QPBannerAd(getDbContext(), cursor);
	}

	@Override
	public QPBannerAd init(Cursor cursor, int index) {
		return new QPBannerAd(getDbContext(), cursor, index);
	}

	@Override
	public QPBannerAd init(String id) {
		return new QPBannerAd(getDbContext(), id);
	}

	@Override
	public QPBannerAd init(long _id) {
		return new QPBannerAd(getDbContext(), _id);
	}
	

	@Override
	public Cursor getListingData() {
		// Lists every active ad whatever its link type.
		return new QPDatabaseQuery(getDbContext(), "ConferenceDB")
		.setSelect("*")
		.setFrom(QPBannerAd.TABLE_NAME)
		.setWhereClause(QPBannerAd.QmActive, "1")
		.setOrderBy(QPBannerAd.SortOrder)									
		.execute();
	}

	@Override
	public Cursor getBannerAdsListByBannerType(String linkType) {
		// Sets two where clauses, first the link type, then the active flag, and keeps the same
		// sortOrder ordering as the listing query.
		return new QPDatabaseQuery(getDbContext(), "ConferenceDB")
		.setSelect("*")
		.setFrom(QPBannerAd.TABLE_NAME)
		.setWhereClause(QPBannerAd.LinkType, linkType)
		.setWhereClause(QPBannerAd.QmActive, "1")
		.setOrderBy(QPBannerAd.SortOrder)									
		.execute();
	}

}
