/*
 * Plays one video full screen in landscape, taken from a URI string or a raw resource id in the
 * extras, and returns RESULT_OK with the launching intent when playback ends or the added skip
 * button is pressed. Playback starts on its own once the player is prepared.
 */
package com.dralatix.common;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.media.MediaPlayer.OnPreparedListener;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.MediaController;
import android.widget.VideoView;

import com.dralatix.qmactivity.QMActionBarFragmentActivity;
import com.dralatix.safety2015.R;
import com.dralatix.utility.TextUtility;

public class VideoPlayActivity extends QMActionBarFragmentActivity {
	private VideoView mVideoView;
	/**
	 * Defaults to true when the extra is absent.
	 */
	private boolean showControls;

	public static String VIDEO_INTRO_NAME = "";
	private String mUri;

	/**
	 * Sets only the URI, so controls stay on through the default of VIDEOS_SHOW_CONTROLS.
	 */
	public static Bundle prepareBundle(String videoURI) {
		Bundle bundle = new Bundle();
		bundle.putString(QMBundleKeys.VIDEOS_URI, videoURI);
		return bundle;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.video_play);
		mVideoView = (VideoView) findViewById(R.id.VideoView);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		setTheme(android.R.style.Theme_Black_NoTitleBar_Fullscreen);

		Bundle bundle = getIntent().getExtras();
		mUri = bundle.getString(QMBundleKeys.VIDEOS_URI);
		showControls = bundle.getBoolean(
				QMBundleKeys.VIDEOS_SHOW_CONTROLS, true);

		// the video may also be passed as a raw resource id
		if (TextUtils.isEmpty(mUri))
			mUri = "" + bundle.getInt(QMBundleKeys.VIDEOS_URI);

		Uri uri;
		if (TextUtils.isDigitsOnly(mUri))
			uri = Uri.parse("android.resource://"
					+ getApplication().getPackageName() + "/" + mUri);
		else
			uri = Uri.parse(mUri);

		// A null controller leaves the view without controls, and so without the skip button.
		VideoController mc = null;
		if (showControls) {
			mc = new VideoController(this);
		}

		mVideoView.setMediaController(mc);
		mVideoView.setVideoURI(uri);

		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
		    WindowManager.LayoutParams.FLAG_FULLSCREEN);

		mVideoView.setOnPreparedListener(new OnPreparedListener() {
			@Override
			public void onPrepared(MediaPlayer mp) {
				mp.start();
			}
		});

		mVideoView.setOnCompletionListener(new OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mp) {
				setResult(RESULT_OK, getIntent());
				finish();
			}
		});
	}

	@Override
	protected void styleViews() {
	}
	
	@Override
	protected void bindContents(){
	}
	
	/**
	 * Uses the outer activity's styleSheet and finish(), so it works only as an inner class of
	 * this activity.
	 */
	private class VideoController extends MediaController {

		public VideoController(Context context) {
			super(context);
		}

		@Override
		public void setAnchorView(View view) {
			// super.setAnchorView clears this frame and adds the standard controls, so the button
			// is added afterwards to survive, and it sits at the right edge.
			super.setAnchorView(view);
			Button closeButton = new Button(getContext());
			closeButton.setBackgroundResource(R.drawable.button_template_selector);
			closeButton.setPadding(10, 0, 0, 10);
			closeButton.setText(R.string.Video_skip);
			TextUtility.setTextStyle(closeButton, styleSheet.getDefaultTextSize(), styleSheet.getButtonTextColor(),Typeface.BOLD);
			closeButton.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					setResult(RESULT_OK, getIntent());
					finish();
				}
			});

			FrameLayout.LayoutParams frameParams = new FrameLayout.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			frameParams.gravity = Gravity.RIGHT;
			addView(closeButton, frameParams);

		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Consumes the first back press and every search press without calling super; other keys,
		// back repeats included, return false.
		if ((keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0)
		    || (keyCode == KeyEvent.KEYCODE_SEARCH))
			return true;
		else
			return false;
	}
}
