/*
 * Exposes exhibitor documents as a documents-component screen. setup builds the exhibitor document
 * DAO and the scanned-document DAO, then builds a network helper that is handed the scanned DAO
 * and injected from the app object graph. The list's starting rows come from the scanned-document
 * DAO for the current attendee, while the row adapter's text search goes through the exhibitor
 * document DAO. Whether every document counts as unlocked comes from the codeType field on each
 * call. setup must run before fetching, unlocking or list calls, because all three fields are null
 * until then.
 */
package com.dralatix.conference.exhibitorcollateral;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;

import com.dralatix.adapter.QMCursorAdapter;
import com.dralatix.conference.documents.QPDocumentsComponent;
import com.dralatix.conference.documents.dao.DocumentDAO;
import com.dralatix.conference.exhibitorcollateral.adapter.ExhibitorDocumentRowCursorAdapter;
import com.dralatix.conference.exhibitorcollateral.dao.ExhibitorDocumentDAOImpl;
import com.dralatix.conference.exhibitorcollateral.dao.MyScannedExhibitorDocumentDAO;
import com.dralatix.conference.exhibitorcollateral.dao.MyScannedExhibitorDocumentDAOImpl;
import com.dralatix.conference.exhibitorcollateral.service.ExhibitorCollateralNetworkHelper;
import com.dralatix.conference.exhibitorcollateral.service.ExhibitorCollateralNetworkHelperImpl;
import com.dralatix.conference.exhibitorcollateral.view.ExhibitorDocumentsListFragment;
import com.dralatix.conference.exhibitorcollateral.view.UnlockMethod;
import com.dralatix.conference.exhibitorcollateral.view.search.ExhibitorDocumentsSearchActivity;
import com.dralatix.core.QPContext;
import com.dralatix.qmactivity.QMFragment;
import com.dralatix.qmstylesheet.QPStyleSheet;
import com.dralatix.quickstart.configuration.QMCallback;
import com.dralatix.quickstart.configuration.QPLocaleManager;
import com.dralatix.quickstart.configuration.QPQuickEvent;

import dagger.ObjectGraph;

public class QPExhibitorCollateralComponent extends QPDocumentsComponent {

	protected ExhibitorDocumentDAOImpl exhibitorDocumentDAO;
	protected MyScannedExhibitorDocumentDAO myScannedDocumentsDAO;
	protected ExhibitorCollateralNetworkHelper networkHelper;
	/**
	 * Key of the component field that getUnlockMethod parses.
	 */
	private final String UNLOCK_METHOD_KEY = "codeType";

	public QPExhibitorCollateralComponent(Context context, QPQuickEvent quickEvent, ObjectGraph appObjectGraph) {
		super(context, quickEvent, appObjectGraph);
	}

	@Override
	public void setup(Context ctx) {
		QPQuickEvent qpQuickEvent = getQPQuickEvent();
		QPContext qpContext = qpQuickEvent.getQPContext();
		QPLocaleManager localeManager = qpQuickEvent.getQPEventLocaleManager();
		// Both DAOs share the event's context and locale manager.
		exhibitorDocumentDAO = new ExhibitorDocumentDAOImpl(qpContext, localeManager);
		myScannedDocumentsDAO = new MyScannedExhibitorDocumentDAOImpl(qpContext, localeManager);
		// The helper gets the same scanned DAO instance that getListData queries.
		networkHelper = new ExhibitorCollateralNetworkHelperImpl(qpQuickEvent, myScannedDocumentsDAO);
		// The graph fills the helper after it is built, before any fetch or unlock call can reach
		// it.
		getAppObjectGraph().inject(networkHelper);
	}

	public ExhibitorDocumentDAOImpl getExhibitorDocumentDAO() {
		return exhibitorDocumentDAO;
	}

	public void getUnlockedDocuments(Context ctx, QMCallback<Boolean> callback) {
		networkHelper.getUnlockedDocuments(ctx, callback);
	}

	public void unlockDocuments(Context ctx, String pin, QMCallback<Boolean> callback) {
		networkHelper.unlockDocuments(ctx, pin, callback);
	}

	@Override
	public DocumentDAO getDocumentDAO() {
		// Returns the same instance as getExhibitorDocumentDAO, typed for the base documents
		// component.
		return exhibitorDocumentDAO;
	}

	public MyScannedExhibitorDocumentDAO getMyScannedDocumentsDAO() {
		return myScannedDocumentsDAO;
	}

	@Override
	public boolean isVisible() {
		return true;
	}

	public static String getComponentName() {
		return "Exhibitor Collateral";
	}

	@Override
	public QMFragment getMainFragment(Bundle args) {
		// A caller-supplied Bundle is written into, not copied, so the keys below also land in the
		// caller's object.
		if (args == null) {
			args = new Bundle();
		}
		// Uses the same two keys as getSearchIntent, so the list and search screens resolve the
		// same component and app.
		args.putString("component_id", getComponentId());
		args.putString("snapEventAppId", getQPQuickEvent().getAppId());
		QMFragment result = ExhibitorDocumentsListFragment.newInstance(args);
		return result;
	}

	@Override
	public Intent getSearchIntent(Context context) {
		Intent searchIntent = new Intent(context, ExhibitorDocumentsSearchActivity.class);
		Bundle args = new Bundle();
		args.putString("component_id", getComponentId());
		args.putString("snapEventAppId", getQPQuickEvent().getAppId());
		searchIntent.putExtras(args);
		// Opens the search screen with no transition animation.
		searchIntent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
		return searchIntent;
	}

	@Override
	public Cursor getListData(Context ctx) {
		// shouldUnlockAll is evaluated on every call; when it is true, the attendee filter is
		// dropped and all active, published exhibitor documents are returned.
		Cursor cursor = myScannedDocumentsDAO.getUnlockedDocuments(getQPQuickEvent().getQPUserManager().getUserAttendeeId(), shouldUnlockAll());
		return cursor;
	}

	@Override
	public QMCursorAdapter getListAdapter(Context ctx, Cursor cursor) {
		QPQuickEvent quickEvent = getQPQuickEvent();
		QPStyleSheet styleSheet = quickEvent.getStyleSheet();
		// The adapter starts from the scanned-DAO cursor, but its type-to-search runs through
		// exhibitorDocumentDAO with this attendee id.
		ExhibitorDocumentRowCursorAdapter adapter = new ExhibitorDocumentRowCursorAdapter(ctx, exhibitorDocumentDAO, styleSheet, cursor, getListRowLayout(), true, quickEvent.getQPUserManager().getUserAttendeeId(), quickEvent.getLocaler());
		return adapter;
	}

	@Override
	public boolean providesOptionsMenu() {
		return false;
	}

	public UnlockMethod getUnlockMethod() {
		// Parses the raw codeType value; the mapping lives in UnlockMethod.
		return UnlockMethod.fromString(getFieldWithKey(UNLOCK_METHOD_KEY));
	}

	public boolean shouldUnlockAll() {
		UnlockMethod unlockMethod = getUnlockMethod();
		// True only when the parsed method is NONE; a null parse yields false, so documents stay
		// filtered by unlock state.
		return unlockMethod != null && UnlockMethod.NONE.equals(unlockMethod);
	}
}
