/*
 * Shows the game instructions as a list of styled rows built from the instruction cursor, followed
 * by a button that leads to the leaderboard. The host activity plays two roles. It is cast in
 * onAttach to an observable subject, which onCreate registers a handler with, and to a button
 * listener that the leaderboard button calls. onCreate fetches the date and instruction DAOs from
 * the gamification component. onCreateView then finds the views, styles them and binds the rows in
 * that order, since binding writes into the views found first.
 */
package com.dralatix.conference.gamification.view;

import android.app.Activity;
import android.database.Cursor;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.dralatix.common.QMButtonListener;
import com.dralatix.conference.gamification.QPGamificationComponent;
import com.dralatix.conference.gamification.dao.GameDateDAO;
import com.dralatix.conference.gamification.dao.GameInstructionDAO;
import com.dralatix.conference.gamification.model.QPGameDate;
import com.dralatix.conference.gamification.model.QPGameInstruction;
import com.dralatix.conference.gamification.service.GamificationNetworkHelper;
import com.dralatix.core.pattern.observer.ObservableSubject;
import com.dralatix.qmactivity.QMFragment;
import com.dralatix.quickstart.configuration.QPComponent;
import com.dralatix.quickstart.localization.L;
import com.dralatix.safety2015.R;
import com.dralatix.utility.BitmapDrawableUtility;
import com.dralatix.utility.DateTimeExtensions;
import com.dralatix.utility.TextUtility;

public class GameInstructionsFragment extends QMFragment {

	public static final String TAG = "GameInstructionsFragment";

    private GameDateDAO mGameDateDAO;
	private GameInstructionDAO mGameInstructionDAO;
    private ObservableSubject mObserverable;
    private String tag;
	private Cursor mCursor;

	private ViewGroup mBackgroundLayout;
	private ViewGroup mInstructionsListLayout;
	private Button mLeaderboardButton;

	private QMButtonListener mButtonListener;

