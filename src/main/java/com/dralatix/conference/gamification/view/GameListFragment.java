/*
 * Lists the Gamification component's own list items, one QPGameRow per item, through the array
 * loader. getLoaderContents builds the rows, createListAdapter wraps them, and onLoaderFinish
 * attaches the adapter and the click listener. A click opens the item's main view, or the log-on
 * view instead when the item reports that login is required.
 */
package com.dralatix.conference.gamification.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.dralatix.adapter.QMArrayAdapter;
import com.dralatix.conference.gamification.adapter.GameRowArrayAdapter;
import com.dralatix.core.loader.helper.ArrayLoaderHelperImpl;
import com.dralatix.core.loader.helper.LoaderAdapterHelper;
import com.dralatix.qmactivity.QMListLoaderFragment;
import com.dralatix.quickstart.configuration.QPComponent;
import com.dralatix.safety2015.R;

import java.util.ArrayList;

/**
 * The game's screens: the components listed in the Gamification component (QR Zone, Quiz, Leaderboard...).
 * A row opens its component, or the log on when the component requires it.
 */
public class GameListFragment extends QMListLoaderFragment<QMArrayAdapter<QPGameRow>, ArrayList<QPGameRow>> {

	/**
	 * Null args are replaced by an empty Bundle, so the fragment always has an arguments bundle.
	 */
	public static GameListFragment newInstance(Bundle args) {
		Bundle arguments = args;
		if (arguments == null) {
			arguments = new Bundle();
		}
		GameListFragment frag = new GameListFragment();
		frag.setArguments(arguments);
		return frag;
	}

	@Override
	protected int getFragmentLayout() {
		return R.layout.list_view;
	}

	@Override
	protected int getRowLayout() {
		return R.layout.list_subtitle_row;
	}

	@Override
	protected void bindListViewContents(int layoutType) {
	}

	@Override
	protected void styleViews() {
	}

	@Override
	public ArrayList<QPGameRow> getLoaderContents() {
		ArrayList<QPGameRow> rows = new ArrayList<QPGameRow>();
		ArrayList<QPComponent> listItems = qpComponent.getComponentListItems();
		// A component without list items gives an empty list rather than a failure.
		if (listItems != null) {
			for (QPComponent component : listItems) {
				rows.add(new QPGameRow(component));
			}
		}
		return rows;
	}

	@Override
	protected LoaderAdapterHelper<QMArrayAdapter<QPGameRow>, ArrayList<QPGameRow>> getLoaderHelper() {
		return new ArrayLoaderHelperImpl<QPGameRow>();
	}

	@SuppressWarnings("unchecked")
	@Override
	protected QMArrayAdapter<QPGameRow> createListAdapter(ArrayList<QPGameRow> data) {
		return new GameRowArrayAdapter(mContext, qpQuickEvent, getRowLayout(), data);
	}

	@Override
	protected void onLoaderFinish(ArrayList<QPGameRow> data) {
		// The listener is attached together with the adapter, so every click position maps to a
		// row of that adapter.
		setListAdapter(mLoaderHelper.getAdapter());
		mListView.setOnItemClickListener(getOnItemClickListener());
	}

	@Override
	protected AdapterView.OnItemClickListener getOnItemClickListener() {
		return new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				launchComponent(position);
			}
		};
	}

	private void launchComponent(int position) {
		// The position indexes the adapter's rows, which follow the order of
		// getComponentListItems.
		QPGameRow row = mLoaderHelper.getAdapter().getItem(position);
		QPComponent selectedQPComponent = row.getComponent();

		// On this path only the log-on view from the user manager is started; the selected
		// component itself is not opened here.
		if (selectedQPComponent.isLoginRequired()) {
			startActivity(qpQuickEvent.getQPUserManager().getLogOnView());
		} else {
			Intent intent = selectedQPComponent.getMainViewIntent(mContext);
			// Components that are list items get their index under list_item_index, so the opened
			// view receives which entry was chosen.
			if (selectedQPComponent.isListItem()) {
				intent.putExtra("list_item_index", selectedQPComponent.getListItemIndex());
			}
			startActivity(intent);
		}
	}

	@Override
	public boolean shouldReportAnalytics() {
		return true;
	}

	@Override
	protected String getAnalyticsViewKey() {
		// This key names the view in analytics reports, which shouldReportAnalytics turns on.
		return "listing:primary";
	}
}
