/*
 * Declares the contract for the scanned-exhibitor-document DAO: counting and listing the documents
 * an attendee may see, recording a scan from JSON, and checking whether a scan already exists.
 * QPExhibitorCollateralComponent holds its DAO through this type.
 */
package com.dralatix.conference.exhibitorcollateral.dao;

import android.database.Cursor;

import com.dralatix.conference.exhibitorcollateral.model.MyScannedExhibitorDocument;
import com.dralatix.core.QPContext;
import com.dralatix.core.data.QPBaseDAO;
import com.dralatix.quickstart.configuration.QPLocaleAccessor;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class MyScannedExhibitorDocumentDAO extends QPBaseDAO<MyScannedExhibitorDocument> {

	public MyScannedExhibitorDocumentDAO(QPContext qpContext, QPLocaleAccessor localeAccessor) {
		super(qpContext, localeAccessor);
	}
	
	public abstract int getUnlockedDocumentsCount(String attendeeId, boolean shouldUnlockAll);

	public abstract Cursor getUnlockedDocuments(String attendeeId, boolean shouldUnlockAll);

	public abstract boolean insertScannedDocumentFromJSON(JSONObject theObject, String attendeeId) throws JSONException;

	protected abstract boolean isScanned(String scannedId, String attendeeId);

}
