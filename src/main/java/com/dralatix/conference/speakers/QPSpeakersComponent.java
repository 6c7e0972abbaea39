/*
 * Plugs a speakers feature into the app's component framework. setup creates a SpeakerDAOImpl from
 * the quick event's context and locale manager. That DAO then supplies the list cursor and is
 * handed to SpeakerRowCursorAdapter. The class builds the intents and fragment arguments for the
 * list, details and search screens, each carrying the component id and the event's app id. It is
 * also its own QPListFragmentInterface, answering for list data, adapter, row layout, menus and
 * item clicks. setup must run before getListData or getListAdapter unless setSpeakerDAO has
 * already supplied a DAO.
 */
package com.dralatix.conference.speakers;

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
import com.dralatix.conference.events.QPEventsComponent;
import com.dralatix.conference.speakers.adapter.SpeakerRowCursorAdapter;
import com.dralatix.conference.speakers.dao.SpeakerDAO;
import com.dralatix.conference.speakers.dao.SpeakerDAOImpl;
import com.dralatix.conference.speakers.view.details.SpeakerDetailsActivity;
import com.dralatix.conference.speakers.view.search.SpeakerSearchActivity;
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

public class QPSpeakersComponent extends QPComponent implements QPListFragmentInterface<QMCursorAdapter, Cursor> {

	/**
	 * Set in setup or through setSpeakerDAO. Both getListData and SpeakerRowCursorAdapter read it,
	 * so it must be non-null before the list is built.
	 */
	private SpeakerDAO mSpeakerDAO;
	
	public QPSpeakersComponent(Context context, QPQuickEvent quickEvent, ObjectGraph graph) {
		super(context, quickEvent, graph);
	}

	/**
	 * Static so a dependency set can name this component without an instance, as
	 * getDependentComponentNames does here with QPEventsComponent.
	 */
	public static String getComponentName(){
		return "Speakers";
	}

	@Override
	public void setup(Context context) {

		mSpeakerDAO = new SpeakerDAOImpl(getQPQuickEvent().getQPContext(),getQPQuickEvent().getQPEventLocaleManager());
		
	}

	@Override
	public void onPostSetup(Context context) {
		super.onPostSetup(context);
	}
	
	@Override
	protected Set<String> getDependentComponentNames() {
		// A new set is built on each call, so callers can change it without affecting this
		// component. It holds the single events component name.
		Set<String> dependentComponents = new HashSet<String>();
		dependentComponents.add(QPEventsComponent.getComponentName());
		return  dependentComponents;
	}

	@Override
	public void tearDown() {

	}
	
	@Override
	public void refresh() {
		
	}
	
	@Override
	public void refresh(QMCallback callback){
		
	}	

	@Override
	public Intent getDetailIntent(Context context, QPObject quickPlanObject) {
		// quickPlanObject is not used, so the intent identifies no speaker.
		// getOnListItemClickedIntent adds the row id afterwards. The title comes from localer,
		// keyed by L.LABEL_DETAILS and given the bundled string resource as its second argument.
		Intent speakerDetailIntent = new Intent(context, SpeakerDetailsActivity.class);
		speakerDetailIntent.putExtra("component_id", getComponentId());
		speakerDetailIntent.putExtra("activity_title", this.localer.getString(L.LABEL_DETAILS, context.getString(R.string.LABEL_DETAILS)));
		speakerDetailIntent.putExtra("snapEventAppId", getQPQuickEvent().getAppId());
		return speakerDetailIntent;
	}

	@Override
	public QMFragment getDetailFragment(Context context, QPObject quickPlanObject) {
		// Returns null: this class offers the details view only as an activity, through
		// getDetailIntent.
		return null;
	}

	@Override
	public Intent getMainViewIntent(Context context) {
		// Opens the generic fragment host rather than a speakers activity. The extras use the same
		// two keys that getMainFragment writes into fragment arguments.
		Intent mainViewIntent = new Intent(context, QPFragmentActivity.class);
		mainViewIntent.putExtra("component_id", getComponentId());
		mainViewIntent.putExtra("snapEventAppId", getQPQuickEvent().getAppId());
		return mainViewIntent;
	}

