/*
 * Talks to the messaging RPC service through the injected NetworkManagerInterface and keeps the
 * local message table in step with it. Each public call builds a URL from the event's RPC URL for
 * the method name. It also builds a NetworkContext carrying the app and attendee ids, and a
 * request body whose params start with the user's authentication token. It hands a completion
 * callback to callRPCMethodName, and that callback turns the network outcome into a
 * QMCallback<Boolean>. refresh sends the last stored messaging timestamp. On success it converts
 * the outbox and inbox arrays into QPMessage objects through MessageDAO, saves new messages or
 * updates stored ones, and then stores the reply's vintageTimestamp for the next refresh. The
 * constructor does not set networkManager, so injection must happen before any call.
 */
package com.dralatix.conference.messaging.service;

import com.dralatix.conference.core.user.QPUserManagerInterface;
import com.dralatix.conference.messaging.dao.MessageDAO;
import com.dralatix.conference.messaging.model.QPMessage;
import com.dralatix.core.data.dao.LastServerUpdateDAO;
import com.dralatix.core.networking.NetworkCompletionCallback;
import com.dralatix.core.networking.NetworkContext;
import com.dralatix.core.networking.NetworkManagerException;
import com.dralatix.core.networking.NetworkManagerInterface;
import com.dralatix.core.networking.NetworkProgressCallback;
import com.dralatix.core.networking.retrofit.QPJsonRequestBody;
import com.dralatix.core.tools.log.QL;
import com.dralatix.quickstart.configuration.QMCallback;
import com.dralatix.quickstart.configuration.QPQuickEvent;

import java.util.ArrayList;

