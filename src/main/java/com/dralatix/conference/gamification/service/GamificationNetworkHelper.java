/*
 * Declares the gamification network contract: fetching and searching the leaderboard and
 * submitting one game activity, each reporting back through a QMGamificationCallback. It also
 * holds a shared table of activity codes and a table mapping instruction keys to component names.
 */
package com.dralatix.conference.gamification.service;

import com.dralatix.conference.gamification.model.QPLeaderboardAttendee;
import com.dralatix.quickstart.configuration.QMGamificationCallback;

import java.util.ArrayList;
import java.util.HashMap;

public interface GamificationNetworkHelper {

	public enum GAME_ACTIVITY_ACTION_CODE {
		checkCode,
		tweets,
		photo,
		mySchedule,
		myBriefcase,
		myExhibitor,
		message,
		myNote,
		quiz,
		allSurvey
	}

	/**
	 * Maps an instruction key to the display name of the component it depends on; the instructions
	 * screen looks up that name and hides rows whose component is absent or hidden.
	 */
	final HashMap<String, String> GAME_ACTIVITY_COMPONENT_NAME_MAP = new HashMap<String, String>(){
	    {
	        put("checkIn", "Gamification");
	        put("tweet", "Twitter");
	        put("photo", "Gallery");
	        put("mySchedule", "My Schedule");
	        put("myBriefcase", "My Documents");
	        put("myExhibitor", "My Exhibitors");
	        put("survey", "Surveys");
	        put("quiz", "Gamification");
	        put("message", "Messaging");
	        put("myNote", "My Notes");
	    }
	};


	/*
	 * GAMIFICATION
	 */
	public void getGameLeaderboard(QMGamificationCallback<ArrayList<QPLeaderboardAttendee>> callback);

	public void searchGameLeaderboard(QMGamificationCallback<ArrayList<QPLeaderboardAttendee>> callback,
									  String searchCriteria);

	public void submitGameActivity(QMGamificationCallback<Boolean> callback,
								   String gameActivityActionCode,
								   String referenceCode);

}
