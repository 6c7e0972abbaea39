/*
 * Builds exhibitor document models and SQL queries over Documents, ExhibitorDocumentLinks,
 * Exhibitors and MyScannedExhibitorDocuments in ConferenceDB. The three listing queries require
 * the exhibitor, the link and the document to be active and the document to be published. Unless
 * shouldUnlockAll is set, they also keep only documents that the attendee has an active scan
 * record for or that have an empty unlock code. Each query calls attachDBs first, then builds
 * through createQuery and returns the executed cursor for the caller to close.
 */
package com.dralatix.conference.exhibitorcollateral.dao;

import android.database.Cursor;

import com.dralatix.application.QMApplication;
import com.dralatix.conference.documents.dao.DocumentDAOImpl;
import com.dralatix.conference.exhibitorcollateral.model.QPExhibitorDocument;
import com.dralatix.core.QPContext;
import com.dralatix.core.database.QPDatabaseManagerImpl;
import com.dralatix.core.database.QPDatabaseQuery;
import com.dralatix.quickstart.configuration.QPLocaleAccessor;
import com.dralatix.utility.TextUtility;

public class ExhibitorDocumentDAOImpl extends DocumentDAOImpl {

	public ExhibitorDocumentDAOImpl(QPContext qpContext,
			QPLocaleAccessor qpLocaleAccessor) {
		super(qpContext, qpLocaleAccessor);
	}

	/**
	 * Each init overload returns QPExhibitorDocument, so callers of the base DAO receive the
	 * exhibitor subtype.
	 */
	@Override
	public QPExhibitorDocument init() {
		return new QPExhibitorDocument(getDbContext());
	}

	@Override
	public QPExhibitorDocument init(Cursor cursor) {
		return new QPExhibitorDocument(getDbContext(), cursor);
	}

	@Override
	public QPExhibitorDocument init(Cursor cursor, int position) {
		return new QPExhibitorDocument(getDbContext(), cursor, position);
	}

	@Override
	public QPExhibitorDocument init(String id) {
		return new QPExhibitorDocument(getDbContext(), id);
	}

	@Override
	public QPExhibitorDocument init(long documentId) {
		return new QPExhibitorDocument(getDbContext(), documentId);
	}

	public Cursor searchExistingUnlockedDocumentsByDocumentOrCompanyName(String attendeeId, String phraseToFind){
		
		String documentsTableAlias = "Documents.";
		String exhibitorsTableAlias = "Exhibitors.";
		String exhibitorDocumentLinksTableAlias = "ExhibitorDocumentLinks.";
		
		// quotes are doubled so the phrase stays inside the SQL string literal
		String escapedPhrase = phraseToFind == null ? null : phraseToFind.replace("'", "''");
		
		// With unlock-all set, no extra filter is added; otherwise the unlock clause is ANDed
		// after the LIKE group.
		String unlockWhere = shouldUnlockAll ? "" : " AND " + getUnlockedWhereClause(attendeeId);
		
		attachDBs();
		
		// The LEFT OUTER JOIN keeps documents that have no scan record, so the unlockCode=''
		// branch can still match them. Example: the phrase O'Neil becomes O''Neil, and the pattern
		// '%O''Neil%' is tested against both title and company.
		QPDatabaseQuery wq = createQuery("ConferenceDB")
		
				.setSelect("*", "company")
				.addDistinct()
				.setFrom("Documents")
				
				.setJoinClause(
						QPDatabaseQuery.JOIN_TYPE.INNER_JOIN,
						"ExhibitorDocumentLinks",
						"documentId",
						"documentId")
				
				.setJoinClause(
						QPDatabaseQuery.JOIN_TYPE.INNER_JOIN,
						"Exhibitors",
						"exhibitorId",
						"ExhibitorDocumentLinks",
						"exhibitorId")
				
				.setJoinClause(
						QPDatabaseQuery.JOIN_TYPE.LEFT_OUTER_JOIN,
						"MyScannedExhibitorDocuments",
						"documentId",
						"documentId")
				
				.setWhereClause(exhibitorsTableAlias + "qmActive", "1")
				.setWhereClause(exhibitorDocumentLinksTableAlias + "qmActive", "1")
				.setWhereClause(documentsTableAlias + "qmActive", "1")
				.setWhereClause(documentsTableAlias + "publish", "1")
				
				.setWhere(String.format("( documents.title like '%%%s%%' OR exhibitors.company like '%%%s%%' )", escapedPhrase, escapedPhrase) + unlockWhere)
				
				.setOrderBy(
						QPDatabaseQuery.lowerFunction(exhibitorsTableAlias + "company"),
						documentsTableAlias + "categoryTypeOrder",
						documentsTableAlias + "categoryType",
						documentsTableAlias + "sortOrder",
						QPDatabaseQuery.lowerFunction(documentsTableAlias + "title"));

		return wq.execute();
	}
	
