/*
 * Fixes QPBaseDAO's model type to QPArticle and leaves row construction and the listing query to
 * subclasses such as ArticleDAOCore.
 */
package com.dralatix.conference.articles.dao;

import com.dralatix.conference.articles.model.QPArticle;
import com.dralatix.core.QPContext;
import com.dralatix.core.data.QPBaseDAO;
import com.dralatix.quickstart.configuration.QPLocaleAccessor;

public abstract class ArticleDAO extends QPBaseDAO<QPArticle>{
	
	public ArticleDAO(QPContext context, QPLocaleAccessor localeAccessor){
		super(context,localeAccessor);
	}
	
}