	@Override
	public QMFragment getMainFragment(Bundle extras) {
		// A null bundle is replaced so callers may pass none. A supplied bundle is changed in
		// place, and any existing component_id or snapEventAppId values are overwritten.
		if(extras == null){
			extras = new Bundle();
		}
		extras.putString("component_id", getComponentId());
		extras.putString("snapEventAppId", getQPQuickEvent().getAppId());
		// The fragment itself is generic; nothing speakers-specific is set on it here beyond the
		// arguments.
		QMFragment speakersListFragment = new QPListFragment<QMCursorAdapter, Cursor>();
		speakersListFragment.setArguments(extras);
		return speakersListFragment;
	}

	@Override
	public Intent getSearchIntent(Context context) {
		Intent searchIntent = new Intent(context, SpeakerSearchActivity.class);
		searchIntent.putExtra("component_id", getComponentId());
		searchIntent.putExtra("snapEventAppId", getQPQuickEvent().getAppId());
		return searchIntent;
	}

	/*****************************************************************************************
	 * Speakers Component specific PUBLIC methods
	 *****************************************************************************************/
	
	public SpeakerDAO getSpeakerDAO() {
		return mSpeakerDAO;
	}

	public void setSpeakerDAO(SpeakerDAO speakerDAO) {
		this.mSpeakerDAO = speakerDAO;
	}	
	
	/*****************************************************************************************
	 * QPListFragmentInterface
	 *****************************************************************************************/	
	
	@Override
	public int getListBackgroundResource() {
		return R.drawable.bg_speakers;
	}

	@Override
	public LoaderAdapterHelper<QMCursorAdapter,Cursor> getLoaderHelper() {
		return new CursorLoaderHelperImpl();
	}

	@Override
	public Cursor getListData(Context context) {
		// Delegates to the DAO's active-speakers query. If setup has not run and no DAO was set,
		// this throws NullPointerException.
		return mSpeakerDAO.getListingData();
	}

	@Override
	public QMCursorAdapter getListAdapter(Context context, Cursor data) {
		QPStyleSheet styleSheet = getQPQuickEvent().getStyleSheet();
		// Passes this component so the adapter can take the DAO from getSpeakerDAO. The row layout
		// is the speakers_row resource from getListRowLayout.
		return new SpeakerRowCursorAdapter(context, styleSheet, this, data, getListRowLayout()); 
	}

	@Override
	public Intent getOnListItemClickedIntent(Context context, int position, long id, Cursor data) {
		// Starts from the plain detail intent and adds the clicked row id under "ID". position and
		// data are ignored, so the row id alone must identify the speaker.
		Intent detailIntent = getDetailIntent(context, null);
		Bundle extras = new Bundle();
		extras.putLong("ID", id);
		detailIntent.putExtras(extras);
		return detailIntent;
	}

	@Override
	public int getListRowLayout() {
		return R.layout.speakers_row;
	}

	@Override
	public String getListHeaderMessage(Context context) {
		// getTitle() is passed as an extra argument to the localer along with the key and the
		// bundled fallback text.
		return this.localer.getString(L.LABEL_EMPTY_SPEAKERS, context.getResources().getString(R.string.LABEL_EMPTY_SPEAKERS), getTitle());
	}
	
	@Override
	public String getListTitle(Context context) {
		return null;
	}

	@Override
	public boolean providesOptionsMenu(){
		return true;
	}
	
	@Override
	public boolean getRegisterForContextMenu() {
		// With the context menu not registered, the two context-menu callbacks below do nothing
		// and report nothing handled.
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
		// Inflates the shared list menu; only its search item is acted on in
		// getOnOptionsItemSelected.
		inflater.inflate(R.menu.list_standard_menu, menu);
	}

	@Override
	public boolean getOnOptionsItemSelected(Context context, MenuItem item, Cursor data) {
		// Returns true only for the search item, after starting SpeakerSearchActivity. Any other
		// id returns false so the caller may handle it.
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
		// The component serves as its own list interface, so the list callbacks above all share
		// mSpeakerDAO.
		return this;
	}
	
	
}
