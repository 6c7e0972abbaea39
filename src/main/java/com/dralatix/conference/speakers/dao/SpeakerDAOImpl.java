/*
 * Implements the speaker queries against the Speakers table of "ConferenceDB" through
 * QPDatabaseQuery, and builds QPSpeaker objects on this DAO's db context. Every listing and filter
 * query keeps only rows whose qmActive is 1. Each one orders by sortOrder, then by lower-cased
 * lastName, firstName and company. The three filters double single quotes in the user text, then
 * place it inside LIKE patterns that match anywhere in the field.
 */
package com.dralatix.conference.speakers.dao;

import android.database.Cursor;

import com.dralatix.conference.speakers.model.QPSpeaker;
import com.dralatix.core.QPContext;
import com.dralatix.core.database.QPDatabaseQuery;
import com.dralatix.quickstart.configuration.QPLocaleAccessor;

import java.util.ArrayList;

public class SpeakerDAOImpl extends SpeakerDAO {
	
	public SpeakerDAOImpl(QPContext context, QPLocaleAccessor qpLocaleAccessor){
		super(context, qpLocaleAccessor);
	} 
	
	/**
	 * Each init overload only wraps the matching QPSpeaker constructor with getDbContext(). The
	 * adapter uses the cursor and cursor-plus-position forms.
	 */
	@Override
	public QPSpeaker init() {
		return new QPSpeaker(getDbContext());
	}

	@Override
	public QPSpeaker init(Cursor cursor) {
		return new QPSpeaker(getDbContext(), cursor);
	}
	
	@Override
	public QPSpeaker init(Cursor cursor, int position) {
		return new QPSpeaker(getDbContext(), cursor, position);
	}

	@Override
	public QPSpeaker init(String qmsid) {
		return new QPSpeaker(getDbContext(), qmsid);
	}
	
	@Override
	public QPSpeaker init(long _id) {
		return new QPSpeaker(getDbContext(), _id);
	}
	
	@Override
	public ArrayList<QPSpeaker> getSpeakers(Cursor cursor){
		
		ArrayList<QPSpeaker> speakers = new ArrayList<QPSpeaker>();
		
		// An empty cursor yields an empty list. Otherwise there is one QPSpeaker per row, read by
		// index in cursor order.
		if(cursor.getCount()>0){
			cursor.moveToFirst();
			for(int i=0;i<cursor.getCount();i++){
				QPSpeaker speaker = init(cursor, i);
				speakers.add(speaker);
				cursor.moveToNext();
			}
		}

		return speakers;
		
	}
	
	@Override
	public Cursor getListingData(){
		
		// The full active-speaker listing that the component shows before any filter is applied.
		QPDatabaseQuery query = new QPDatabaseQuery(getDbContext(), "ConferenceDB");
		query.setSelect("*")
			 .setFrom("Speakers")
			 .setWhereClause("qmActive", "1")
			 .setOrderByWithOverride("sortOrder","Speakers")
			 .setOrderByWithOverride(QPDatabaseQuery.lowerFunction("lastName"),"Speakers")
			 .setOrderByWithOverride(QPDatabaseQuery.lowerFunction("firstName"),"Speakers")
			 .setOrderByWithOverride(QPDatabaseQuery.lowerFunction("company"),"Speakers");
		return query.execute();
	}   
	
	@Override
	public Cursor getSpeakersByEventId(String eventId){
		
		QPDatabaseQuery query = new QPDatabaseQuery(getDbContext(), "ConferenceDB");
		// Speakers join EventSpeakerLinks on speakerId, and Events join the link table on eventId.
		// Both the speaker row and the link row must be active. eventId is compared exactly as
		// passed.
		query.setSelect("*")
			 .setFrom("Speakers")
			 .setJoinClause(QPDatabaseQuery.JOIN_TYPE.INNER_JOIN, "EventSpeakerLinks", "speakerId")
			 .setJoinClause(
				  QPDatabaseQuery.JOIN_TYPE.INNER_JOIN
				 ,"Events"
				 ,"eventId"
				 ,"EventSpeakerLinks"
				 ,"eventId"
			 )
			 .setWhereClause("Speakers.qmActive", "1")
			 .setWhereClause("EventSpeakerLinks.qmActive", "1")
			 .setWhereClause("EventSpeakerLinks.eventId", eventId)
			 .setOrderByWithOverride("sortOrder", "Speakers")
			 .setOrderByWithOverride(QPDatabaseQuery.lowerFunction("lastName"),"Speakers")
			 .setOrderByWithOverride(QPDatabaseQuery.lowerFunction("firstName"), "Speakers")
			 .setOrderByWithOverride(QPDatabaseQuery.lowerFunction("company"),"Speakers");
		return query.execute();
		
	}
	
