/*
 * Builds QPArticle objects against this DAO's database context, with one init overload for each
 * way of locating a row, and supplies the listing cursor for the articles list.
 */
package com.dralatix.conference.articles.dao;

import android.database.Cursor;

import com.dralatix.conference.articles.model.QPArticle;
import com.dralatix.core.QPContext;
import com.dralatix.core.database.QPDatabaseQuery;
import com.dralatix.quickstart.configuration.QPLocaleAccessor;

public class ArticleDAOCore extends ArticleDAO {

	public ArticleDAOCore(QPContext context, QPLocaleAccessor localeAccessor){
		super(context, localeAccessor);
	}
	
	@Override
	public QPArticle init(){
		// Each overload passes getDbContext() together with its own arguments to the QPArticle
		// constructor of the same shape.
		return new QPArticle(getDbContext());
	}
	
	@Override
	public QPArticle init(Cursor cursor){
		return new QPArticle(getDbContext(), cursor);
	}
	
	@Override
	public QPArticle init(Cursor cursor, int position){
		return new QPArticle(getDbContext(), cursor, position);
	}

	@Override
	public QPArticle init(String id) {
		return new QPArticle(getDbContext(), id);
	}

	@Override
	public QPArticle init(long id) {
		return new QPArticle(getDbContext(), id);
	}

	@Override
	public Cursor getListingData() {	
		// Selects every column of Articles in ConferenceDB where qmActive is "1", ordered by
		// sortOrder and then by pubDate descending. The adapter reads title and pubDate from these
		// rows.
		return new QPDatabaseQuery(getDbContext(), "ConferenceDB").setSelect("*")
						.setFrom("Articles")
						.setWhereClause("qmActive", "1").setOrderBy("sortOrder", "pubDate DESC").execute();
	}

}
