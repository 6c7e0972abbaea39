/*
 * Contract for the network calls behind quick meetings: fetching an attendee's meetings, creating
 * and editing meetings, sending an attendee's response, and marking that an owner has read a
 * response. Each method takes a Boolean result callback first and an Integer error callback last,
 * and the server work happens in the implementing class.
 */
package com.dralatix.conference.quickmeetings.service;

import com.dralatix.quickstart.configuration.QMCallback;

import java.util.ArrayList;

public interface QuickMeetingsNetworkHelper {
	
	void getMyMeetings(QMCallback<Boolean> callback, String attendeeId, QMCallback<Integer> errorCallback);
	
	void createMeeting(QMCallback<Boolean> callback, String ownerId, String ownerType, String title, String meetingDate, String startTime, String endTime, ArrayList<String> attendeeIds, String description, String locationID, QMCallback<Integer> errorCallback);
	
	void editMeeting(QMCallback<Boolean> callback, String meetingId, String title, String body, QMCallback<Integer> errorCallback);
	
	/**
	 * The response text is meant to be one of the MEETING_RESPONSE names, which are the only
	 * values QPMeeting turns into labels.
	 */
	void sendMeetingResponse(QMCallback<Boolean> callback, String meetingId, String attendeeId, String attendeeMeetingLinkId, String response, QMCallback<Integer> errorCallback);
	
	void ownerHasReadMeetingResponse(QMCallback<Boolean> callback, String meetingId, String ownerId, String attendeeId, QMCallback<Integer> errorCallback);

}
