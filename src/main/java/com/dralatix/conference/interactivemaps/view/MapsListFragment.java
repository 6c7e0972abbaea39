/*
 * Lists the maps that getAllMaps returns and opens one on a tap. onCreate takes the maps DAO from
 * the component. The loader helper then passes the cursor from getLoaderContents to
 * createListAdapter. onLoaderFinish installs the helper's adapter with an empty-list message and
 * attaches the click listener. A tap rebuilds the map from the adapter's cursor at the tapped
 * position and starts the component's detail intent, with the map's id and name as extras.
 */
package com.dralatix.conference.interactivemaps.view;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.dralatix.adapter.QMCursorAdapter;
import com.dralatix.common.QMBundleKeys;
import com.dralatix.conference.interactivemaps.QPInteractiveMapsComponent;
import com.dralatix.conference.interactivemaps.adapter.MapsCursorAdapter;
import com.dralatix.conference.interactivemaps.dao.QPMapDAO;
import com.dralatix.conference.interactivemaps.model.QPMap;
import com.dralatix.core.loader.helper.CursorLoaderHelperImpl;
import com.dralatix.core.loader.helper.LoaderAdapterHelper;
import com.dralatix.qmactivity.QMListLoaderFragment;
import com.dralatix.safety2015.R;

/**
 * The maps of the event; a map opens in InteractiveMapDetailsFragmentActivity.
 */
public class MapsListFragment extends QMListLoaderFragment<QMCursorAdapter, Cursor> {

	private QPMapDAO mMapDAO;

	public static MapsListFragment newInstance(Bundle bundle) {
		MapsListFragment frag = new MapsListFragment();
		frag.setArguments(bundle);
		return frag;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The cast requires the hosting component to be the interactive maps component.
		// getLoaderContents, createListAdapter and the click listener all read through this DAO,
		// so they rely on onCreate having run first.
		mMapDAO = ((QPInteractiveMapsComponent) qpComponent).getMapDAO();
	}

	@Override
	protected void styleViews() {
	}

	@Override
	protected int getRowLayout() {
		return R.layout.list_two_subtitle_row;
	}

	@Override
	protected LoaderAdapterHelper<QMCursorAdapter, Cursor> getLoaderHelper() {
		return new CursorLoaderHelperImpl();
	}

	@Override
	public Cursor getLoaderContents() {
		return mMapDAO.getAllMaps();
	}

	@Override
	protected QMCursorAdapter createListAdapter(Cursor data) {
		return new MapsCursorAdapter(mContext, styleSheet, mMapDAO, data, getRowLayout(), true);
	}

	@Override
	protected void onLoaderFinish(Cursor data) {
		// The localizer gets the key, the app's string resource as fallback and the component's
		// title as an extra argument.
		String emptyMessage = qpQuickEvent.getLocaler().getString("LABEL_EMPTY_MAPS", getString(R.string.Component_emptyMessage), qpComponent.getTitle());
		setListAdapter(mLoaderHelper.getAdapter(), emptyMessage);
		// The click listener is attached only once a load has finished and the adapter is in
		// place, and again after each load.
		mListView.setOnItemClickListener(getOnItemClickListener());
	}

	@Override
	protected AdapterView.OnItemClickListener getOnItemClickListener() {
		return new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Cursor cursor = mLoaderHelper.getAdapter().getCursor();
				// The position indexes the adapter's own cursor, so the map is read from the same
				// row the list shows.
				QPMap map = mMapDAO.init(cursor, position);
				Intent intent = qpComponent.getDetailIntent(mContext, map);
				intent.putExtra(QMBundleKeys.MAP_ID, map.getMapId());
				intent.putExtra(QMBundleKeys.ACTIVITY_TITLE_NAME, map.getName());
				startActivity(intent);
			}
		};
	}

	@Override
	public boolean shouldReportAnalytics() {
		// Unlike MapsFragmentActivity, which hosts it, this fragment reports analytics.
		return true;
	}
}
