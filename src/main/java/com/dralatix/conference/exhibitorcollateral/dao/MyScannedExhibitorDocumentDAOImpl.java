/*
 * Stores per-attendee scan records and lists or counts the exhibitor documents those records
 * unlock. The count and the listing use the same joins and active/published filters as the
 * exhibitor document search, but write the unlock filter inline. Inserting a scan first calls
 * isScanned against UserInfoDB and saves a new record only when no active one exists.
 */
package com.dralatix.conference.exhibitorcollateral.dao;

import android.database.Cursor;
import android.util.Log;

import com.dralatix.application.QMApplication;
import com.dralatix.conference.exhibitorcollateral.model.MyScannedExhibitorDocument;
import com.dralatix.core.QPContext;
import com.dralatix.core.database.QPDatabaseManagerImpl;
import com.dralatix.core.database.QPDatabaseQuery;
import com.dralatix.quickstart.configuration.QPLocaleAccessor;

import org.json.JSONException;
import org.json.JSONObject;

public class MyScannedExhibitorDocumentDAOImpl extends MyScannedExhibitorDocumentDAO {

	public MyScannedExhibitorDocumentDAOImpl(QPContext qpContext, QPLocaleAccessor localeAccessor) {
		super(qpContext, localeAccessor);
	}

	@Override
	public MyScannedExhibitorDocument init() {
		return new MyScannedExhibitorDocument(getDbContext());
	}

	@Override
	public MyScannedExhibitorDocument init(Cursor cursor) {
		return new MyScannedExhibitorDocument(getDbContext(), cursor);
	}

	@Override
	public MyScannedExhibitorDocument init(Cursor cursor, int position) {
		return new MyScannedExhibitorDocument(getDbContext(), cursor, position);
	}
	
	@Override
	public MyScannedExhibitorDocument init(String id) {
		return new MyScannedExhibitorDocument(getDbContext(), id);
	}

	@Override
	public MyScannedExhibitorDocument init(long myScannedExhibitorDocumentId) {
		return new MyScannedExhibitorDocument(getDbContext(), myScannedExhibitorDocumentId);
	}

	@Override
	public Cursor getListingData() {
		// Lists with an empty attendee id and unlock-all off. Only documents with an empty unlock
		// code, or with an active scan record whose attendeeId is empty, pass the filter.
		String attendeeId = "";
		boolean shouldUnlockAll = false;
		return getUnlockedDocuments(attendeeId,shouldUnlockAll);
	}
	
	@Override
	public int getUnlockedDocumentsCount(String attendeeId, boolean shouldUnlockAll){
		String documentsTableAlias = "Documents.";
		String exhibitorsTableAlias = "Exhibitors.";
		String exhibitorDocumentLinksTableAlias = "ExhibitorDocumentLinks.";
		String myScannedExhibitorDocumentsTableAlias = "MyScannedExhibitorDocuments.";
		
		attachDBs();
		
		// Same joins and active/published filters as getUnlockedDocuments, but selecting a single
		// count column.
		QPDatabaseQuery wq = createQuery("ConferenceDB")
		
		.setSelect("count(*)")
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
		.setWhereClause(documentsTableAlias + "publish", "1");
		
		// Example: attendeeId 42 produces ((MyScannedExhibitorDocuments.qmActive='1' AND
		// MyScannedExhibitorDocuments.attendeeId='42') OR Documents.unlockCode=''); with
		// shouldUnlockAll true, no where filter is set.
		if(!shouldUnlockAll){
			wq.setWhere(
					String.format("((%sqmActive=\'1\' AND MyScannedExhibitorDocuments.attendeeId='%s') OR Documents.unlockCode='')",
							myScannedExhibitorDocumentsTableAlias, 
							attendeeId));
		}

		Cursor cursor = wq.execute();
		int result = cursor.getInt(0);
		// The cursor is closed here, so only the int leaves the method.
		if(cursor != null)cursor.close();
		return result; 
	}
	
