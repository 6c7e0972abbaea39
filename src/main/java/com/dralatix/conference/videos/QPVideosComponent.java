/*
 * Plugs the Videos feature into the event framework as a component that also serves as its own
 * list-fragment interface. setup builds the VideoDAO field that getListData, getListAdapter and
 * getOnListItemClickedIntent all read, so setup or setVideoDAO must run before the list loads.
 * getMainFragment hands a QPListFragment the component id and app id in its arguments, and
 * getListFragmentInterface returns this object for the list callbacks. Tapping a row either opens
 * a YouTube link in the device browser or builds a VideoPlayActivity intent carrying the video
 * URL.
 */
package com.dralatix.conference.videos;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;

import com.dralatix.adapter.QMCursorAdapter;
import com.dralatix.common.VideoPlayActivity;
import com.dralatix.conference.videos.adapter.VideoRowCursorAdapter;
import com.dralatix.conference.videos.dao.VideoDAO;
import com.dralatix.conference.videos.dao.VideoDAOImpl;
import com.dralatix.conference.videos.model.QPVideo;
import com.dralatix.core.database.QPObject;
import com.dralatix.core.loader.helper.CursorLoaderHelperImpl;
import com.dralatix.core.loader.helper.LoaderAdapterHelper;
import com.dralatix.core.tools.log.QL;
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
import com.dralatix.utility.ActivityUtility;

import dagger.ObjectGraph;

public class QPVideosComponent extends QPComponent implements QPListFragmentInterface<QMCursorAdapter, Cursor> {

	public QPVideosComponent(Context context, QPQuickEvent qpSnapEvent, ObjectGraph objectGraph) {
		super(context, qpSnapEvent, objectGraph);
	}

	@Override
	public void setup(Context context) {
		// Built from the event's context and locale manager; this one instance is passed to every
		// adapter that getListAdapter creates.
		mVideoDAO = new VideoDAOImpl(getQPQuickEvent().getQPContext(), getQPQuickEvent().getQPEventLocaleManager());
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
		// qpObject is not read; the intent carries only the component id, a localized title and
		// the app id, and getOnListItemClickedIntent adds the video URL afterwards.
		Intent i = new Intent(context, VideoPlayActivity.class);
		i.putExtra("component_id", getComponentId());
		// The title is looked up under L.LABEL_DETAILS, with the bundled LABEL_DETAILS string
		// resource given as the second argument.
		i.putExtra("activity_title", localer.getString(L.LABEL_DETAILS, context.getString(R.string.LABEL_DETAILS)));
		i.putExtra("snapEventAppId", getQPQuickEvent().getAppId());

		return i;
	}

	@Override
	public QMFragment getDetailFragment(Context context, QPObject qpObject) {
		return null;
	}

	@Override
	public Intent getMainViewIntent(Context context) {
		Intent i = new Intent(context, QPFragmentActivity.class);
		i.putExtra("component_id", getComponentId());
		i.putExtra("snapEventAppId", getQPQuickEvent().getAppId());

		return i;
	}

	@Override
	public QMFragment getMainFragment(Bundle bundle) {

		// A null bundle is replaced so the fragment always gets both ids; caller values already
		// stored under these two keys are overwritten.
		if (bundle == null) {
			bundle = new Bundle();
		}
		bundle.putString("component_id", getComponentId());
		bundle.putString("snapEventAppId", getQPQuickEvent().getAppId());


		QMFragment f = new QPListFragment<>();
		f.setArguments(bundle);
		return f;
	}

	@Override
	public Intent getSearchIntent(Context context) {
		return null;
	}


	// Unique methods
	private VideoDAO mVideoDAO;

	/**
	 * Replaces the DAO created in setup; a later call to setup overwrites it again.
	 */
	public void setVideoDAO(VideoDAO videoDAO) {
		mVideoDAO = videoDAO;
	}

	public static String getComponentName() {
		return "Videos";
	}

	@Override
	public LoaderAdapterHelper<QMCursorAdapter, Cursor> getLoaderHelper() {
		// A new helper on each call, pairing Cursor data with QMCursorAdapter as the interface's
		// type arguments require.
		return new CursorLoaderHelperImpl();
	}

	@Override
	public Cursor getListData(Context ctx) {
		return mVideoDAO.getListingData();
	}

	@Override
	public QMCursorAdapter getListAdapter(Context ctx, Cursor data) {
		QPStyleSheet styleSheet = getQPQuickEvent().getStyleSheet();
		return new VideoRowCursorAdapter(ctx, mVideoDAO, styleSheet, data, getListRowLayout());
	}

	@Override
	public Intent getOnListItemClickedIntent(Context context, int position, long id, Cursor cursor) {
		// Reads the tapped row by position from the list cursor, so position must lie within the
		// cursor's row count.
		QPVideo qpVideo = mVideoDAO.init(cursor, position);
		String url = qpVideo.getAndroidUrl();
		Intent intent = getDetailIntent(context, null);
		// The match is case-sensitive and may occur anywhere in the string, so a URL containing
		// "YouTube" in capitals takes the player branch.
		if (url.contains("youtube")) {
			try {
				ActivityUtility.openInDeviceBrowser(context, url);
				// The intent is cleared only after a successful open, so when opening throws, the
				// warning is logged and the detail intent is returned without any video URL.
				intent = null;
			}catch(Exception e) {
				QL.with(this).w("cannot open youtube "+e.getMessage());
			}
		} else {
			if(!url.startsWith("http")){
				url = "http://"+url;
			}
			intent.setData(Uri.parse(url));
			// The URL goes both into the data URI and into the bundle built by
			// VideoPlayActivity.prepareBundle.
			intent.putExtras(VideoPlayActivity.prepareBundle(url));
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.addCategory(Intent.CATEGORY_BROWSABLE);
		}

		// Runs on both branches, after the URL has been read, including when the returned intent
		// is null.
		qpVideo.invalidate();
		return intent;
	}

	@Override
	public int getListRowLayout() {
		return R.layout.video_row;
	}

	@Override
	public String getListHeaderMessage(Context ctx) {
		return "";
	}

	@Override
	public String getListTitle(Context ctx) {
		// Returns the empty-list message: L.LABEL_EMPTY_VIDEOS, with the Component_emptyMessage
		// resource and the component title as further arguments.
		return (localer.getString(L.LABEL_EMPTY_VIDEOS, ctx.getResources().getString(R.string.Component_emptyMessage), getTitle()));
	}

	@Override
	public int getListBackgroundResource() {
		return R.drawable.bg_videos;
	}

	@Override
	public boolean providesOptionsMenu() {
		return false;
	}

	@Override
	public boolean getRegisterForContextMenu() {
		return false;
	}

	@Override
    public boolean getOnContextItemSelected(Context ctx, MenuItem item, Cursor data) {
		return false;
    }

	@Override
    public void getOnCreateContextMenu(Context ctx, ContextMenu menu, View v,	ContextMenu.ContextMenuInfo menuInfo, Cursor data) {
    }

	@Override
    public void getOnCreateOptionsMenu(Menu menu, MenuInflater inflater, Cursor data) {
    }

	@Override
    public boolean getOnOptionsItemSelected(Context ctx, MenuItem item, Cursor data) {
		return false;
    }

	@Override
	public QPListFragmentInterface getListFragmentInterface() {
		// Returns this, since the component implements QPListFragmentInterface itself.
		return this;
	}

}
