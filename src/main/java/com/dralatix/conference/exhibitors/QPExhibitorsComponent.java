/*
 * Sets up the Exhibitors feature. setup creates its exhibitor DAO and its My Exhibitors DAO, and
 * the intent builders open the detail, main and search screens. Each intent or fragment argument
 * carries component_id and snapEventAppId. The component is also its own QPListFragmentInterface,
 * supplying the list fragment's cursor, adapter, row layout, options menu and row-click intent.
 * Both DAO fields stay null until setup runs, so getListData and the DAO getters depend on it.
 * Booth lookups borrow the map DAO of the Interactive Maps component when the event has one.
 */
package com.dralatix.conference.exhibitors;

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
import com.dralatix.conference.documents.QPDocumentsComponent;
import com.dralatix.conference.exhibitors.adapter.ExhibitorRowCursorAdapter;
import com.dralatix.conference.exhibitors.dao.ExhibitorDAO;
import com.dralatix.conference.exhibitors.dao.ExhibitorDAOImpl;
import com.dralatix.conference.exhibitors.view.details.ExhibitorDetailsActivity;
import com.dralatix.conference.exhibitors.view.search.ExhibitorSearchActivity;
import com.dralatix.conference.interactivemaps.QPInteractiveMapsComponent;
import com.dralatix.conference.interactivemaps.dao.QPMapDAO;
import com.dralatix.conference.myexhibitors.dao.MyExhibitorsDAO;
import com.dralatix.conference.myexhibitors.dao.MyExhibitorsDAOImpl;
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

import java.util.HashSet;
import java.util.Set;

public class QPExhibitorsComponent extends QPComponent implements QPListFragmentInterface<QMCursorAdapter, Cursor> {

	/**
	 * Both DAOs are null until setup; they are only ever assigned there.
	 */
	private ExhibitorDAO mExhibitorDAO;
	private MyExhibitorsDAO mMyExhibitorsDAO;

	public QPExhibitorsComponent(Context context, QPQuickEvent quickEvent, ObjectGraph graph) {
		super(context, quickEvent, graph);
	}

	public static String getComponentName() {
		return "Exhibitors";
	}

	@Override
	public void setup(Context context) {
		// Both DAOs are built from the same event context and locale manager.
		mExhibitorDAO = new ExhibitorDAOImpl(getQPQuickEvent().getQPContext(), getQPQuickEvent().getQPEventLocaleManager());
		mMyExhibitorsDAO = new MyExhibitorsDAOImpl(getQPQuickEvent().getQPContext(), getQPQuickEvent().getQPEventLocaleManager());
	}

	@Override
	public void onPostSetup(Context context) {
		super.onPostSetup(context);
	}