	@Override
    public Cursor getSpeakersListFilterByNames(String filterString){
		
		QPDatabaseQuery query = new QPDatabaseQuery(getDbContext(), "ConferenceDB");
		// Doubling quotes turns O'Neil into O''Neil, so the text stays inside its literal. Percent
		// and underscore are not escaped and still act as LIKE wildcards.
		filterString = escapeQuotes(filterString);
	    
		String queryString;
		// The third clause matches across the space: "Ann Lee" matches only through firstName || '
		// ' || lastName, because neither column alone contains it.
		queryString = 
				"("+
					"firstName LIKE '%"+filterString+"%' OR "+
					"lastName LIKE '%"+filterString+"%' OR "+
					"firstName || ' ' || lastName like '%"+filterString+"%'"+
				")";
		query.setSelect("*")
			 .setFrom("Speakers")
			 .setWhereClause("qmActive", "1")
			 .setWhere(queryString)
			 .setOrderByWithOverride("sortOrder","Speakers")
			 .setOrderByWithOverride(QPDatabaseQuery.lowerFunction("lastName"),"Speakers")
			 .setOrderByWithOverride(QPDatabaseQuery.lowerFunction("firstName"),"Speakers")
			 .setOrderByWithOverride(QPDatabaseQuery.lowerFunction("company"),"Speakers");
		return query.execute();
	}
	
	@Override
	public Cursor getSpeakersListFilterByCompanies(String filterString){
		
		QPDatabaseQuery query = new QPDatabaseQuery(getDbContext(), "ConferenceDB");
		filterString = escapeQuotes(filterString);
	    String queryString;
		queryString = 
				"("+
					"company like '%"+filterString+"%'"+
				")";
		query.setSelect("*")
			 .setFrom("Speakers")
			 .setWhereClause("qmActive", "1")
			 .setWhere(queryString)
			 .setOrderByWithOverride("sortOrder","Speakers")
			 .setOrderByWithOverride(QPDatabaseQuery.lowerFunction("lastName"),"Speakers")
			 .setOrderByWithOverride(QPDatabaseQuery.lowerFunction("firstName"),"Speakers")
			 .setOrderByWithOverride(QPDatabaseQuery.lowerFunction("company"),"Speakers");
		return query.execute();
	}

	@Override
	public Cursor getUniversalSpeakersListFilter(String filterString) {
		
		
		QPDatabaseQuery query = new QPDatabaseQuery(getDbContext(), "ConferenceDB");
		filterString = escapeQuotes(filterString);
		// In String.format, %% yields a literal percent sign, so the filter lee becomes (company
		// like '%lee%'). addDistinct adds DISTINCT so the select does not return duplicate rows.
		query.setSelect("*")
			 .addDistinct()
			 .setFrom("Speakers")
			 .setWhereClause("qmActive", "1")
			 .setWhereOr(String.format("(%s like '%%%s%%')","company",filterString)
			,String.format("(%s like '%%%s%%')","firstName",filterString)
			,String.format("(%s like '%%%s%%')","lastName",filterString)
			,String.format("(firstName||' '||lastName like '%%%s%%')",filterString)
			)
			 .setOrderByWithOverride("sortOrder","Speakers")
			 .setOrderByWithOverride(QPDatabaseQuery.lowerFunction("lastName"),"Speakers")
			 .setOrderByWithOverride(QPDatabaseQuery.lowerFunction("firstName"),"Speakers")
			 .setOrderByWithOverride(QPDatabaseQuery.lowerFunction("company"),"Speakers");
		return query.execute();
	}

	// doubles single quotes so the filter text stays inside its SQL string literal
	private static String escapeQuotes(String value) {
		// A null value stays null, and the callers' concatenation then inserts the text null into
		// the pattern.
		return value == null ? null : value.replace("'", "''");
	}
}