	public static GameInstructionsFragment newInstance() {
		GameInstructionsFragment f = new GameInstructionsFragment();
		return f;
	}

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host activity must implement both ObservableSubject and QMButtonListener; otherwise
        // these casts throw ClassCastException when the fragment attaches.
        mObserverable = (ObservableSubject) activity;
		mButtonListener = (QMButtonListener) activity;
    }

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        // tag is not assigned anywhere else in this class, so registration always happens under
        // the key "else".
        if (TextUtils.isEmpty(tag)) {
            tag = "else";
        }
		// Assumes the event holds a gamification component under its component name; if the lookup
		// returns null, the DAO calls below throw.
		QPGamificationComponent gameComp = (QPGamificationComponent) qpQuickEvent.getQPComponentsByName().get(QPGamificationComponent.getComponentName());
        mGameDateDAO = gameComp.getGameDateDAO();
		mGameInstructionDAO = gameComp.getGameInstructionDAO();

        mObserverable.registerObserver(tag, getFragmentObserverHandler());
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mView = super.onCreateView(inflater, container, savedInstanceState);

		setupFragment(mView);
		styleViews();
		bindContents();

		return mView;
	}

	@Override
	protected int getFragmentLayout() {
		return R.layout.game_info_details;
	}

	@Override
	protected void setupFragment(View view) {
		super.setupFragment(view);

		mBackgroundLayout = (ViewGroup) view.findViewById(R.id.background);
		mInstructionsListLayout = (ViewGroup) view.findViewById(R.id.gameInstructionsListLayout);
		mLeaderboardButton = (Button) view.findViewById(R.id.gameLeaderboardButton);
	}

	@Override
	protected void styleViews() {

	}

	@Override
	protected void bindContents() {
		super.bindContents();

		// Walks the cursor from the first row to past the last; every path that continues must
		// advance the cursor first, or the loop would repeat the same row forever.
		mCursor = mGameInstructionDAO.getGameInstructions();
		mCursor.moveToFirst();
		while (!mCursor.isAfterLast()) {
			QPGameInstruction instruction = mGameInstructionDAO.init(mCursor);
			String key = instruction.getGameInstructionKey();
			// A row whose key is in the map is shown only if the mapped component exists and is
			// not a default, hidden one. For example, a "tweet" row is skipped when no "Twitter"
			// component is registered. Keys missing from the map are always shown.
			if (GamificationNetworkHelper.GAME_ACTIVITY_COMPONENT_NAME_MAP.containsKey(key)) {
				String componentName = GamificationNetworkHelper.GAME_ACTIVITY_COMPONENT_NAME_MAP.get(key);
				QPComponent comp = getQPQuickEvent().getQPComponentsByName().get(componentName);
				if (comp == null || (comp.isDefault() && !comp.isVisible())) {
					mCursor.moveToNext();
					continue;
				}
			}

			mBackgroundLayout.setBackgroundColor(styleSheet.getBackgroundColor());

			View rowView = View.inflate(mContext, R.layout.list_generic_row, null);
			TextView titleText = (TextView) rowView.findViewById(R.id.rowTextTop);
			TextView descText = (TextView) rowView.findViewById(R.id.rowTextBottom);

			ImageView iconImage = (ImageView) rowView.findViewById(R.id.rowImageLeft);
			String iconResource = instruction.getIcon();
			// getIdentifier looks up a drawable by the icon name and returns 0 when none exists,
			// in which case the icon view is hidden.
			int drawableImage = mContext.getResources().getIdentifier(iconResource, "drawable", mContext.getPackageName());
			if (drawableImage != 0) {
				TextUtility.setViewVisibility(iconImage, View.VISIBLE);
				iconImage.setImageResource(drawableImage);
				BitmapDrawableUtility.styleImageView(iconImage, styleSheet.getPrimaryColor());
			} else {
				TextUtility.setViewVisibility(iconImage, View.GONE);
			}

			String title = instruction.getTitle();
			String desc = instruction.getContent();
			// The check runs on the raw text before placeholders are replaced, so a description
			// carrying the start-time placeholder is drawn bold in the primary color. The title is
			// one size unit above the default and the description one below.
			if (!desc.contains("#gameStartDateTime#")) {
				TextUtility.setTextStyle(titleText, styleSheet.getDefaultTextSize() +1, styleSheet.getSecondaryColor(), Typeface.NORMAL);
				TextUtility.setTextStyle(descText, styleSheet.getDefaultTextSize() -1, styleSheet.getSecondaryColor(), Typeface.NORMAL);

			} else {
				TextUtility.setTextStyle(titleText, styleSheet.getDefaultTextSize() +1, styleSheet.getPrimaryColor(), Typeface.BOLD);
				TextUtility.setTextStyle(descText, styleSheet.getDefaultTextSize() -1, styleSheet.getPrimaryColor(), Typeface.BOLD);

			}
			// The game dates are read again for every row. When they exist, both placeholders in
			// the title and description are replaced with times reformatted from "yyyy-MM-dd
			// HH:mm:ss" to a weekday, month, day and 12-hour time form; otherwise the placeholders
			// stay as written.
			QPGameDate date = mGameDateDAO.init(mGameDateDAO.getGameDates());
			if (date.exists()) {
				String gameStartTime = DateTimeExtensions.convertDateStringFormat(date.getGameStartTime(), "yyyy-MM-dd HH:mm:ss","EEE, MMM d, h:mm a");
				String gameEndTime = DateTimeExtensions.convertDateStringFormat(date.getGameEndTime(), "yyyy-MM-dd HH:mm:ss", "EEE, MMM d, h:mm a");
				title = title.replaceAll("#gameStartDateTime#", gameStartTime);
				title = title.replaceAll("#gameEndDateTime#", gameEndTime);
				desc = desc.replaceAll("#gameStartDateTime#", gameStartTime);
				desc = desc.replaceAll("#gameEndDateTime#", gameEndTime);

			}
			date.invalidate();
			TextUtility.setText(titleText, title);
			TextUtility.setText(descText, desc);

			// Each row is followed by a divider, including the last one.
			mInstructionsListLayout.addView(rowView);
			View lineView = View.inflate(mContext, R.layout.line_divider, null);
			mInstructionsListLayout.addView(lineView);
			mCursor.moveToNext();
		}


		// The localized label is requested with the bundled string resource passed as its default.
		mLeaderboardButton.setText(L.getString(L.LABEL_GAME_VIEW_LEADERBOARD, getString(R.string.LABEL_GAME_VIEW_LEADERBOARD)));
		mLeaderboardButton.setTextSize(styleSheet.getDefaultTextSize() + 1);
		mLeaderboardButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The click is handled by the host activity through the listener captured in
				// onAttach.
				mButtonListener.onButtonPressed();
			}
		});


	}

	/**
	 * Returns the handler that receives the observer's notifications.
	 *
	 * @return Handler
	 */
	private Handler getFragmentObserverHandler(){
		return 	new Handler() {
			@Override
			public void handleMessage(Message msg) {
				int what = msg.what;
				super.handleMessage(msg);
			}

		};
	}
}
