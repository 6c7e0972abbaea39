/*
 * Abstract data access for like-minded literal records, reporting the type name
 * "LikeMindedLiteral" and declaring lookup by literal key, either as a model or as its string
 * value.
 */
package com.dralatix.conference.likeminded.dao;

import com.dralatix.conference.likeminded.model.QPLikeMindedLiteral;
import com.dralatix.core.QPContext;
import com.dralatix.core.data.QPBaseDAO;
import com.dralatix.core.data.QPObjectTypeNameProvider;
import com.dralatix.quickstart.configuration.QPLocaleAccessor;

public abstract class LikeMindedLiteralDAO extends QPBaseDAO<QPLikeMindedLiteral> implements QPObjectTypeNameProvider {
	
	public LikeMindedLiteralDAO(QPContext qpContext, QPLocaleAccessor qpLocaleAccessor) {
		super(qpContext,qpLocaleAccessor);
	}
	
	/**
	 * Implementations return the matching model, or null when the key is absent.
	 */
	public abstract QPLikeMindedLiteral getLiteralByKey(String literalKey);
	public abstract String getLiteralStringByKey(String literalKey);
	
	@Override
	public String getObjectTypeName() {
		return "LikeMindedLiteral";
	}
}
