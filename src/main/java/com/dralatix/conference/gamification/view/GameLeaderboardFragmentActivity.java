/*
 * The leaderboard is loaded asynchronously through the gamification component. The full load and
 * the name search both use a callback from getLeaderboardCallback. That callback switches to the
 * UI thread, hides the progress bar, returns early if the screen is finishing, and then either
 * shows the rows or toasts an error. Each result replaces the adapter and invalidates the old one.
 * The rank and score header comes from the game data bundle returned with the rows.
 */
package com.dralatix.conference.gamification.view;

import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.dralatix.conference.gamification.QPGamificationComponent;
import com.dralatix.conference.gamification.adapter.LeaderboardRowArrayAdapter;
import com.dralatix.conference.gamification.model.QPLeaderboardAttendee;
import com.dralatix.conference.qrcode.QRCodeEntryActivity;
import com.dralatix.qmactivity.QMActionBarFragmentActivity;
import com.dralatix.quickstart.configuration.QMGamificationCallback;
import com.dralatix.quickstart.localization.L;
import com.dralatix.safety2015.R;
import com.dralatix.utility.ActivityUtility;
import com.dralatix.utility.TextUtility;

import java.util.ArrayList;

/**
 * The game's leaderboard: the user's rank and score and the ranked attendees, from the server.
 * The attendee can search it by name; an empty search shows the whole leaderboard again.
 */
public class GameLeaderboardFragmentActivity extends QMActionBarFragmentActivity {

	private QPGamificationComponent mGamificationComponent;

	private TextView mMyRankTextView;
	private TextView mMyScoreTextView;
	private EditText mSearchEditText;
	private Button mSearchButton;
	private ListView mListView;
	private TextView mEmptyTextView;
	private LeaderboardRowArrayAdapter mAdapter;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The component is fetched before setup because bindContents calls it right away.
		mGamificationComponent = (QPGamificationComponent) getQPComponentByName(QPGamificationComponent.getComponentName());

