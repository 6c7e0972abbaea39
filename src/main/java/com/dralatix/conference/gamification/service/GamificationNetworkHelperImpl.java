/*
 * Builds positional JSON-RPC requests for the three gamification calls, hands them to the injected
 * network manager, and turns each raw JSON reply into callback arguments. Every request method
 * gets its URL from the event's RPC URL for its method name and starts from a fresh NetworkContext
 * via getCurrentContext. Each also wraps the caller's callback with one of the two
 * completion-callback factories. The network manager field is filled by the Dagger member injector
 * after construction, so requests can be sent only once injection has run.
 */
package com.dralatix.conference.gamification.service;

import android.os.Bundle;

import com.dralatix.conference.core.user.QPUserManagerInterface;
import com.dralatix.conference.gamification.dao.LeaderboardAttendeeDAO;
import com.dralatix.conference.gamification.model.QPLeaderboardAttendee;
import com.dralatix.core.networking.NetworkCompletionCallback;
import com.dralatix.core.networking.NetworkContext;
import com.dralatix.core.networking.NetworkManagerException;
import com.dralatix.core.networking.NetworkManagerInterface;
import com.dralatix.core.networking.retrofit.QPJsonRequestBody;
import com.dralatix.core.tools.log.QL;
import com.dralatix.quickstart.configuration.QMGamificationCallback;
import com.dralatix.quickstart.configuration.QPQuickEvent;

import java.util.ArrayList;

import javax.inject.Inject;

import org.json.JSONArray;
import org.json.JSONObject;

public class GamificationNetworkHelperImpl implements GamificationNetworkHelper {

	private static final String GAME_SUBMIT = "gameSubmit";
	private static final String GET_GAME_LEADERBOARD = "getGameLeaderboard";
	private static final String SEARCH_GAME_LEADERBOARD = "searchGameLeaderboard";

	private LeaderboardAttendeeDAO mLeaderboardAttendeeDAO;
	private QPQuickEvent mQPQuickEvent;
	private QPUserManagerInterface mUserManager;

	/**
	 * Package-visible rather than private so the generated inject adapter in this package can
	 * assign it directly; it is null until that adapter's injectMembers runs.
	 */
	@Inject
	NetworkManagerInterface networkManager;

	/**
	 * The user manager is taken from the event once here, so every later request reads the token
	 * and attendee id from that same manager.
	 */
	public GamificationNetworkHelperImpl(QPQuickEvent qPQuickEvent, LeaderboardAttendeeDAO leaderboardAttendeeDAO) {
		this.mQPQuickEvent = qPQuickEvent;
		this.mUserManager = qPQuickEvent.getQPUserManager();
		this.mLeaderboardAttendeeDAO = leaderboardAttendeeDAO;
	}

	@Override
	public void submitGameActivity(QMGamificationCallback<Boolean> callback, String actionCode, String referenceCode) {
		NetworkCompletionCallback networkCompletionCallback = getGameSubmitCallback(callback);
		String url = mQPQuickEvent.getRPCUrl(GamificationNetworkHelperImpl.GAME_SUBMIT);
		NetworkContext context = getCurrentContext();
		context.callbackKey = "";
		// Unlike the leaderboard calls, which keep the false set by getCurrentContext, a game
		// submission asks for caching.
		context.cacheRequired = true;

		QPJsonRequestBody request = new QPJsonRequestBody();
		request.method = GAME_SUBMIT;
		// Each of the three request methods sends its own fixed request id string.
		request.id = String.valueOf(150);
		request.params = new ArrayList<>();
		// Params are positional, so their order is part of the call: token, attendee id, action
		// code, reference code, selected locale, then an empty string.
		request.params.add(mUserManager
				.getUserAuthenticationToken());
		request.params.add(mUserManager
				.getUserAttendeeId());
		request.params.add(actionCode);
		request.params.add(referenceCode);
		request.params.add(mQPQuickEvent
				.getQPEventLocaleManager()
				.getSelectedLocale());
		request.params.add("");

		networkManager.callRPCMethodName(url,
				context,
				request,
				null,
				networkCompletionCallback);
	}

	@Override
	public void getGameLeaderboard(QMGamificationCallback<ArrayList<QPLeaderboardAttendee>> callback) {
		NetworkCompletionCallback networkCompletionCallback = getGameLeaderboardCallback(callback);
		String url = mQPQuickEvent.getRPCUrl(GamificationNetworkHelperImpl.GET_GAME_LEADERBOARD);

		QPJsonRequestBody request = new QPJsonRequestBody();
		request.method = GET_GAME_LEADERBOARD;
		request.id = String.valueOf(151);
		request.params = new ArrayList<>();
		// Here the empty string sits third, before the locale; the search call instead places its
		// criteria third and the empty string fourth.
		request.params.add(mUserManager
				.getUserAuthenticationToken());
		request.params.add(mUserManager
				.getUserAttendeeId());
		request.params.add("");
		request.params.add(mQPQuickEvent
				.getQPEventLocaleManager()
				.getSelectedLocale());

		networkManager.callRPCMethodName(url,
				getCurrentContext(),
				request,
				null,
				networkCompletionCallback);
	}

