/*
 * Defines the document queries that implementations must supply: the full listing, a title search,
 * and lookups by exhibitor or by event, each returned as a Cursor, with the object type name fixed
 * here as "Document".
 */
package com.dralatix.conference.documents.dao;

import android.database.Cursor;

import com.dralatix.conference.documents.model.QPDocument;
import com.dralatix.core.QPContext;
import com.dralatix.core.data.QPBaseDAO;
import com.dralatix.core.data.QPObjectTypeNameProvider;
import com.dralatix.quickstart.configuration.QPLocaleAccessor;

public abstract class DocumentDAO extends QPBaseDAO<QPDocument> implements QPObjectTypeNameProvider {
	
	public DocumentDAO(QPContext qpContext, QPLocaleAccessor locale) {
		super(qpContext, locale);
	}
	
	/**
	 * When true, documents linked to any exhibitor are left out.
	 */
	public abstract Cursor getListingData(boolean shouldExcludeCollateralDocs);
	
	public abstract Cursor getDocumentsByTitle(String constraint, boolean shouldExcludeCollateralDocs);

	public abstract Cursor getDocumentsByExhibitorId (String attendeeId, String exhibitorId);
	
	public abstract Cursor getDocumentsByEventId (String attendeeId, String eventId);

	@Override
	public String getObjectTypeName() {
		return "Document";
	}
	
}