		setContentView(R.layout.game_leaderboard);
		setupActivity();
		bindContents();
		styleViews();
	}

	@Override
	protected void setupActivity() {
		super.setupActivity();

		mMyRankTextView = (TextView) findViewById(R.id.leaderboardMyRankTextView);
		mMyScoreTextView = (TextView) findViewById(R.id.leaderboardMyScoreTextView);
		mSearchEditText = (EditText) findViewById(R.id.leaderboardSearchEditText);
		mSearchButton = (Button) findViewById(R.id.leaderboardSearchButton);
		mListView = (ListView) findViewById(R.id.leaderboardListView);
		mEmptyTextView = (TextView) findViewById(R.id.leaderboardEmptyTextView);

		// The hint and button text are localized strings with resource fallbacks.
		mSearchEditText.setHint(qpQuickEvent.getLocaler().getString("LABEL_GAME_SEARCH_LEADERBOARD", getString(R.string.game_SearchHint)));
		mSearchButton.setText(qpQuickEvent.getLocaler().getString("BUTTON_SEARCH", getString(R.string.game_Search)));
		mSearchButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				searchLeaderboard();
			}
		});
		mSearchEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// Only the keyboard's search action triggers a search. Any other action returns
				// false, so the default handling still applies.
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					searchLeaderboard();
					return true;
				}
				return false;
			}
		});
	}

	@Override
	protected void styleViews() {
		findViewById(R.id.leaderboardBackground).setBackgroundColor(styleSheet.getBackgroundColor());
		// Rank and score use the default text size plus one, bold, in the primary color.
		TextUtility.setTextStyle(mMyRankTextView, styleSheet.getDefaultTextSize() + 1, styleSheet.getPrimaryColor(), Typeface.BOLD);
		TextUtility.setTextStyle(mMyScoreTextView, styleSheet.getDefaultTextSize() + 1, styleSheet.getPrimaryColor(), Typeface.BOLD);
		TextUtility.setTextStyle(mEmptyTextView, styleSheet.getDefaultTextSize(), styleSheet.getSecondaryColor(), Typeface.NORMAL);
	}

	@Override
	protected void bindContents() {
		// The progress bar stays visible until the callback hides it.
		setLoadingProgressBarVisible(true);
		mGamificationComponent.getGameLeaderboard(getLeaderboardCallback());
	}

	/**
	 * Searches the leaderboard with the typed name; without one, shows the whole leaderboard.
	 */
	protected void searchLeaderboard() {
		// Trimming makes whitespace count as empty. For example, "  " reloads the full
		// leaderboard, while " Ann " searches for "Ann".
		String criteria = mSearchEditText.getText().toString().trim();
		// The keyboard is hidden in both branches.
		TextUtility.hideKeyboardFromTextView(mSearchEditText);
		if (TextUtils.isEmpty(criteria)) {
			bindContents();
		} else {
			setLoadingProgressBarVisible(true);
			mGamificationComponent.searchGameLeaderboard(getLeaderboardCallback(), criteria);
		}
	}

	private QMGamificationCallback<ArrayList<QPLeaderboardAttendee>> getLeaderboardCallback() {
		return new QMGamificationCallback<ArrayList<QPLeaderboardAttendee>>() {
			@Override
			public void done(final ArrayList<QPLeaderboardAttendee> attendees, final Bundle gameData, final Exception e) {
				// The update is posted to the UI thread, so views are only touched there, whatever
				// thread calls done.
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// The progress bar is hidden before the finishing check, so it is cleared
						// even when nothing else is shown.
						setLoadingProgressBarVisible(false);
						if (isFinishing()) {
							return;
						}
						if (e == null) {
							showLeaderboard(attendees, gameData);
						} else {
							// The generic error text is the fallback passed to
							// QRCodeEntryActivity.getErrorMessage, and that method's result is
							// toasted.
							String errorMessage = L.getString(L.ALERT_ERROR_MESSAGE, getString(R.string.ALERT_ERROR_MESSAGE));
							ActivityUtility.showShortToastMessage(GameLeaderboardFragmentActivity.this,
									QRCodeEntryActivity.getErrorMessage(GameLeaderboardFragmentActivity.this, e, errorMessage));
						}
					}
				});
			}
		};
	}

	private void showLeaderboard(ArrayList<QPLeaderboardAttendee> attendees, Bundle gameData) {
		// Without game data, the header keeps its earlier text. A missing key gives the label with
		// an empty value, for example "Rank: ".
		if (gameData != null) {
			String rankLabel = qpQuickEvent.getLocaler().getString("LABEL_RANK", getString(R.string.game_Rank));
			String scoreLabel = L.getString(L.LABEL_SCORE, getString(R.string.LABEL_SCORE));
			TextUtility.setText(mMyRankTextView, rankLabel + ": " + gameData.getString("gameMyRank", ""));
			TextUtility.setText(mMyScoreTextView, scoreLabel + ": " + gameData.getString("gameMyScore", ""));
		}

		// The previous adapter is invalidated before it is replaced.
		if (mAdapter != null) {
			mAdapter.invalidateContents();
		}
		mAdapter = new LeaderboardRowArrayAdapter(this, qpQuickEvent, R.layout.leaderboard_row, attendees);
		mListView.setAdapter(mAdapter);

		// attendees must not be null. An empty result hides the list and shows the no-results text
		// instead.
		boolean isEmpty = attendees.isEmpty();
		TextUtility.setText(mEmptyTextView, L.getString(L.LABEL_SEARCH_NO_RESULTS, getString(R.string.game_NoResults)));
		TextUtility.setViewVisibility(mEmptyTextView, isEmpty ? View.VISIBLE : View.GONE);
		TextUtility.setViewVisibility(mListView, isEmpty ? View.GONE : View.VISIBLE);
	}

	@Override
	protected void onDestroy() {
		// The adapter is released before the base teardown.
		if (mAdapter != null) {
			mAdapter.invalidateContents();
		}
		super.onDestroy();
	}
}
