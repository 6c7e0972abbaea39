/*
 * Variant of the welcome video component that plays a video packaged inside the app instead of a
 * configured URL. It overrides getVideoIntent to put the resource id of raw/intro_video under the
 * same video key. As a result, the inherited getMainViewIntent launches the player on the bundled
 * file.
 */
package com.dralatix.conference.welcomevideocontainer;

import android.content.Context;
import android.content.Intent;

import com.dralatix.common.QMBundleKeys;
import com.dralatix.common.VideoPlayActivity;
import com.dralatix.conference.welcomevideo.QPWelcomeVideoComponent;
import com.dralatix.quickstart.configuration.QPQuickEvent;

import dagger.ObjectGraph;

public class QPWelcomeVideoContainerComponent extends QPWelcomeVideoComponent {
	private static final String RAW = "raw";
	private static final String INTRO_VIDEO = "intro_video";

	public QPWelcomeVideoContainerComponent(Context context, QPQuickEvent qpSnapEvent, ObjectGraph appObjectGraph) {
		super(context, qpSnapEvent, appObjectGraph);
	}

	public static String getComponentName(){
		return "Welcome Video Container";
	}

	@Override
	public Intent getVideoIntent(Context context, String appId) {
		Intent intent = new Intent(context, VideoPlayActivity.class);
		intent.putExtra("component_id", getComponentId());
		// Unlike the parent, this extra is an int resource id rather than a String URL, even
		// though the key is the same.
		intent.putExtra(QMBundleKeys.VIDEOS_URI, getVideoURL(context));
		intent.putExtra("snapEventAppId", appId);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
		return intent;
	}

	protected int getVideoURL(Context context) {
		// getIdentifier returns 0 when this package has no raw resource named intro_video.
		return context.getResources().getIdentifier(INTRO_VIDEO, RAW, context.getPackageName());
	}

}
