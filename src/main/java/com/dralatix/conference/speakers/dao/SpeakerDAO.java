/*
 * Abstract data-access base for speakers on top of QPBaseDAO<QPSpeaker>. It fixes the object type
 * name to "Speaker" and declares the cursor queries that SpeakerDAOImpl supplies: speakers by
 * event, name, company or any field, plus turning a cursor into a list of QPSpeaker objects.
 */
package com.dralatix.conference.speakers.dao;

import android.database.Cursor;

import com.dralatix.conference.speakers.model.QPSpeaker;
import com.dralatix.core.QPContext;
import com.dralatix.core.data.QPBaseDAO;
import com.dralatix.core.data.QPObjectTypeNameProvider;
import com.dralatix.quickstart.configuration.QPLocaleAccessor;

import java.util.ArrayList;

public abstract class SpeakerDAO extends QPBaseDAO<QPSpeaker> implements QPObjectTypeNameProvider{

	
	public SpeakerDAO(QPContext context, QPLocaleAccessor qpLocaleAccessor){
		super(context, qpLocaleAccessor);
	}
	
	@Override
	public String getObjectTypeName() {
		return "Speaker";
	}
	
	public abstract Cursor getSpeakersByEventId(String eventId);
	
	public abstract ArrayList<QPSpeaker> getSpeakers(Cursor cursor);
	
	public abstract Cursor getSpeakersListFilterByNames(String filterString);
	
	public abstract Cursor getSpeakersListFilterByCompanies(String filterString);
	
	public abstract Cursor getUniversalSpeakersListFilter(String filterString);
}
