/*
 * Shows the current component's list items as rows with an icon and a title, and opens the tapped
 * item's activity by its configured class name. mQPItems is loaded once in onCreate. It backs both
 * the row adapter and launchComponent, so a list position is also an index into it. If an item
 * requires login and no user is logged in, the log-on screen opens for a result and carries the
 * item's position, and onActivityResult reads that position back and calls launchComponent again.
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
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dralatix.conference.core.user.QPUserManagerCore;
import com.dralatix.core.view.listview.sticky.StickyListHeadersAdapter;
import com.dralatix.qmactivity.QMListActivity;
import com.dralatix.qmstylesheet.QPStyleSheet;
import com.dralatix.quickstart.configuration.QPComponent;
import com.dralatix.safety2015.R;
import com.dralatix.utility.ActivityUtility;
import com.dralatix.utility.DrawableUtility;

import java.util.ArrayList;
import java.util.List;

public class GenericListActivity extends QMListActivity {

	/**
	 * Links the log-on launch in launchComponent to its result in onActivityResult;
	 * onActivityResult ignores any other request code.
	 */
	public static final int INTENT_INITIAL_LOGIN_REQUEST_CODE = 10914;
	
	private GenericRowArrayAdapter mArrayAdapter;
	
	private ArrayList<QPComponent>  mQPItems;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.list_view);
		mQPItems = qpComponent.getComponentListItems();
		setupActivity();
		
		setRowContentView(R.layout.generic_row);
	}
	
	@Override
	public AdapterView.OnItemClickListener getItemClickListener()  {
		return new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				launchComponent(position);
			}
		};
	}

	@Override
	protected void bindListViewContents(int layout) {
		// The adapter is built over mQPItems, and getView also reads mQPItems directly, so both
		// use the same positions.
		mArrayAdapter = new GenericRowArrayAdapter(this,layout, mQPItems);
		mListView.setAdapter(mArrayAdapter);
		mListView.setOnItemClickListener(getItemClickListener());
	}

	@Override
	protected void bindContents() {
		//No op
	}

	@Override
	protected void styleViews() {
		//No op
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == INTENT_INITIAL_LOGIN_REQUEST_CODE) {
			if (resultCode == RESULT_OK) {
				Bundle bundle = data.getExtras();
				if (bundle != null) {	
					// The key is checked first because getInt returns 0 for a missing key, which
					// would silently launch the first item.
					if (bundle.containsKey("genericListListItemPositionToRelaunch")) {
						int listItemIndex = bundle.getInt("genericListListItemPositionToRelaunch");
						launchComponent(listItemIndex);
					}
				}
			}
		}
	}
	private void launchComponent(int listItemIndex) {
		QPComponent qItem = mQPItems.get(listItemIndex);
	 	// Both conditions gate the log-on: an item that requires login while no user is logged in
	 	// goes to the log-on screen, and any other item, including a login-required one once
	 	// logged in, is launched directly.
	 	if (qItem.isLoginRequired() && !QPUserManagerCore.sharedUserManager().getUserLoggedIn()) {
			
	 		Bundle bundle = new Bundle();
			// Stored so that onActivityResult can relaunch this same position after a successful
			// log-on.
			bundle.putInt("genericListListItemPositionToRelaunch", listItemIndex);
			Intent logOnIntent = qpQuickEvent.getQPUserManager().getLogOnView();
			bundle.putString("component_id", logOnIntent.getStringExtra("component_id"));
			logOnIntent.putExtras(bundle);
			startActivityForResult(logOnIntent, INTENT_INITIAL_LOGIN_REQUEST_CODE);
	 	}else{
	 		try{
	 			// Class.forName resolves the target activity from the item's class name; an
	 			// unknown name lands in the catch below, which only shows a debug message.
	 			Intent intent = new Intent(this,Class.forName(qItem.getClassName()));
	 			Bundle bundle = new Bundle();
				// component_index comes from the superclass, and list_item_index picks the item
				// within that component.
				bundle.putInt("component_index",  super.getComponentIndex());
				bundle.putInt("list_item_index", listItemIndex);
				bundle.putString("activity_title", qItem.getTitle());
				
				intent.putExtras(bundle);
				startActivity(intent);
	 		}catch(ClassNotFoundException e){
	 			ActivityUtility.showDebugMessage(this, "Class not found exception: ");
	 		}
	 	}
	}

	/**
	 * Adapter class to take the list of QPComponent objects and display
	 * their icon and title
	 */
	public class GenericRowArrayAdapter extends ArrayAdapter<QPComponent> implements StickyListHeadersAdapter{
		private int mLayout;

		public GenericRowArrayAdapter(Context context, int layout, List<QPComponent> objects) {
			super(context,layout, objects);
			mLayout = layout;
		}

		@Override
		public View getView(int position, View row, ViewGroup parent) {
			LayoutInflater inflater = LayoutInflater.from(getContext());

			//Inflate view
			if(row == null){
				// A fresh row is inflated only when no recycled row is passed in; attachToRoot is
				// false because the list view adds the row itself.
				row = inflater.inflate(mLayout, parent, false);
			}

			//Grab the QPComponent
			QPComponent qItem = mQPItems.get(position);
			//Grab the views
			ImageView iv = (ImageView) row.findViewById(R.id.generic_image);
			TextView tv = (TextView) row.findViewById(R.id.generic_text);
			//Set the image
			Drawable d = DrawableUtility.getDrawable(getContext(), qItem.getIcon(), getQPQuickEvent());
			try {
				// Visibility is set on both branches because rows are recycled: a row that hid its
				// icon for one item must show it again for the next. GONE lets the title take the
				// space of a missing icon.
				if(d != null){
					iv.setImageDrawable(d);
					iv.setVisibility(View.VISIBLE);
				}else{
					iv.setVisibility(View.GONE);
				}	
				//Set the Text
				tv.setText(qItem.getTitle());
				
				QPStyleSheet styleSheet = getStyleSheet();
				tv.setTextColor(styleSheet.getPrimaryColor());
				
			} catch (Resources.NotFoundException e) {
			}
			return row;

		}

		@Override
		public View getHeaderView(int position, View convertView, ViewGroup parent) {
			// No header view is supplied and every row reports header id 0, so all rows fall in a
			// single header group.
			return null;
		}

		@Override
		public long getHeaderId(int position) {
			return 0;
		}
	}

	@Override
	protected String getAnalyticsViewKey() {
		return "details:primary";
	}
}