	@Override
	public Cursor getDocumentsByEventId(String attendeeId, String eventId) {
		
		String documentsTableAlias = "Documents.";
		attachDBs();
		
		// Filters by eventId only, with no exhibitor joins.
		QPDatabaseQuery wq = createQuery("ConferenceDB")

				.setSelect("*")
				.setFrom("Documents")
				
				.setWhereClause(documentsTableAlias + "qmActive", "1")
				.setWhereClause(documentsTableAlias + "publish", "1")
				.setWhereClause(documentsTableAlias + "eventId", eventId)
				
				.setOrderBy(
						"categoryTypeOrder",
						"categoryType",
						"sortOrder",
						QPDatabaseQuery.lowerFunction("title"));
		
		// The scanned-document join is added only when filtering by unlock state, because only the
		// unlock clause refers to that table.
		if(!shouldUnlockAll){
			String whereClause = getUnlockedWhereClause(attendeeId);
			wq.setJoinClause(
					QPDatabaseQuery.JOIN_TYPE.LEFT_OUTER_JOIN, 
					"MyScannedExhibitorDocuments",  
					"documentId", 
					"documentId")
				.setWhere(whereClause);
		}
		
		return wq.execute();
	}
	
	@Override
	public Cursor getDocumentsByExhibitorId(String attendeeId, String exhibitorId) {
		
		String documentsTableAlias = "Documents.";
		String exhibitorsTableAlias = "Exhibitors.";
		String exhibitorDocumentLinksTableAlias = "ExhibitorDocumentLinks.";
		attachDBs();
				
		// Uses the same joins and filters as the search, but for a single exhibitor and with no
		// text match.
		QPDatabaseQuery wq = createQuery("ConferenceDB")

				.setSelect("*", "company")
				.addDistinct()
				.setFrom("Documents")
				
				.setJoinClause(
						QPDatabaseQuery.JOIN_TYPE.INNER_JOIN, 
						"ExhibitorDocumentLinks", 
						"documentId", 
						"documentId")
				
				.setJoinClause(
						QPDatabaseQuery.JOIN_TYPE.INNER_JOIN, 
						"Exhibitors", 
						"exhibitorId", 
						"ExhibitorDocumentLinks",
						"exhibitorId")
				
				.setWhereClause(exhibitorsTableAlias + "qmActive", "1")
				.setWhereClause(exhibitorDocumentLinksTableAlias + "qmActive", "1")
				.setWhereClause(documentsTableAlias + "qmActive", "1")
				.setWhereClause(documentsTableAlias + "publish", "1")
				.setWhereClause("Exhibitors.exhibitorId", exhibitorId)
				
				.setOrderBy(
						QPDatabaseQuery.lowerFunction(exhibitorsTableAlias + "company"),
						documentsTableAlias + "categoryTypeOrder",
						documentsTableAlias + "categoryType",
						documentsTableAlias + "sortOrder",
						QPDatabaseQuery.lowerFunction(documentsTableAlias + "title"));
		
		// Joined only here, because only the unlock clause needs the scanned table.
		if(!shouldUnlockAll){
			String whereClause = getUnlockedWhereClause(attendeeId);
			wq.setJoinClause(
					QPDatabaseQuery.JOIN_TYPE.LEFT_OUTER_JOIN, 
					"MyScannedExhibitorDocuments",  
					"documentId", 
					"documentId")
				.setWhere(whereClause);
		}
		
		return wq.execute();
	}
	
	/*
	 * The documents that the attendee has unlocked, or that need no unlock code
	 */
	protected String getUnlockedWhereClause(String attendeeId) {
		// Example: attendee 42 gives ((MyScannedExhibitorDocuments.attendeeId='42' AND
		// MyScannedExhibitorDocuments.qmActive='1') OR (Documents.unlockCode='')); an empty id
		// leaves only ((Documents.unlockCode='')).
		return "("+(TextUtility.isEmpty(attendeeId)?"":
			"(" +
				"MyScannedExhibitorDocuments.attendeeId='"+attendeeId+"' AND "+
				"MyScannedExhibitorDocuments.qmActive='1') OR ")
			+ "(Documents.unlockCode=''))";
	}
	
	/**
	 * Defaults to false; it is set through setUnlockAll and read by all three listing queries.
	 */
	protected boolean shouldUnlockAll = false;
	
	public void setUnlockAll(boolean unlockAll){
		shouldUnlockAll = unlockAll;
	}
	
	protected void attachDBs(){
		// Gets this context's database with ConferenceDB attached; the returned handle is
		// discarded.
		QPDatabaseManagerImpl dbManager = QPDatabaseManagerImpl.getInstance(QMApplication.context);
		dbManager.getQPDatabaseWithAttachedDB(getDbContext(), "ConferenceDB");
	}
	
	protected QPDatabaseQuery createQuery(String databaseName){
		// Builds a fresh query on the DAO's context and the named database for every call.
		return new QPDatabaseQuery(getDbContext(), databaseName);
	}
}
