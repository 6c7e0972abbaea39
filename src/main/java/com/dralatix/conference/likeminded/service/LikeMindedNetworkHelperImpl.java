/*
 * Calls the "getMyLikeMinded" RPC for the signed-in user and stores each returned match as a
 * QPMyLikeMindedAttendee row. The request carries the auth token, the user's attendee id and the
 * selected locale. The completion callback parses the "LikeMinded" array, then saves one row per
 * entry, keyed by owner and attendee. The networkManager field is not set by the constructor, so
 * it must be injected before getMyLikeMinded is called.
 */
package com.dralatix.conference.likeminded.service;

import com.dralatix.conference.core.user.QPUserManagerInterface;
import com.dralatix.conference.likeminded.dao.MyLikeMindedAttendeeDAO;
import com.dralatix.conference.likeminded.model.QPMyLikeMindedAttendee;
import com.dralatix.core.networking.NetworkCompletionCallback;
import com.dralatix.core.networking.NetworkContext;
import com.dralatix.core.networking.NetworkManagerException;
import com.dralatix.core.networking.NetworkManagerInterface;
import com.dralatix.core.networking.retrofit.QPJsonRequestBody;
import com.dralatix.core.tools.log.QL;
import com.dralatix.quickstart.configuration.QMCallback;
import com.dralatix.quickstart.configuration.QPQuickEvent;

import java.util.ArrayList;

import javax.inject.Inject;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LikeMindedNetworkHelperImpl implements LikeMindedNetworkHelper {

    /**
     * Used both to look up the RPC URL and as the method name in the request body.
     */
    private static final String GET_MY_LIKE_MINDED = "getMyLikeMinded";
    private QPUserManagerInterface mUserManager;
    private QPQuickEvent mQPQuickEvent;
    private MyLikeMindedAttendeeDAO mMyLikeMindedAttendeeDAO;

    @Inject
    NetworkManagerInterface networkManager;

    /**
     * The user manager comes from the event object, so the same event supplies the token, attendee
     * id, app id and locale used in requests.
     */
    public LikeMindedNetworkHelperImpl(QPQuickEvent qpQuickEvent, MyLikeMindedAttendeeDAO myLikeMindedAttendeeDAO) {

        mQPQuickEvent = qpQuickEvent;
        mUserManager = qpQuickEvent.getQPUserManager();
        mMyLikeMindedAttendeeDAO = myLikeMindedAttendeeDAO;
    }

    @Override
    public void getMyLikeMinded(final QMCallback<Boolean> callback) {

        NetworkCompletionCallback networkCompletionCallback = getLikeMindedCallback(callback);
        String url = mQPQuickEvent.getRPCUrl(GET_MY_LIKE_MINDED);
        QPJsonRequestBody body = new QPJsonRequestBody();
        body.method = GET_MY_LIKE_MINDED;
        body.id = String.valueOf(180);
        // The parameters are positional, in this order: auth token, user attendee id, selected
        // locale.
        body.params = new ArrayList<>();
        body.params.add(mUserManager.getUserAuthenticationToken());//authToken
        body.params.add(mUserManager.getUserAttendeeId());//userAttendeeId
        body.params.add(mQPQuickEvent.getQPEventLocaleManager().getSelectedLocale());

        networkManager.callRPCMethodName(url, getCurrentContext(), body, null, networkCompletionCallback);
    }


    /**
     * Builds a context carrying the app id and the user's attendee id, with an empty callback key
     * and cacheRequired set to false.
     */
    public NetworkContext getCurrentContext() {
        NetworkContext context = new NetworkContext();
        context.setAppId(mQPQuickEvent.getAppId());
        context.callbackKey = "";
        context.attendeeId = mUserManager.getUserAttendeeId();
        context.cacheRequired = false;
        return context;
    }

    public NetworkCompletionCallback getLikeMindedCallback(final QMCallback<Boolean> callback) {
         return new NetworkCompletionCallback() {
            @Override
            public void done(String response, NetworkManagerException e) {
                // On a network error the callback receives false and the exception. With a null
                // callback nothing is parsed or saved, even when the response succeeded.
                if (e != null || callback == null) {
                    if (callback != null) {
                        callback.done(false, e);
                    }
                } else {
                    try {
                        JSONObject jsonObject = getJSONObject(response);
                        // If the "LikeMinded" key is missing, getJSONArray throws a JSONException,
                        // which is caught below.
                        JSONArray likeMindedArray = jsonObject.getJSONArray("LikeMinded");
                        if (likeMindedArray != null) {
                            String myAttendeeId = mUserManager.getUserAttendeeId();
                            for (int i = 0; i < likeMindedArray.length(); i++) {
                                JSONObject json = likeMindedArray.getJSONObject(i);
                                // The DAO builds the row from the JSON entry. The id and owner are
                                // then overwritten, for example to "12-34" and "12" for user 12
                                // and attendee 34.
                                QPMyLikeMindedAttendee info = mMyLikeMindedAttendeeDAO.init(json);
                                info.setMyLikeMindedResultId(myAttendeeId + "-" + json.getString("attendeeId"));
                                info.setOwnerId(myAttendeeId);
                                info.setIsActive(true);
                                info.save();
                                info.invalidate();
                            }
                        }
                    } catch (Exception exception) {
                        QL.with(this).e("Failed to parse like minded attendee JSON.", exception);
                    }
                    // True is reported after the try block whether or not parsing succeeded.
                    callback.done(true, null);
                }
            }
        };
    }

    /**
     * Parses the raw response string; malformed text throws a JSONException.
     */
    public JSONObject getJSONObject(String response) throws JSONException {
        return new JSONObject(response);
    }
}