	@Override
	public Cursor getUnlockedDocuments(String attendeeId, boolean shouldUnlockAll) {
		
		String documentsTableAlias = "Documents.";
		String exhibitorsTableAlias = "Exhibitors.";
		String exhibitorDocumentLinksTableAlias = "ExhibitorDocumentLinks.";
		String myScannedExhibitorDocumentsTableAlias = "MyScannedExhibitorDocuments.";
		
		attachDBs();
		
		// Selects company along with all columns so the adapter can build headers from it.
		// Ordering by lowercase company first keeps each company's rows together under one header.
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
		
		.setOrderBy(
				QPDatabaseQuery.lowerFunction(exhibitorsTableAlias + "company"),
				documentsTableAlias + "categoryTypeOrder",
				documentsTableAlias + "categoryType",
				documentsTableAlias + "sortOrder",
				QPDatabaseQuery.lowerFunction(documentsTableAlias + "title"));
		
		// Same inline unlock filter as the count, so both return matching results for the same
		// arguments.
		if(!shouldUnlockAll){
			wq.setWhere(
					String.format("((%sqmActive=\'1\' AND MyScannedExhibitorDocuments.attendeeId='%s') OR Documents.unlockCode='')",
							myScannedExhibitorDocumentsTableAlias, 
							attendeeId));
		}
		return wq.execute();
	}

	@Override
	public boolean insertScannedDocumentFromJSON(JSONObject jsonObj, String attendeeId) throws JSONException {
		// JSONObject.getString throws JSONException when documentId is absent, before any database
		// access.
		String documentId = jsonObj.getString("documentId");
		boolean isScanned = isScanned(documentId, attendeeId);
		if(!isScanned){
			MyScannedExhibitorDocument myScannedDoc = init();
			// The id is whole seconds since the epoch; for example, 5250 ms gives "5".
			myScannedDoc.setMyScannedDocumentId(String.valueOf(System.currentTimeMillis() / 1000L));
			myScannedDoc.setDocumentId(documentId);
			myScannedDoc.setAttendeeId(attendeeId);
			// A failed save is logged and swallowed, so the caller still receives false.
			try{
				myScannedDoc.save();
			}catch(Exception e){
				String reason = "Duplicate scanned exhibitor document: " + documentId + " for attendee id:" + attendeeId;
				Log.e("Duplicate scanned exhibitor document", reason, e);
			}
			// invalidate runs whether or not the save succeeded.
			if(myScannedDoc != null) myScannedDoc.invalidate();
		}
		// True means an active record already existed and nothing was written; false means a new
		// record was attempted.
		return isScanned;
	}

	@Override
	protected boolean isScanned(String documentId, String attendeeId) {
		
		// Starts true and is cleared only on a null or empty result.
		boolean result = true;
		
		// Queries UserInfoDB directly without attachDBs; only active records for this document and
		// attendee count.
		QPDatabaseQuery wq = createQuery("UserInfoDB")
			
				.setSelect("*")
				.setFrom("MyScannedExhibitorDocuments")
				
				.setWhereClause("documentId", documentId)
				.setWhereClause("attendeeId", attendeeId)
				.setWhereClause("qmActive", "1");
		
		Cursor cursor = wq.execute();
		
		if (cursor == null || cursor.getCount() <= 0) {
			result = false;
		}

		if(cursor != null){
			cursor.close();
		}
		
		return result;
	}
	
	protected void attachDBs(){
		// Gets this context's database with ConferenceDB attached before each joined query; the
		// handle is discarded.
		QPDatabaseManagerImpl dbManager = QPDatabaseManagerImpl.getInstance(QMApplication.context);
		dbManager.getQPDatabaseWithAttachedDB(getDbContext(), "ConferenceDB");
	}
	
	protected QPDatabaseQuery createQuery(String databaseName){
		// Builds a new query on the DAO's context and the named database, so no query state
		// carries over between calls.
		return new QPDatabaseQuery(getDbContext(), databaseName);
	}
}
