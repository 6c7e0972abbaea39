package com.dralatix.conference.htmlpageview;

import android.content.Context;

import com.dralatix.conference.cityguide.QPCityGuideComponent;
import com.dralatix.quickstart.configuration.QPQuickEvent;

import dagger.ObjectGraph;

/**
 * A web page component: its url shown in the app's web view, as the City Guide's is.
 */
public class QPHTMLPageViewComponent extends QPCityGuideComponent {

	public QPHTMLPageViewComponent(Context appContext, QPQuickEvent currentEvent, ObjectGraph appObjectGraph){
		super(appContext, currentEvent, appObjectGraph);
	}

	public static String getComponentName(){
		return "HTMLPageView";
	}
}