	@Override
	public void searchGameLeaderboard(QMGamificationCallback<ArrayList<QPLeaderboardAttendee>> callback,
									  String searchCriteria) {
		NetworkCompletionCallback networkCompletionCallback = getGameLeaderboardCallback(callback);
		String url = mQPQuickEvent.getRPCUrl(GamificationNetworkHelperImpl.SEARCH_GAME_LEADERBOARD);

		QPJsonRequestBody request = new QPJsonRequestBody();
		request.method = SEARCH_GAME_LEADERBOARD;
		request.id = String.valueOf(152);
		request.params = new ArrayList<>();
		request.params.add(mUserManager
				.getUserAuthenticationToken());
		request.params.add(mUserManager
				.getUserAttendeeId());
		request.params.add(searchCriteria);
		request.params.add("");
		request.params.add(mQPQuickEvent
				.getQPEventLocaleManager()
				.getSelectedLocale());

		networkManager.callRPCMethodName(url,
				getCurrentContext(),
				request,
				null,
				networkCompletionCallback);
	}

	/**
	 * Returns a new context on each call, so a caller such as submitGameActivity can change
	 * cacheRequired without affecting other requests.
	 */
	public NetworkContext getCurrentContext() {
		NetworkContext context = new NetworkContext();
		context.setAppId(mQPQuickEvent.getAppId());
		context.callbackKey = "";
		context.attendeeId = mUserManager.getUserAttendeeId();
		context.cacheRequired = false;
		return context;
	}

	public NetworkCompletionCallback getGameLeaderboardCallback(final QMGamificationCallback<ArrayList<QPLeaderboardAttendee>> callback) {
		return new NetworkCompletionCallback() {
			@Override
			public void done(String jsonString, NetworkManagerException error) {
				// Created before the error check so that a failed request hands the callback an
				// empty list rather than null.
				ArrayList<QPLeaderboardAttendee> attendeesList = new ArrayList<>();

				if (error == null) {
					if (callback != null) {
						Bundle b = new Bundle();
						// One try covers the whole parse, so a failure stops it at that point. If
						// the third of five entries fails, the callback still receives the two
						// attendees already added and whatever rank and score keys were stored.
						try {
							JSONObject jsonResponse = new JSONObject(jsonString);
							b.putString("gameMyRank", jsonResponse.getString("myRank"));
							b.putString("gameMyScore", jsonResponse.getString("myScore"));
							JSONArray leaderboard = jsonResponse.getJSONArray("leaderboard");
							for (int i = 0 ; i < leaderboard.length(); i++) {
								JSONObject attendeeScore = leaderboard.getJSONObject(i);
								QPLeaderboardAttendee attendee = mLeaderboardAttendeeDAO.init(attendeeScore);
								attendeesList.add(attendee);
							}
						} catch(Exception e) {
							QL.with(this).e("Failed to parse game leaderboard JSON.", e);
						}

						// Reached on success whether or not parsing threw; a null callback skips
						// parsing entirely.
						callback.done(attendeesList, b, null);
					}

				} else {
					if (callback != null) {
						callback.done(attendeesList, null, error);
					}
				}
			}
		};
	}

	public NetworkCompletionCallback getGameSubmitCallback(final QMGamificationCallback<Boolean> callback) {
		return new NetworkCompletionCallback() {
			@Override
			public void done(String jsonString, NetworkManagerException error) {

				if (error == null) {
					if (callback != null) {
						Bundle b = new Bundle();
						try {
							JSONObject jsonResponse = new JSONObject(jsonString);
							String responseText = jsonResponse.getString("text");
							String responseHeader = jsonResponse.getString("headerNote");
							// Keys are stored only for non-empty values: an empty text with a
							// header note leaves just gameResponseHeaderText in the bundle.
							if (!responseText.isEmpty()) {
								b.putString("gameResponseText", responseText);
							}
							if (!responseHeader.isEmpty()) {
								b.putString("gameResponseHeaderText", responseHeader);
							}
						} catch(Exception e) {
							QL.with(this).e("Failed to parse game submit JSON.", e);
						}
						// Reports true for any reply without a network error, even when the JSON
						// could not be read and the bundle stays empty.
						callback.done(true, b, null);
					}

				} else {
					if (callback != null) {
						callback.done(false, null, error);
					}
				}
			}
		};
	}

}
