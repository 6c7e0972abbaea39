/*
 * Lists the records linked to one landmark and opens a details screen for the tapped row. onCreate
 * reads the landmark id from the arguments and fetches the exhibitor, event and venue DAOs plus
 * the session-mapping component from the event's component map. The loader calls
 * getLoaderContents, which asks the mapping component for a merged cursor of that landmark's
 * links, and onLoaderFinish then installs the adapter and the click listener. A click moves the
 * shared cursor to the tapped row, then builds an intent whose target class comes from the row
 * view's tag and whose extras come from createBundle.
 */
package com.dralatix.conference.sessionmapping.view;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MergeCursor;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.dralatix.adapter.QMCursorAdapter;
import com.dralatix.conference.events.QPEventsComponent;
import com.dralatix.conference.events.dao.EventDAO;
import com.dralatix.conference.exhibitors.QPExhibitorsComponent;
import com.dralatix.conference.exhibitors.dao.ExhibitorDAO;
import com.dralatix.conference.sessionmapping.QPSessionMappingComponent;
import com.dralatix.conference.sessionmapping.adapter.LandmarkLinksCursorAdapter;
import com.dralatix.conference.venues.QPVenuesComponent;
import com.dralatix.conference.venues.dao.VenueDAO;
import com.dralatix.core.loader.helper.CursorLoaderHelperImpl;
import com.dralatix.core.loader.helper.LoaderAdapterHelper;
import com.dralatix.qmactivity.QMListLoaderFragment;
import com.dralatix.quickstart.localization.L;
import com.dralatix.safety2015.R;

public class LandmarkLinksListFragment extends QMListLoaderFragment<QMCursorAdapter, Cursor> {

    /**
     * The empty default stays when the arguments lack activeRecordObjectID and is passed to
     * getMergedLandmarks as it is.
     */
    protected String mLandmarkId = "";
    private QPSessionMappingComponent mappingComponent;
    /**
     * Set by getLoaderContents and repositioned by the click listener; it is null until the first
     * load has run.
     */
    private MergeCursor cursor;
    private ExhibitorDAO exhibitorDAO;
    private EventDAO eventDAO;
    private VenueDAO venueDAO;

    public static LandmarkLinksListFragment newInstance(Bundle bundle) {
        LandmarkLinksListFragment mLandmarkLinksListFragment = new LandmarkLinksListFragment();
        mLandmarkLinksListFragment.setArguments(bundle);
        return mLandmarkLinksListFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        // getArguments is used without a null check, so the fragment expects to be built through
        // newInstance with a non-null bundle.
        if (bundle.containsKey("activeRecordObjectID")) {
            mLandmarkId = bundle.getString("activeRecordObjectID");
        }
        setHasOptionsMenu(false);

        // Each component is looked up by its registered name and cast; if a name has no entry the
        // lookup gives null, and the DAO calls below would throw.
        QPExhibitorsComponent exhibitorComponent = (QPExhibitorsComponent) getQPQuickEvent().getQPComponentsByName().get(QPExhibitorsComponent.getComponentName());
        mappingComponent = (QPSessionMappingComponent) getQPQuickEvent().getQPComponentsByName().get(QPSessionMappingComponent.getComponentName());
        QPEventsComponent eventsComponent = (QPEventsComponent) getQPQuickEvent().getQPComponentsByName().get(QPEventsComponent.getComponentName());
        QPVenuesComponent venuesComponent = (QPVenuesComponent) getQPQuickEvent().getQPComponentsByName().get(QPVenuesComponent.getComponentName());

        exhibitorDAO = exhibitorComponent.getExhibitorDAO();
        eventDAO = eventsComponent.getEventDAO();
        venueDAO = venuesComponent.getVenueDAO();
    }

    @Override
    protected void styleViews() {
    }

    @Override
    protected int getRowLayout() {
        return R.layout.list_generic_row;
    }

    @Override
    protected LoaderAdapterHelper<QMCursorAdapter, Cursor> getLoaderHelper() {
        return new CursorLoaderHelperImpl();
    }

    @Override
    protected void onLoaderFinish(Cursor data) {
        // The adapter is taken from the loader helper, not built from the data argument, and
        // clicks are only handled once a load has finished.
        setListAdapter(mLoaderHelper.getAdapter(), "");
        mListView.setOnItemClickListener(getOnItemClickListener());
    }

    @Override
    protected QMCursorAdapter createListAdapter(Cursor data) {
        return new LandmarkLinksCursorAdapter(mContext, styleSheet, getQPQuickEvent(), exhibitorDAO, eventDAO, venueDAO, mappingComponent, data, getRowLayout(), true);
    }

    @Override
    public Cursor getLoaderContents() {
        // The merged cursor is kept in the field as well as returned, so clicks can read the row
        // behind a position.
        cursor  = mappingComponent.getMergedLandmarks(mLandmarkId);
        return cursor;
    }

    @Override
    protected AdapterView.OnItemClickListener getOnItemClickListener() {
        return new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // This must run before the intent is built, because getLandmarkComponentType is
                // given this cursor and so sees the tapped row.
                cursor.moveToPosition(position);
                startActivity(getOnItemClickIntent(mContext, view, id));
            }
        };
    }

    /**
     * Builds the extras for the details intent; recordId is the row id the list reported for the
     * tapped item.
     */
    protected Bundle createBundle(String componentId, long recordId, String activityTitle, String appId) {
        Bundle bundle = new Bundle();
        bundle.putString("component_id", componentId);
        bundle.putLong("ID", recordId);
        bundle.putString("activity_title", activityTitle);
        bundle.putString("snapEventAppId", appId);
        return bundle;
    }

    protected Intent getOnItemClickIntent(Context context, View view, long id) {
        // The title comes from the localizer's LABEL_DETAILS entry, with the resource string
        // passed as its default.
        Bundle bundle = createBundle(mappingComponent.getLandmarkComponentType(getQPQuickEvent().getQPComponentsByName(), cursor), id, getQPQuickEvent().getLocaler().getString(L.LABEL_DETAILS, getString(R.string.LABEL_DETAILS)), getQPQuickEvent().getAppId());
        // The row's tag holds the details activity class for the linked record
        Intent detailsIntent = new Intent(context, (Class) view.getTag());
        detailsIntent.putExtras(bundle);
        return detailsIntent;
    }

    /**
     * Replaces the component set in onCreate; later loads, adapters and clicks use the new one.
     */
    protected void setSessionMappingComponent(QPSessionMappingComponent component) {
        mappingComponent = component;
    }
}
