/*
 * Reads like-minded literals from the LikeMindedLiterals table of ConferenceDB: each init overload
 * builds a model on the database context, and getLiteralStringByKey relies on getLiteralByKey,
 * which queries the likeMindedLiteralKey column.
 */
package com.dralatix.conference.likeminded.dao;

import android.database.Cursor;

import com.dralatix.conference.likeminded.model.QPLikeMindedLiteral;
import com.dralatix.core.QPContext;
import com.dralatix.core.database.QPDatabaseQuery;
import com.dralatix.core.tools.log.QL;
import com.dralatix.quickstart.configuration.QPLocaleAccessor;

public class LikeMindedLiteralDAOImpl extends LikeMindedLiteralDAO {
	
	public LikeMindedLiteralDAOImpl(QPContext qpContext, QPLocaleAccessor qpLocaleAccessor) {
		super(qpContext,qpLocaleAccessor);
	}
	
	@Override
	public QPLikeMindedLiteral init() {
		return new QPLikeMindedLiteral(getDbContext());
	}

	@Override
	public QPLikeMindedLiteral init(Cursor cursor) {
		return new QPLikeMindedLiteral(getDbContext(), cursor);
	}
	
	@Override
	public QPLikeMindedLiteral init(Cursor cursor, int cursorPosition) {
		return new QPLikeMindedLiteral(getDbContext(), cursor, cursorPosition);
	}
	
	@Override
	public QPLikeMindedLiteral init(String objectId) {
		return new QPLikeMindedLiteral(getDbContext(), objectId);
	}

	@Override
	public QPLikeMindedLiteral init(long _id) {
		return new QPLikeMindedLiteral(getDbContext(), _id);
	}
	
	@Override
	public Cursor getListingData() {
		return null;
	}

	@Override
	public QPLikeMindedLiteral getLiteralByKey(String literalKey) {
		QPLikeMindedLiteral qLiteral = null;
		
		// A null key skips the query and yields null.
		if(literalKey != null){
			Cursor cursor = new QPDatabaseQuery(getDbContext(), "ConferenceDB")
				.setSelect("*")
				.setFrom("LikeMindedLiterals")
				.setWhereClause("likeMindedLiteralKey", literalKey)
				.execute();
			
			// With no match an error is logged and null is returned; with several matches only the
			// first row is used.
			if(cursor.getCount() > 0){
				QL.with(this).d("LikeMindedLiteralKey found: "+ literalKey);
				cursor.moveToFirst();
				qLiteral = init(cursor);
			}else{
				QL.with(this).e("No LikeMindedLiteralKey found.");
			}
		}
		
		return qLiteral;
	}
	
	@Override
	public String getLiteralStringByKey(String literalKey) {
		// Stays empty when the key is null or unmatched, so callers get "" rather than null for a
		// missing key.
		String literalValue = "";
		
		QPLikeMindedLiteral qLiteral = getLiteralByKey(literalKey);
		
		if(qLiteral != null){
			literalValue = qLiteral.getValue();
			// The model is invalidated once its value has been read; only the returned string is
			// kept.
			qLiteral.invalidate();
		}
		
		return literalValue;
	}
}
