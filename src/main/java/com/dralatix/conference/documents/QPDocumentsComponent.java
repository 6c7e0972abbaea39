/*
 * Plugs the documents list into the event's component framework. setup builds the DAO that every
 * list query and the details screen read through. Each intent and fragment builder stamps
 * component_id and snapEventAppId, so the screen it opens can find this component and its event
 * again. The component is its own QPListFragmentInterface, so the generic QPListFragment asks it
 * for the cursor, adapter, row layout, empty message and menu. A tapped row becomes a
 * DocumentDetailsActivity intent carrying the row id under "ID".
 */
package com.dralatix.conference.documents;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;

import com.dralatix.adapter.QMCursorAdapter;
import com.dralatix.conference.documents.adapter.DocumentRowCursorAdapter;
import com.dralatix.conference.documents.dao.DocumentDAO;
import com.dralatix.conference.documents.dao.DocumentDAOImpl;
import com.dralatix.conference.documents.view.details.DocumentDetailsActivity;
import com.dralatix.conference.documents.view.search.DocumentsSearchActivity;
import com.dralatix.conference.exhibitorcollateral.QPExhibitorCollateralComponent;
import com.dralatix.core.database.QPObject;
import com.dralatix.core.loader.helper.CursorLoaderHelperImpl;
import com.dralatix.core.loader.helper.LoaderAdapterHelper;
import com.dralatix.qmactivity.QMFragment;
import com.dralatix.qmactivity.QPFragmentActivity;
import com.dralatix.qmactivity.QPListFragment;
import com.dralatix.qmactivity.QPListFragmentInterface;
import com.dralatix.qmstylesheet.QPStyleSheet;
import com.dralatix.quickstart.configuration.QMCallback;
import com.dralatix.quickstart.configuration.QPComponent;
import com.dralatix.quickstart.configuration.QPQuickEvent;
import com.dralatix.quickstart.localization.L;
import com.dralatix.safety2015.R;

import dagger.ObjectGraph;

public class QPDocumentsComponent extends QPComponent implements QPListFragmentInterface<QMCursorAdapter, Cursor> {

	/**
	 * Stays null until setup runs, so getListData, getListAdapter and getDocumentDAO must not be
	 * reached before setup.
	 */
	private DocumentDAO mDocumentDAO;

	public QPDocumentsComponent(Context context, QPQuickEvent quickEvent, ObjectGraph appObjectGraph) {
		super(context, quickEvent, appObjectGraph);
	}

	/**
	 * DocumentDetailsActivity also uses this name as the prefix of its download tags.
	 */
	public static String getComponentName() {
		return "Documents";
	}

	@Override
	public void setup(Context context) {
		// The DAO is bound to this event's database context and locale manager.
		mDocumentDAO = new DocumentDAOImpl(getQPQuickEvent().getQPContext(), getQPQuickEvent().getQPEventLocaleManager());
	}

	@Override
	public void onPostSetup(Context context) {
		super.onPostSetup(context);
	}

	@Override
	public void tearDown() {

	}

	@Override
	public void refresh() {

	}

	@Override
	public void refresh(QMCallback callback) {

	}

	@Override
	public Intent getDetailIntent(Context context, QPObject qpObject) {
		// qpObject is not read; the caller adds the row id itself, as getOnListItemClickedIntent
		// does with "ID".
		Intent documentIntent = new Intent(context, DocumentDetailsActivity.class);
		documentIntent.putExtra("component_id", getComponentId());
		// The title is the event's localized label, or the bundled string resource when the event
		// has none.
		documentIntent.putExtra("activity_title", localer.getString(L.LABEL_DETAILS, context.getString(R.string.LABEL_DETAILS)));
		documentIntent.putExtra("snapEventAppId", getQPQuickEvent().getAppId());
		return documentIntent;
	}

	@Override
	public QMFragment getDetailFragment(Context context, QPObject qpObject) {
		return null;
	}

	@Override
	public Intent getMainViewIntent(Context context) {
		Intent mainViewIntent = new Intent(context, QPFragmentActivity.class);
		mainViewIntent.putExtra("component_id", getComponentId());
		mainViewIntent.putExtra("snapEventAppId", getQPQuickEvent().getAppId());
		return mainViewIntent;
	}

