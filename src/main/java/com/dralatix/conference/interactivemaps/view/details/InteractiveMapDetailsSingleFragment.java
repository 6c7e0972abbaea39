/*
 * A map details fragment that keeps region outlines hidden and removes the loading spinner once
 * the map image has loaded; otherwise it defers to the parent class.
 */
package com.dralatix.conference.interactivemaps.view.details;

import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.dralatix.core.tools.download.event.QPOnFileDownloadCompleteEvent;
import com.dralatix.core.tools.download.event.QPOnFileDownloadProgressUpdateEvent;
import com.dralatix.core.view.map.MapElement;
import com.dralatix.utility.TextUtility;
import com.squareup.otto.Subscribe;

import java.util.List;

public class InteractiveMapDetailsSingleFragment extends InteractiveMapDetailsFragment{


	/**
	 * Args are applied only when non-null, so passing null leaves the fragment's arguments unset.
	 */
	public static InteractiveMapDetailsFragment newInstance(Bundle args) {
		InteractiveMapDetailsFragment frag = new InteractiveMapDetailsSingleFragment();
		if(args != null){
			frag.setArguments(args);
		}	
		return frag;
	}

	@Override
	protected void setupMapView() {
		super.setupMapView();
		mMapView.showRegionBound(false);
	}

	@Override
	protected void onMapImageLoaded(Uri mapImagePath) {
		super.onMapImageLoaded(mapImagePath);
		TextUtility.setViewVisibility(mMapSpinner, View.GONE);
	}
	
	@Override
	protected void selectElements(List<MapElement> matchedRegionElements, MapElement nearestMarkerElement) {
		super.selectElements(matchedRegionElements, nearestMarkerElement);
	}
	
	
	@Subscribe
	@Override
	public void onFileDownloadProgressUpdate(QPOnFileDownloadProgressUpdateEvent event) {
		super.onFileDownloadProgressUpdate(event);
	}


	@Subscribe
	@Override
	public void onFileDownloadComplete(QPOnFileDownloadCompleteEvent event) {
		super.onFileDownloadComplete(event);
	}
}
