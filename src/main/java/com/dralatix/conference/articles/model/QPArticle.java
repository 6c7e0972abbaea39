/*
 * Maps one row of the Articles table in the conference database to an object. Each getter and
 * setter reads or writes a single column through the data mapper inherited from QPObject, keyed by
 * the column-name constants. Each constructor hands its source (a cursor, a cursor position, an
 * article id, a row id or an existing mapper) straight to QPObject. getAllQuery returns null and
 * both JSON insert methods do nothing.
 */
package com.dralatix.conference.articles.model;

import android.database.Cursor;

import com.dralatix.core.data.QPDBContext;
import com.dralatix.core.database.QPDatabaseDataMapper;
import com.dralatix.core.database.QPDatabaseQuery;
import com.dralatix.core.database.QPObject;

import org.json.JSONArray;
import org.json.JSONObject;

public class QPArticle extends QPObject {

	/**
	 * The table name is combined with getDbName to locate the rows of this model.
	 */
	public static final String TABLE_NAME = "Articles";

	/**
	 * The column names double as the data mapper's keys, and each accessor below uses exactly one
	 * of them.
	 */
	public static final String ArticleId = "articleId";
	public static final String Title = "title";
	public static final String Description = "description";
	public static final String Link = "link";
	public static final String PubDate = "pubDate";
	public static final String SortOrder = "sortOrder";
	public static final String QmActive = "qmActive";

	public QPArticle(QPDBContext dbContext) {
		super(dbContext);
	}

	public QPArticle(QPDBContext dbContext, Cursor cursor) {
		super(dbContext, cursor);
	}

	public QPArticle(QPDBContext dbContext, Cursor cursor, int position) {
		super(dbContext, cursor, position);
	}

	public QPArticle(QPDBContext dbContext, String articleId) {
		super(dbContext, articleId);
	}

	public QPArticle(QPDBContext dbContext, long id) {
		super(dbContext, id);
	}

	public QPArticle(QPDBContext dbContext, QPDatabaseDataMapper dataMapper) {
		super(dbContext, dataMapper);
	}

	@Override
	public String getTableName() {
		return TABLE_NAME;
	}

	@Override
	public String getDbName() {
		return "ConferenceDB";
	}

	@Override
	public QPDatabaseQuery getAllQuery(String... args) {
		return null;
	}

	@Override
	public void insertJSONObject(JSONObject jsonObject) {
	}

	@Override
	public void insertJSONArray(JSONArray jsonArray) {
	}

	public String getArticleId() {
		return getDataMapper().getString(ArticleId);
	}

	public void setArticleId(String articleId) {
		getDataMapper().setValue(ArticleId, articleId);
	}

	public String getTitle() {
		return getDataMapper().getString(Title);
	}

	public void setTitle(String title) {
		getDataMapper().setValue(Title, title);
	}

	public String getDescription() {
		return getDataMapper().getString(Description);
	}

	public void setDescription(String description) {
		getDataMapper().setValue(Description, description);
	}

	public String getLink() {
		return getDataMapper().getString(Link);
	}

	public void setLink(String link) {
		getDataMapper().setValue(Link, link);
	}

	public String getPubDate() {
		return getDataMapper().getString(PubDate);
	}

	public void setPubDate(String pubDate) {
		getDataMapper().setValue(PubDate, pubDate);
	}

	/**
	 * Sort order and qmActive are read and written as ints, while every other column, including
	 * the publication date, is handled as a string.
	 */
	public int getSortOrder() {
		return getDataMapper().getInt(SortOrder);
	}

	public void setSortOrder(int sortOrder) {
		getDataMapper().setValue(SortOrder, sortOrder);
	}

	/**
	 * The active flag is a plain int column; the model itself applies no filtering by it.
	 */
	public int getQmActive() {
		return getDataMapper().getInt(QmActive);
	}

	public void setQmActive(int qmActive) {
		getDataMapper().setValue(QmActive, qmActive);
	}
}