	@Override
	public QMFragment getMainFragment(Bundle extras) {
		// A missing bundle is replaced so callers may pass null; otherwise the caller's own bundle
		// gets the two keys written into it.
		if (extras == null) {
			extras = new Bundle();
		}
		extras.putString("component_id", getComponentId());
		extras.putString("snapEventAppId", getQPQuickEvent().getAppId());
		// A plain list fragment; what it shows and how it reacts comes from the
		// QPListFragmentInterface methods below.
		QMFragment documentsListFragment = new QPListFragment<QMCursorAdapter, Cursor>();
		documentsListFragment.setArguments(extras);
		return documentsListFragment;
	}

	@Override
	public Intent getSearchIntent(Context context) {
		Intent searchIntent = new Intent(context, DocumentsSearchActivity.class);
		searchIntent.putExtra("component_id", getComponentId());
		searchIntent.putExtra("snapEventAppId", getQPQuickEvent().getAppId());
		return searchIntent;
	}

	/*****************************************************************************************
	 * Documents Component specific PUBLIC methods
	 *****************************************************************************************/

	public DocumentDAO getDocumentDAO() {
		return mDocumentDAO;
	}

	/**
	 * @return whether the event has the Exhibitor Collateral component, whose locked documents are left out of the documents list
	 */
	public boolean exhibitorCollateralComponentIsAvailable() {
		// The components-by-name map is checked on every call rather than cached, and a null entry
		// means the event lacks the component.
		return getQPQuickEvent().getQPComponentsByName().get(QPExhibitorCollateralComponent.getComponentName()) != null;
	}

	/*****************************************************************************************
	 * QPListFragmentInterface
	 *****************************************************************************************/

	@Override
	public int getListBackgroundResource() {
		return R.drawable.bg_documents;
	}

	@Override
	public LoaderAdapterHelper<QMCursorAdapter, Cursor> getLoaderHelper() {
		return new CursorLoaderHelperImpl();
	}

	@Override
	public Cursor getListData(Context context) {
		// The same availability flag is passed here and in getListAdapter, so the query and the
		// row adapter agree on the locked documents.
		return getDocumentDAO().getListingData(exhibitorCollateralComponentIsAvailable());
	}

	@Override
	public QMCursorAdapter getListAdapter(Context context, Cursor data) {
		QPStyleSheet styleSheet = getQPQuickEvent().getStyleSheet();
		// Rows use the layout from getListRowLayout and share the DAO and the event's style sheet.
		return new DocumentRowCursorAdapter(context, getDocumentDAO(), styleSheet, data, getListRowLayout(), true, exhibitorCollateralComponentIsAvailable());
	}

	@Override
	public Intent getOnListItemClickedIntent(Context context, int position, long id, Cursor data) {
		// The detail intent is built without an object, and the row id goes into "ID". For
		// example, a tapped row with id 42 makes DocumentDetailsActivity call
		// getDocumentDAO().init(42).
		Intent detailIntent = getDetailIntent(context, null);
		Bundle extras = new Bundle();
		extras.putLong("ID", id);
		detailIntent.putExtras(extras);
		return detailIntent;
	}

	@Override
	public int getListRowLayout() {
		return R.layout.documents_row;
	}

	@Override
	public String getListHeaderMessage(Context context) {
		// The component title is passed as the argument of the localized empty message.
		return localer.getString("LABEL_EMPTY_DOCUMENTS", context.getResources().getString(R.string.Component_emptyMessage), getTitle());
	}

	@Override
	public String getListTitle(Context context) {
		// Null means the list fragment shows no title of its own.
		return null;
	}

	@Override
	public boolean providesOptionsMenu() {
		return true;
	}

	@Override
	public boolean getRegisterForContextMenu() {
		return false;
	}

	@Override
	public boolean getOnContextItemSelected(Context context, MenuItem item, Cursor data) {
		return false;
	}

	@Override
	public void getOnCreateContextMenu(Context context, ContextMenu menu, View view, ContextMenu.ContextMenuInfo menuInfo, Cursor data) {}

	@Override
	public void getOnCreateOptionsMenu(Menu menu, MenuInflater inflater, Cursor data) {
		inflater.inflate(R.menu.list_standard_menu, menu);
	}

	@Override
	public boolean getOnOptionsItemSelected(Context context, MenuItem item, Cursor data) {
		// Only the search item is handled; any other id returns false, leaving it to the host.
		boolean menuHandled = false;
		switch (item.getItemId()) {
		case R.id.search:
			context.startActivity(getSearchIntent(context));
			menuHandled = true;
			break;
		default:
			break;
		}
		return menuHandled;
	}

	@Override
	public QPListFragmentInterface getListFragmentInterface() {
		// The component itself supplies the list behaviour.
		return this;
	}
}
