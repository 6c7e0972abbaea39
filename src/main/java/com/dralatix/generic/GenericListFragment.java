/*
 * Fragment form of the generic list. onCreate picks the component named by the "component_index"
 * argument, and each onCreateView binds that component's list items to rows with an icon and a
 * title. A tap launches the item's activity by its class name. If an item needs login and no user
 * is logged in, the log-on screen is started without a result, so this fragment never relaunches
 * the item afterwards.
 */
package com.dralatix.generic;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.dralatix.adapter.QMArrayAdapter;
import com.dralatix.conference.core.user.QPUserManagerCore;
import com.dralatix.core.view.listview.sticky.StickyListHeadersAdapter;
import com.dralatix.qmactivity.QMListFragment;
import com.dralatix.qmstylesheet.QPStyleSheet;
import com.dralatix.quickstart.configuration.QPComponent;
import com.dralatix.quickstart.configuration.QPQuickEvent;
import com.dralatix.safety2015.R;
import com.dralatix.utility.ActivityUtility;
import com.dralatix.utility.DrawableUtility;
import com.dralatix.utility.TextUtility;

import java.util.ArrayList;

public class GenericListFragment extends QMListFragment {
	
	private QMArrayAdapter<QPComponent> mArrayAdapter;
	private ArrayList<QPComponent>  mItems;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle bundle= getArguments();
		// Arguments must be set, or getInt on a null bundle throws; a missing key reads as 0 and
		// selects the first component.
		int componentIndex = bundle.getInt("component_index");
		qpComponent = getQPQuickEvent().getQPComponents().get(componentIndex);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		// Runs on every view creation, so mItems and the adapter are rebuilt each time the view is
		// recreated.
		bindListViewContents(getRowLayout());
		return mView;
	} 
	
	@Override
	protected int getFragmentLayout() {
		return R.layout.list_view;
	}

	@Override
	protected int getRowLayout() {
		return R.layout.generic_row;
	}

	@Override
	protected void bindListViewContents(int layout) {
		// Reloaded here so that launchComponent indexes the same list the adapter was given.
		mItems = qpComponent.getComponentListItems();
		mArrayAdapter = new GenericListRowArrayAdapter(mContext, qpQuickEvent, layout, mItems);
		mListView.setAdapter(mArrayAdapter);
		mListView.setOnItemClickListener(getOnItemClickListener());
	}
	
	@Override
	protected AdapterView.OnItemClickListener getOnItemClickListener()  {
		return new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				launchComponent(position);
			}
		};
	}

	@Override
	protected void styleViews() {
	}
	
	private void launchComponent(int position) {
		QPComponent qItem = mItems.get(position);
		boolean isLoginRequired = qItem.isLoginRequired();
		// Login state is read only for items that require it; a logged-in user falls through to
		// the normal launch below.
		if(isLoginRequired){
			boolean userIsLoggedIn = QPUserManagerCore.sharedUserManager().getUserLoggedIn();
			if(!userIsLoggedIn) {
		 		Intent logOnIntent = qpQuickEvent.getQPUserManager().getLogOnView();
		 		Bundle bundle = new Bundle();
				bundle.putInt("genericListListItemPositionToRelaunch", position);
				logOnIntent.putExtras(bundle);
				// This is a plain startActivity: the position goes into the extras, but no result
				// comes back to this fragment.
				startActivity(logOnIntent);
				return;
			}
	 	}
		try{
 			Intent intent = new Intent(getActivity(), Class.forName(qItem.getClassName()));
 			Bundle bundle = new Bundle();
			// Here component_index carries the component id parsed as an int rather than a list
			// index; a non-numeric id throws NumberFormatException, which the catch below does not
			// handle.
			bundle.putInt("component_index",  Integer.parseInt(qpComponent.getComponentId()));
			bundle.putInt("list_item_index", position);
			bundle.putString("activity_title", qItem.getTitle());
			intent.putExtras(bundle);
			startActivity(intent);
 		} catch(ClassNotFoundException e){
 			ActivityUtility.showDebugMessage(getActivity(), "Class not found exception: ");
 		}
	}

	/**
	 * Adapter class to take the list of QPComponent objects and display
	 * their icon and title
	 */
	public class GenericListRowArrayAdapter extends QMArrayAdapter<QPComponent> implements StickyListHeadersAdapter{
		
		public GenericListRowArrayAdapter(Context context,QPQuickEvent qpQuickEvent, int rowResourceId, ArrayList<QPComponent> list) {
			super(context, qpQuickEvent, rowResourceId, list);
		}

		@Override
		protected void bindViews(View row, int position)  {
			// Reads the item from the adapter's own qList rather than from the fragment's mItems.
			QPComponent qItem = qList.get(position);
			ImageView iv = (ImageView) row.findViewById(R.id.generic_image);
			TextView tv = (TextView) row.findViewById(R.id.generic_text);
			
			QPStyleSheet styleSheet = getStyleSheet();
			// The fragment's qpQuickEvent is named explicitly through GenericListFragment.this.
			Drawable d = DrawableUtility.getDrawable(getContext(), qItem.getIcon(), GenericListFragment.this.qpQuickEvent);
			try {
				// Visibility is set on both branches so that a recycled row which hid its icon
				// shows it again for an item that has one.
				if(d != null){
					iv.setImageDrawable(d);
					iv.setVisibility(View.VISIBLE);
				}else{
					iv.setVisibility(View.GONE);
				}	
				TextUtility.setText(tv, qItem.getTitle());
				TextUtility.setTextColor(tv, styleSheet.getPrimaryColor());
			} catch (Resources.NotFoundException e) {
			}
		}

		@Override
		public View getHeaderView(int position, View convertView, ViewGroup parent) {
			// No header view and a constant header id of 0 put all rows in one header group.
			return null;
		}

		@Override
		public long getHeaderId(int position) {
			return 0;
		}
	}

	@Override
	public boolean shouldReportAnalytics() {
		return true;
	}

	@Override
	protected String getAnalyticsViewKey() {
		return "details:primary";
	}
}