	@Override
	protected Set<String> getDependentComponentNames() {
		// A new set is built on each call, so callers may change it freely.
		Set<String> dependentComponents = new HashSet<String>();
		// the details screen lists the exhibitor's documents, the search screens look booths up on the map
		dependentComponents.add(QPDocumentsComponent.getComponentName());
		dependentComponents.add(QPInteractiveMapsComponent.getComponentName());
		return dependentComponents;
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
	public Intent getDetailIntent(Context context, QPObject quickPlanObject) {
		// quickPlanObject is ignored. Callers add the exhibitor's "ID" extra themselves, as
		// getOnListItemClickedIntent does.
		Intent exhibitorDetailIntent = new Intent(context, ExhibitorDetailsActivity.class);
		exhibitorDetailIntent.putExtra("component_id", getComponentId());
		exhibitorDetailIntent.putExtra("activity_title", localer.getString(L.LABEL_DETAILS, context.getString(R.string.LABEL_DETAILS)));
		exhibitorDetailIntent.putExtra("snapEventAppId", getQPQuickEvent().getAppId());
		return exhibitorDetailIntent;
	}

	@Override
	public QMFragment getDetailFragment(Context context, QPObject quickPlanObject) {
		// There is no detail fragment; exhibitor details are shown only by
		// ExhibitorDetailsActivity.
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
		// Null extras are replaced so the two ids can always be added. A given bundle is changed
		// in place and becomes the fragment's arguments.
		if (extras == null) {
			extras = new Bundle();
		}
		extras.putString("component_id", getComponentId());
		extras.putString("snapEventAppId", getQPQuickEvent().getAppId());
		// A plain QPListFragment is used, with this component's QPListFragmentInterface methods
		// below supplying its content.
		QMFragment exhibitorsListFragment = new QPListFragment<QMCursorAdapter, Cursor>();
		exhibitorsListFragment.setArguments(extras);
		return exhibitorsListFragment;
	}

	@Override
	public Intent getSearchIntent(Context context) {
		Intent searchIntent = new Intent(context, ExhibitorSearchActivity.class);
		searchIntent.putExtra("component_id", getComponentId());
		searchIntent.putExtra("snapEventAppId", getQPQuickEvent().getAppId());
		return searchIntent;
	}

	/*****************************************************************************************
	 * Exhibitors Component specific PUBLIC methods
	 *****************************************************************************************/

	public ExhibitorDAO getExhibitorDAO() {
		return mExhibitorDAO;
	}

	public MyExhibitorsDAO getMyExhibitorsDAO() {
		return mMyExhibitorsDAO;
	}

	/**
	 * @return the map DAO of the Interactive Maps component, or null when the event has none
	 */
	public QPMapDAO getMapDAO() {
		// This is null when the event has no Interactive Maps component. The adapter then gets a
		// null map DAO, and its landmark searches get a null default map.
		QPInteractiveMapsComponent mapsComponent = (QPInteractiveMapsComponent) getQPQuickEvent().getQPComponentsByName().get(QPInteractiveMapsComponent.getComponentName());
		return mapsComponent != null ? mapsComponent.getMapDAO() : null;
	}

	/*****************************************************************************************
	 * QPListFragmentInterface
	 *****************************************************************************************/

	@Override
	public int getListBackgroundResource() {
		return R.drawable.bg_exhibitors;
	}

	@Override
	public LoaderAdapterHelper<QMCursorAdapter, Cursor> getLoaderHelper() {
		return new CursorLoaderHelperImpl();
	}

	@Override
	public Cursor getListData(Context context) {
		// This needs setup to have run; before that mExhibitorDAO is null.
		return mExhibitorDAO.getListingData();
	}

	@Override
	public QMCursorAdapter getListAdapter(Context context, Cursor data) {
		QPStyleSheet styleSheet = getQPQuickEvent().getStyleSheet();
		// SHOW_BOOTH makes each row show its booth number when one exists, and true allows row
		// clicks.
		return new ExhibitorRowCursorAdapter(context, mExhibitorDAO, getMapDAO(), styleSheet, data, getListRowLayout(), ExhibitorRowCursorAdapter.SHOW_BOOTH, true);
	}

	@Override
	public Intent getOnListItemClickedIntent(Context context, int position, long id, Cursor data) {
		// The cursor row id becomes the long "ID" extra, which ExhibitorDetailsActivity reads to
		// load the exhibitor.
		Intent detailIntent = getDetailIntent(context, null);
		Bundle extras = new Bundle();
		extras.putLong("ID", id);
		detailIntent.putExtras(extras);
		return detailIntent;
	}

	@Override
	public int getListRowLayout() {
		return R.layout.exhibitor_row_with_logo;
	}

	@Override
	public String getListHeaderMessage(Context context) {
		// The component title is passed as the argument of the localized empty-list message.
		return this.localer.getString("LABEL_EMPTY_EXHIBITORS", context.getResources().getString(R.string.Component_emptyMessage), getTitle());
	}

	@Override
	public String getListTitle(Context context) {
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
		// The standard list menu holds the search item that getOnOptionsItemSelected handles.
		inflater.inflate(R.menu.list_standard_menu, menu);
	}

	@Override
	public boolean getOnOptionsItemSelected(Context context, MenuItem item, Cursor data) {
		// Any item other than search returns false, leaving it to the caller.
		boolean menuHandled = false;
		switch (item.getItemId()) {
		case R.id.search:
			Intent intent = getSearchIntent(context);
			context.startActivity(intent);
			menuHandled = true;
			break;
		default:
			break;
		}
		return menuHandled;
	}

	@Override
	public QPListFragmentInterface getListFragmentInterface() {
		return this;
	}
}