import javax.inject.Inject;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MessagingNetworkHelperImpl implements MessagingNetworkHelper {
    /**
     * Both arrays must be present in a getMessages reply; getJSONArray throws on a missing key,
     * and the refresh callback then reports false.
     */
    static final String JSON_KEY_MESSAGE_INBOX = "inbox";
    static final String JSON_KEY_MESSAGE_OUTBOX = "outbox";
    /**
     * Read as a string and parsed to a long, which becomes the timestamp sent by the next refresh.
     */
    private static final String JSON_KEY_VINTAGE_TIMESTAMP = "vintageTimestamp";
    /**
     * Filled by MessagingNetworkHelperImpl$$InjectAdapter rather than the constructor, so it stays
     * null until injection runs.
     */
    @Inject
    NetworkManagerInterface networkManager;
    private QPQuickEvent mQPSnapEvent;
    private MessageDAO mMessageDAO;
    private QPUserManagerInterface mUserManager;
    private LastServerUpdateDAO mLastServerUpdateDAO;

    /**
     * The user manager is taken from the event object here; setUserManager can replace it later.
     */
    public MessagingNetworkHelperImpl(QPQuickEvent qpSnapEvent, MessageDAO messageDAO, LastServerUpdateDAO lastServerUpdateDAO) {
        mQPSnapEvent = qpSnapEvent;
        mMessageDAO = messageDAO;
        mUserManager = qpSnapEvent.getQPUserManager();
        mLastServerUpdateDAO = lastServerUpdateDAO;
    }

    /**
     * Each constant's name is passed to getRPCUrl and sent as the RPC method string, and its
     * number is sent as the request id; for example, getMessages produces method "getMessages"
     * with id "51".
     */
    protected enum MESSAGING_RPC_METHOD_NAMES {
        sendEmailMessage(52),
        sendInAppMessage(53),
        getMessages(51);

        @Deprecated
        private final int methodId;

        private MESSAGING_RPC_METHOD_NAMES(int id) {
            this.methodId = id;
        }

        public int getMethodId() {
            return this.methodId;
        }
    }

    /**
     * Sends params in the fixed order token, recipient id list, subject, body; a null callback is
     * allowed, and the result is then simply dropped.
     */
    public void sendEmailMessageWithIds(final QMCallback<Boolean> callback, ArrayList<String> recipientIds, String subject, String body) {
        NetworkCompletionCallback networkCompletionCallback = getSendEmailMessageWithIdsNetworkCallback(callback);

        String url = mQPSnapEvent.getRPCUrl(MESSAGING_RPC_METHOD_NAMES.sendEmailMessage.name());

        NetworkContext currentContext = new NetworkContext();
        currentContext.setAppId(mQPSnapEvent.getAppId());
        currentContext.attendeeId = mUserManager.getUserAttendeeId();
        currentContext.callbackKey = "";
        // Sends set cacheRequired to true, while refresh sets it to false.
        currentContext.cacheRequired = true;

        QPJsonRequestBody requestBody = new QPJsonRequestBody();
        requestBody.method = MESSAGING_RPC_METHOD_NAMES.sendEmailMessage.name();
        // String concatenation turns the int id into text, for example 52 becomes "52".
        requestBody.id = "" + MESSAGING_RPC_METHOD_NAMES.sendEmailMessage.getMethodId();
        requestBody.params = new ArrayList<>();
        requestBody.params.add(mUserManager.getUserAuthenticationToken());
        requestBody.params.add(recipientIds);
        requestBody.params.add(subject);
        requestBody.params.add(body);

        networkManager.callRPCMethodName(url, currentContext, requestBody, null, networkCompletionCallback, getDoNothingProgressNotifier());
    }

    /**
     * Reports false together with the exception when the network layer fails; any other reply
     * counts as success.
     */
    protected NetworkCompletionCallback getSendEmailMessageWithIdsNetworkCallback(final QMCallback<Boolean> callback) {
        return new NetworkCompletionCallback() {
            @Override
            public void done(String result, NetworkManagerException networkManagerException) {
                if (networkManagerException != null) {
                    if (callback != null) {
                        callback.done(false, networkManagerException);
                    }
                } else {
                    try {
                        // The reply is parsed only to detect malformed JSON; a parse failure is
                        // logged but still reported to the caller as success.
                        new JSONObject(result);
                    } catch (JSONException e) {
                        QL.with(this).e("Error parsing success response for sending in-app message", e);
                    }

                    if (callback != null) {
                        callback.done(true, null);
                    }
                }
            }
        };
    }

    /**
     * Same request shape as sendEmailMessageWithIds, but uses the sendInAppMessage method name and
     * request id "53".
     */
    public void sendInAppMessageWithIds(final QMCallback<Boolean> callback, ArrayList<String> recipientIds, String subject, String body) {
        NetworkCompletionCallback networkCompletionCallback = getSendInAppMessageWithIdsNetworkCallback(callback);

        String url = mQPSnapEvent.getRPCUrl(MESSAGING_RPC_METHOD_NAMES.sendInAppMessage.name());

        NetworkContext currentContext = new NetworkContext();
        currentContext.setAppId(mQPSnapEvent.getAppId());
        currentContext.attendeeId = mUserManager.getUserAttendeeId();
        currentContext.callbackKey = "";
        currentContext.cacheRequired = true;

        QPJsonRequestBody requestBody = new QPJsonRequestBody();
        requestBody.method = MESSAGING_RPC_METHOD_NAMES.sendInAppMessage.name();
        requestBody.id = "" + MESSAGING_RPC_METHOD_NAMES.sendInAppMessage.getMethodId();
        requestBody.params = new ArrayList<>();
        requestBody.params.add(mUserManager.getUserAuthenticationToken());
        requestBody.params.add(recipientIds);
        requestBody.params.add(subject);
        requestBody.params.add(body);

        networkManager.callRPCMethodName(url, currentContext, requestBody, null, networkCompletionCallback, getDoNothingProgressNotifier());
    }

    /**
     * Mirrors the email callback: network errors give false, while a malformed reply is only
     * logged and still gives true.
     */
    protected NetworkCompletionCallback getSendInAppMessageWithIdsNetworkCallback(final QMCallback<Boolean> callback) {
        return new NetworkCompletionCallback() {
            @Override
            public void done(String result, NetworkManagerException networkManagerException) {
                if (networkManagerException != null) {
                    if (callback != null) {
                        callback.done(false, networkManagerException);
                    }
                } else {
                    try {
                        new JSONObject(result);
                    } catch (JSONException e) {
                        QL.with(this).e("Error parsing success response for sending in-app message", e);
                    }

                    if (callback != null) {
                        callback.done(true, null);
                    }
                }
            }
        };
    }

    @Override
    public void refresh(final QMCallback<Boolean> callback) {
        NetworkCompletionCallback networkCompletionCallback = getGetMessageNetworkCallback(callback);

        String url = mQPSnapEvent.getRPCUrl(MESSAGING_RPC_METHOD_NAMES.getMessages.name());

        NetworkContext currentContext = new NetworkContext();
        currentContext.setAppId(mQPSnapEvent.getAppId());
        currentContext.attendeeId = mUserManager.getUserAttendeeId();
        currentContext.callbackKey = "";
        currentContext.cacheRequired = false;

        // Looks up the timestamp under this attendee and the messaging type; updateVintageTime
        // later writes it under the same key.
        long messageUpdateLastServerTimestamp = mLastServerUpdateDAO.getLastServerUpdate(mUserManager.getUserAttendeeId(), LastServerUpdateDAO.LASTSERVERUPDATE_TYPE.messaging.name(), null);

        QPJsonRequestBody requestBody = new QPJsonRequestBody();
        requestBody.method = MESSAGING_RPC_METHOD_NAMES.getMessages.name();
        requestBody.id = "" + MESSAGING_RPC_METHOD_NAMES.getMessages.getMethodId();
        requestBody.params = new ArrayList<>();
        requestBody.params.add(mUserManager.getUserAuthenticationToken());
        requestBody.params.add("" + messageUpdateLastServerTimestamp);

        networkManager.callRPCMethodName(url, currentContext, requestBody, null, networkCompletionCallback, getDoNothingProgressNotifier());
    }

    /**
     * On a successful network reply, saves the messages first and only then advances the stored
     * timestamp. If parsing or reading either array throws, the timestamp stays unchanged and the
     * next refresh asks again from the old point. If only vintageTimestamp is missing or not
     * numeric, the messages are already saved but the caller still receives false with that
     * exception.
     */
    protected NetworkCompletionCallback getGetMessageNetworkCallback(final QMCallback<Boolean> callback) {
        return new NetworkCompletionCallback() {
            @Override
            public void done(String result, NetworkManagerException networkManagerException) {
                if (networkManagerException != null) {
                    if (callback != null) {
                        callback.done(false, networkManagerException);
                    }
                } else {
                    Exception parsingException = null;
                    boolean parseSucceeded = true;
                    try {
                        JSONObject response = new JSONObject(result);
                        parseMessagesAndSaveToDB(response);
                        updateVintageTime(response);

                    } catch (Exception e) {
                        QL.with(this).e("Error parsing success response for sending getMessage", e);
                        parseSucceeded = false;
                        parsingException = e;
                    }
                    if (callback != null) {
                        callback.done(parseSucceeded, parsingException);
                    }
                }
            }
        };
    }

    /**
     * Collects every outbox entry as folder "Sent", then every inbox entry as folder "Inbox";
     * nothing is saved until both arrays have been read, so a missing inbox array also discards
     * the outbox messages.
     */
    private void parseMessagesAndSaveToDB(JSONObject response) throws Exception {
        ArrayList<QPMessage> messageList = new ArrayList<>();
        JSONObject obj;
        JSONArray outboxArray = response.getJSONArray(JSON_KEY_MESSAGE_OUTBOX);
        for (int i = 0; i < outboxArray.length(); i++) {
            obj = outboxArray.getJSONObject(i);
            QPMessage msg = mMessageDAO.init(obj, "Sent");
            messageList.add(msg);
        }

        JSONArray inboxArray = response.getJSONArray(JSON_KEY_MESSAGE_INBOX);
        for (int i = 0; i < inboxArray.length(); i++) {
            obj = inboxArray.getJSONObject(i);
            QPMessage msg = mMessageDAO.init(obj, "Inbox");
            messageList.add(msg);
        }

        parseMessageResponse(messageList);
    }

    /**
     * Errors are caught per message, so one failed lookup or save is logged and skipped without
     * stopping the others or blocking the timestamp update in the caller.
     */
    private void parseMessageResponse(ArrayList<QPMessage> messageList) {
        for (QPMessage message : messageList) {
            QPMessage check = null;
            boolean exists;
            try {
                String messageId = message.getMessageId();
                String folderType = message.getFolderType();
                check = mMessageDAO.init(messageId,folderType);
                // A lookup that returns an object which does not exist in the database counts as
                // new, so the parsed message itself is saved.
                exists = check != null && check.exists();
                if (exists) {
                    // Only qmActive is copied onto the stored copy; all other stored fields keep
                    // their saved values.
                    check.setQmActive(message.getQmActive());
                    check.save();
                } else {
                    message.save();
                }
            } catch (Exception e) {
                QL.with(this).e("Could not commit JSON update: " + e.getMessage(), e);
            } finally {
                if (check != null) {
                    check.invalidate();
                }
                if (message != null) {
                    message.invalidate();
                }
            }
        }
    }

    private void updateVintageTime(JSONObject response) throws Exception {
        // Long.parseLong throws on non-numeric text; that exception reaches the refresh callback,
        // which reports false. A value of "12345" is stored as 12345 and sent back on the next
        // refresh.
        long messageUpdateVintageTimeStamp = Long.parseLong(response.getString(JSON_KEY_VINTAGE_TIMESTAMP));
        mLastServerUpdateDAO.setLastServerUpdate(mUserManager.getUserAttendeeId(), LastServerUpdateDAO.LASTSERVERUPDATE_TYPE.messaging.name(), null, messageUpdateVintageTimeStamp);
    }

    /**
     * The network layer requires a progress callback; this one ignores all progress reports.
     */
    private NetworkProgressCallback getDoNothingProgressNotifier() {
        return new NetworkProgressCallback() {
            @Override
            public void processing(int percentage) {
            }

            @Override
            public void finishedProcessing() {
            }
        };
    }

    /**
     * These setters replace collaborators set in the constructor; they take effect on the next
     * request or reply handled.
     */
    public void setLastServerUpdateDAO(LastServerUpdateDAO lastServerUpdateDAO) {
        this.mLastServerUpdateDAO = lastServerUpdateDAO;
    }

    public void setUserManager(QPUserManagerInterface userManager) {
        this.mUserManager = userManager;
    }

    public void setMessageDAO(MessageDAO messageDAO) {
        this.mMessageDAO = messageDAO;
    }
}
