/*
 * Runs the document queries against the Documents table of ConferenceDB and wraps rows as
 * QPDocument objects. Every query keeps only documents with qmActive and publish set to 1. All of
 * them order by category order, category, sort order and title, and the exhibitor lookup sorts by
 * company name before those. The title search builds its condition as a SQL string, while the
 * other lookups use column-value clauses, and the exhibitor lookup joins through the link table to
 * the exhibitors.
 */
package com.dralatix.conference.documents.dao;

import android.database.Cursor;

import com.dralatix.conference.documents.model.QPDocument;
import com.dralatix.core.QPContext;
import com.dralatix.core.database.QPDatabaseQuery;
import com.dralatix.quickstart.configuration.QPLocaleAccessor;

public class DocumentDAOImpl extends DocumentDAO {
	
	public DocumentDAOImpl(QPContext qpContext, QPLocaleAccessor locale) {
		super(qpContext, locale);
	}

	/**
	 * Each init overload hands the shared database context to the matching QPDocument constructor.
	 */
	@Override
	public QPDocument init() {
		return new QPDocument(getDbContext());
	}

	@Override
	public QPDocument init(Cursor cursor) {
		return new QPDocument(getDbContext(), cursor);
	}

	@Override
	public QPDocument init(Cursor cursor, int indexOfCursor) {
		return new QPDocument(getDbContext(), cursor, indexOfCursor);
	}

	@Override
	public QPDocument init(String uniqueId) {
		return new QPDocument(getDbContext(), uniqueId);
	}

	@Override
	public QPDocument init(long _id) {
		return new QPDocument(getDbContext(), _id);
	}

	/**
	 * The no-argument listing keeps documents that are linked to exhibitors.
	 */
	@Override
	public Cursor getListingData() {
		return getListingData(false);
	}

	@Override
	public Cursor getListingData(boolean shouldExcludeCollateralDocs) {
		QPDatabaseQuery query = new QPDatabaseQuery(getDbContext(), "ConferenceDB")
			.setSelect("*")
			.setFrom("Documents")
			.setWhereClause("qmActive", "1")
			.setWhereClause("publish", "1")
			.setOrderBy("categoryTypeOrder", "categoryType", "sortOrder", "title");
		
		if (shouldExcludeCollateralDocs) {
			// Leaves out any document whose documentId appears in ExhibitorDocumentLinks.
			query.setWhere("documentId Not in (Select ExhibitorDocumentLinks.documentId from ExhibitorDocumentLinks)");
		}
		return query.execute();
	}
	
	@Override
	public Cursor getDocumentsByTitle(String constraint, boolean shouldExcludeCollateralDocs) {
		// escape quotes so the search text stays inside the SQL string literal
		String escapedConstraint = constraint == null ? null : constraint.replace("'", "''");
		// %% in the format gives a literal %, so the text matches anywhere in the title: a search
		// for O'Brien becomes title like '%O''Brien%'.
		QPDatabaseQuery query = new QPDatabaseQuery(getDbContext(), "ConferenceDB")
			.setSelect("*")
			.setFrom("Documents")
			.setWhere(
					String.format("title like '%%%s%%' and qmActive=1 and publish='1'", escapedConstraint))
			.setOrderBy("categoryTypeOrder", "categoryType", "sortOrder", "title");
		if (shouldExcludeCollateralDocs) {
			query.setWhere("documentId Not in (Select ExhibitorDocumentLinks.documentId from ExhibitorDocumentLinks)");
		}
		return query.execute();
	}

	@Override
	public Cursor getDocumentsByEventId(String attendeeId,
			String eventId) {				
		// Titles sort through the lower function, so "apple" comes before "Banana" whatever their
		// case.
		QPDatabaseQuery query = new QPDatabaseQuery(getDbContext(), "ConferenceDB")
			.setSelect("*")
			.setFrom("Documents")
			.setWhereClause("qmActive", "1")
			.setWhereClause("publish", "1")
			.setWhereClause("eventId", eventId)
			.setOrderBy("categoryTypeOrder", "categoryType", "sortOrder", QPDatabaseQuery.lowerFunction("title"));			
		return query.execute();
	}

	@Override
	public Cursor getDocumentsByExhibitorId(String attendeeId,
			String exhibitorId) {
		final String documentsTable = "Documents";
		final String documentsTableDot = documentsTable+".";
		final String documentLinksTable = "ExhibitorDocumentLinks";
		final String documentLinksTableDot = documentLinksTable+".";
		final String exhibitorsTable = "Exhibitors";
		final String exhibitorsTableDot = exhibitorsTable+".";
				
		// Selects the company column from Exhibitors next to the document columns and asks for
		// distinct rows. Link rows and exhibitors must also be active. Rows are grouped by company
		// name, ignoring case, before the usual category and title order.
		Cursor cursor = new QPDatabaseQuery(getDbContext(), "ConferenceDB")
			.setSelect("*", "company")
			.addDistinct()
			.setFrom(documentsTable)
			.setJoinClause(QPDatabaseQuery.JOIN_TYPE.INNER_JOIN, documentLinksTable, "documentId", "documentId")
			.setJoinClause(QPDatabaseQuery.JOIN_TYPE.INNER_JOIN, exhibitorsTable, "exhibitorId", documentLinksTable, "exhibitorId")
			.setWhereClause(exhibitorsTableDot+"qmActive", "1")
			.setWhereClause(documentLinksTableDot+"qmActive", "1")
			.setWhereClause(documentsTableDot+"qmActive", "1")
			.setWhereClause(documentsTableDot+"publish", "1")
			.setWhereClause(documentLinksTableDot+"exhibitorId", exhibitorId)
			.setOrderBy(QPDatabaseQuery.lowerFunction(exhibitorsTableDot+"company"), documentsTableDot+"categoryTypeOrder", documentsTableDot+"categoryType", documentsTableDot+"sortOrder", QPDatabaseQuery.lowerFunction(documentsTableDot+"title"))
			.execute();
		return cursor;
	}
	
	
}
