/*
 * Wires the interactive maps feature into the event framework. setup builds the landmark and map
 * DAOs from the event's context and locale manager. The other methods give screens the component
 * id and event app id through intents or bundles. The main entry counts maps through the map DAO
 * to choose between a list screen and a single-map detail screen, so setup or setMapDAO must run
 * before it. The component declares exhibitors and session mapping as dependencies, and its
 * teardown and refresh hooks are empty.
 */
package com.dralatix.conference.interactivemaps;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;

import com.dralatix.conference.exhibitors.QPExhibitorsComponent;
import com.dralatix.conference.interactivemaps.dao.LandmarkDAOImpl;
import com.dralatix.conference.interactivemaps.dao.MapDAOImpl;
import com.dralatix.conference.interactivemaps.dao.QPLandmarkDAO;
import com.dralatix.conference.interactivemaps.dao.QPMapDAO;
import com.dralatix.conference.interactivemaps.view.MapsFragmentActivity;
import com.dralatix.conference.interactivemaps.view.MapsListFragment;
import com.dralatix.conference.interactivemaps.view.details.InteractiveMapDetailsFragmentActivity;
import com.dralatix.conference.interactivemaps.view.details.InteractiveMapDetailsSingleFragment;
import com.dralatix.conference.interactivemaps.view.search.ExhibitorLandmarkSearchActivity;
import com.dralatix.conference.sessionmapping.QPSessionMappingComponent;
import com.dralatix.core.database.QPObject;
import com.dralatix.qmactivity.QMFragment;
import com.dralatix.quickstart.configuration.QMCallback;
import com.dralatix.quickstart.configuration.QPComponent;
import com.dralatix.quickstart.configuration.QPQuickEvent;
import com.dralatix.quickstart.localization.L;
import com.dralatix.safety2015.R;

import dagger.ObjectGraph;

import java.util.HashSet;
import java.util.Set;

public class QPInteractiveMapsComponent extends QPComponent {

    /**
     * Both DAOs are null until setup or the matching setter assigns them.
     */
    protected QPMapDAO mapDAO;
    protected QPLandmarkDAO landmarkDAO;
    
    public QPInteractiveMapsComponent(Context context, QPQuickEvent qpSnapEvent, ObjectGraph appObjectGraph) {
        super(context, qpSnapEvent, appObjectGraph);  
    }

    @Override
    public void setup(Context context) {
		// Both DAOs are built from the same event's context and locale manager, so they read the
		// same event's data.
		landmarkDAO = new LandmarkDAOImpl(getQPQuickEvent().getQPContext(), getQPQuickEvent().getQPEventLocaleManager());
		mapDAO = new MapDAOImpl(getQPQuickEvent().getQPContext(), getQPQuickEvent().getQPEventLocaleManager());
    }

    @Override
	public void onPostSetup(Context context) {
		super.onPostSetup(context);
	}

	public static String getComponentName() {
        return "Interactive Maps";
    }

    @Override
    protected Set<String> getDependentComponentNames() {
        // These names let the framework know that this component relies on the exhibitors and
        // session mapping components.
        Set<String> dependentComponents = new HashSet<String>();
        dependentComponents.add(QPExhibitorsComponent.getComponentName());
		dependentComponents.add(QPSessionMappingComponent.getComponentName());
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
	public Intent getDetailIntent(Context context, QPObject qpObject) {
        Intent intent = new Intent(context, InteractiveMapDetailsFragmentActivity.class);
        intent.putExtra("component_id", getComponentId());
        // The title is looked up through localer, with the app's own LABEL_DETAILS string resource
        // passed as the second argument.
        intent.putExtra("activity_title", localer.getString(L.LABEL_DETAILS, context.getString(R.string.LABEL_DETAILS)));
        intent.putExtra("snapEventAppId", getQPQuickEvent().getAppId());
        return intent;
	}

	@Override
	public QMFragment getDetailFragment(Context context, QPObject qpObject) {
		Bundle bundle = new Bundle();
		bundle.putString("component_id", getComponentId());
		bundle.putString("snapEventAppId", getQPQuickEvent().getAppId());
		// Unlike getDetailIntent, this fragment gets no title, and the passed object is not used
		// to choose what is shown.
		QMFragment frag = InteractiveMapDetailsSingleFragment.newInstance(bundle);
		return frag;
	}
	
	@Override
	public Intent getMainViewIntent(Context context) {
        Intent intent = new Intent(context, MapsFragmentActivity.class);
        intent.putExtra("component_id", getComponentId());
        intent.putExtra("snapEventAppId", getQPQuickEvent().getAppId());
        return intent; 
	}
	
	@Override
	public QMFragment getMainFragment(Bundle bundle) {
		// A null bundle is replaced so that callers can pass none and still get the ids written
		// in.
		if (bundle == null) {
			bundle = new Bundle();
		}
		bundle.putString("component_id", getComponentId());
		bundle.putString("snapEventAppId", getQPQuickEvent().getAppId());

		// The cursor is read only for its row count, which decides the screen.
		Cursor mapCursor = mapDAO.getAllMaps();
		int numMaps = mapCursor.getCount();
		QMFragment frag = null;
		// No maps or several maps give the list screen, and exactly one map opens its detail view
		// directly. For example, a count of 0 or 3 gives MapsListFragment, and a count of 1 gives
		// InteractiveMapDetailsSingleFragment.
		if (numMaps > 1 || numMaps == 0) {
			frag = MapsListFragment.newInstance(bundle);
		} else if (numMaps == 1) {
			frag = InteractiveMapDetailsSingleFragment.newInstance(bundle);
		}
		return frag;
	}

	@Override
	public Intent getSearchIntent(Context context) {
		Intent intent = new Intent(context, ExhibitorLandmarkSearchActivity.class);
        Bundle bundle = new Bundle();
		bundle.putString("component_id", getComponentId());
		bundle.putString("snapEventAppId", getQPQuickEvent().getAppId());
		intent.putExtras(bundle);
		// The search screen opens without a transition animation.
		intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
		return intent;
	}
	
	 /*************************
     * Getters and Setters
     *************************/
	
	public QPMapDAO getMapDAO(){
		return mapDAO;
	}
	
	public QPLandmarkDAO getLandmarkDAO() {
		return landmarkDAO;
	}

    public void setMapDAO(QPMapDAO mapDAO) {
        this.mapDAO = mapDAO;
    }
    
    public void setLandmarkDAO(QPLandmarkDAO landmarkDAO) {
        this.landmarkDAO = landmarkDAO;
    }
}
