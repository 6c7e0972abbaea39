/*
 * Runs in-app or e-mail messaging for the logged-in attendee. setup builds the message DAO and
 * network helper; onPostSetup reads the messaging type from the component configuration and starts
 * periodic updates, which tearDown stops. Refresh fetches messages and, on success, posts an
 * unread-count event. Sending goes through the transport of the configured type; a successful send
 * posts events, reports game activity and, for in-app messaging, refreshes so the sent message
 * appears. The list interface shows the Inbox and offers a compose item in the options menu.
 */
package com.dralatix.conference.messaging;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;

import com.dralatix.adapter.QMCursorAdapter;
import com.dralatix.common.QMBundleKeys;
import com.dralatix.conference.attendees.QPAttendeesComponent;
import com.dralatix.conference.gamification.GameActivityReporter;
import com.dralatix.conference.gamification.service.GamificationNetworkHelper.GAME_ACTIVITY_ACTION_CODE;
import com.dralatix.conference.messaging.adapter.MessageRowCursorAdapter;
import com.dralatix.conference.messaging.dao.MessageDAO;
import com.dralatix.conference.messaging.dao.MessageDAOImpl;
import com.dralatix.conference.messaging.event.QPMessagingDidRefreshMessagesEvent;
import com.dralatix.conference.messaging.event.QPMessagingDidSendMessageEvent;
import com.dralatix.conference.messaging.event.QPMessagingNumberUnreadMessagesDidChangeEvent;
import com.dralatix.conference.messaging.service.MessagingNetworkHelper;
import com.dralatix.conference.messaging.service.MessagingNetworkHelperImpl;
import com.dralatix.conference.messaging.service.MessagingUpdateHelper;
import com.dralatix.conference.messaging.view.MessagesListFragment;
import com.dralatix.conference.messaging.view.compose.MessageComposeActivity;
import com.dralatix.conference.messaging.view.details.MessageDetailsActivity;
import com.dralatix.core.database.QPObject;
import com.dralatix.core.loader.helper.CursorLoaderHelperImpl;
import com.dralatix.core.loader.helper.LoaderAdapterHelper;
import com.dralatix.core.tools.bus.QPEventBus;
import com.dralatix.core.tools.log.QL;
import com.dralatix.qmactivity.QMFragment;
import com.dralatix.qmactivity.QPFragmentActivity;
import com.dralatix.qmactivity.QPListFragmentInterface;
import com.dralatix.quickstart.configuration.QMCallback;
import com.dralatix.quickstart.configuration.QPComponent;
import com.dralatix.quickstart.configuration.QPQuickEvent;
import com.dralatix.quickstart.localization.L;
import com.dralatix.safety2015.R;

import dagger.ObjectGraph;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

public class QPMessagingComponent extends QPComponent implements QPListFragmentInterface<QMCursorAdapter, Cursor> {

	/**
	 * The constant names must match the configured messagingType value exactly, because
	 * onPostSetup parses it with valueOf.
	 */
	public enum MESSAGING_TYPE {
		in_app,
		email
	}

	private static final String QP_COMPONENT_MESSAGING_TYPE = "messagingType";

	private MessageDAO mMessageDAO;
	private MessagingNetworkHelper mNetworkHelper;
	/**
	 * This default stays in force when the configured value is missing or unknown.
	 */
	private MESSAGING_TYPE mMessagingType = MESSAGING_TYPE.in_app;

	public QPMessagingComponent(Context context, QPQuickEvent qpQuickEvent, ObjectGraph appObjectGraph) {
		super(context, qpQuickEvent, appObjectGraph);
	}

	public static String getComponentName() {
		return "Messaging";
	}

	@Override
	public void setup(Context context) {
		mMessageDAO = new MessageDAOImpl(getQPQuickEvent().getQPContext(), getQPQuickEvent().getQPEventLocaleManager());
		// The helper shares the message DAO, so messages it fetches are the ones getMessages
		// reads.
		mNetworkHelper = new MessagingNetworkHelperImpl(getQPQuickEvent(), mMessageDAO, getQPQuickEvent().getLastServerUpdateDAO());
		getAppObjectGraph().inject(mNetworkHelper);
	}

	@Override
	public void onPostSetup(Context context) {
		super.onPostSetup(context);
		try {
			// valueOf throws for a null or unmatched name (it is case-sensitive, so "Email"
			// fails), and the catch keeps the in_app default.
			mMessagingType = MESSAGING_TYPE.valueOf(getFieldWithKey(QP_COMPONENT_MESSAGING_TYPE));
		} catch (Exception e) {
			QL.with(this).d("Unable to parse messagingType value from the component - default to 'in_app' option");
		}
		// Updates start only after the type is known, and tearDown stops them through the same
		// helper.
		MessagingUpdateHelper.getInstance(this).startMessageUpdate();
	}

	@Override
	protected Set<String> getDependentComponentNames() {
		Set<String> dependentComponents = new HashSet<String>();
		dependentComponents.add(QPAttendeesComponent.getComponentName());
		return dependentComponents;
	}

	@Override
	public void tearDown() {
		MessagingUpdateHelper.getInstance(this).stopMessageUpdate();
	}

	@Override
	public void refresh() {
		refresh(null);
	}

	/**
	 * Gets the messages sent and received since the last refresh
	 */
	@Override
	public void refresh(final QMCallback callback) {
		// On success an unread-count event is posted so listeners can recount; a null callback is
		// allowed.
		mNetworkHelper.refresh(new QMCallback<Boolean>() {
			@SuppressWarnings("unchecked")
			@Override
			public void done(Boolean success, Exception e) {
				if (success) {
					QPEventBus.getInstance().post(new QPMessagingNumberUnreadMessagesDidChangeEvent());
				}
				if (callback != null) {
					callback.done(success, e);
				}
			}
		});
	}

	@Override
	public Intent getMainViewIntent(Context context) {
		Intent intent = new Intent(context, QPFragmentActivity.class);
		intent.putExtra("component_id", getComponentId());
		intent.putExtra("snapEventAppId", getQPQuickEvent().getAppId());
		return intent;
	}

	@Override
	public QMFragment getMainFragment(Bundle extras) {
		if (extras == null) {
			extras = new Bundle();
		}
		extras.putString("component_id", getComponentId());
		extras.putString("snapEventAppId", getQPQuickEvent().getAppId());
		return MessagesListFragment.newInstance(extras);
	}

	@Override
	public Intent getDetailIntent(Context context, QPObject qpObject) {
		Intent intent = new Intent(context, MessageDetailsActivity.class);
		intent.putExtra("component_id", getComponentId());
		// The localized details label is used when available, with the bundled string as fallback.
		intent.putExtra("activity_title", localer.getString(L.LABEL_DETAILS, context.getString(R.string.LABEL_DETAILS)));
		intent.putExtra("snapEventAppId", getQPQuickEvent().getAppId());
		return intent;
	}

	@Override
	public QMFragment getDetailFragment(Context context, QPObject qpObject) {
		QL.with(this).w("Detail fragment for Messaging is currently unsupported. Please use getDetailIntent() instead");
		return null;
	}

	@Override
	public Intent getSearchIntent(Context context) {
		return null;
	}

	/**
	 * @return the intent of the compose screen; the extras QMBundleKeys.MESSAGE_TO_ATTENDEE_ID and MESSAGE_TO
	 *         (the attendee's name) address the message to an attendee, MESSAGE_SUBJECT gives its subject
	 */
	public Intent getComposeMessageIntent(Context context) {
		Intent intent = new Intent(context, MessageComposeActivity.class);
		intent.putExtra("component_id", getComponentId());
		// Unlike the details title, the compose title comes only from the bundled string.
		intent.putExtra("activity_title", context.getString(R.string.Messaging_composeTitle));
		intent.putExtra("snapEventAppId", getQPQuickEvent().getAppId());
		return intent;
	}

	/**
	 * Sends the message to the attendees in-app or by e-mail, as the component is configured
	 */
	public void sendMessage(final QMCallback<Boolean> callback, ArrayList<String> recipientIds, String subject, String body) {
		// One callback serves both transports, so the follow-up work after a successful send is
		// the same for each.
		QMCallback<Boolean> sendCallback = new QMCallback<Boolean>() {
			@Override
			public void done(Boolean success, Exception e) {
				if (success) {
					QPEventBus.getInstance().post(new QPMessagingDidSendMessageEvent());
					// Every successful send is reported to gamification with the message action
					// code.
					GameActivityReporter.report(getQPQuickEvent(), GAME_ACTIVITY_ACTION_CODE.message, "");
					if (MESSAGING_TYPE.in_app.equals(mMessagingType)) {
						// Only in-app sends refresh the local messages; e-mail sends store nothing
						// locally to update.
						refresh(new QMCallback<Boolean>() {
							@Override
							public void done(Boolean refreshed, Exception refreshException) {
								QPMessagingDidRefreshMessagesEvent event = new QPMessagingDidRefreshMessagesEvent();
								// The refresh outcome is reported only through this event, and the
								// caller's callback never sees it.
								event.updateStatus = refreshed;
								QPEventBus.getInstance().post(event);
							}
						});
					}
				}
				// The caller gets the send result and error, whatever the refresh later reports.
				if (callback != null) {
					callback.done(success, e);
				}
			}
		};
		// The transport follows the type read in onPostSetup, which is in_app unless configured
		// otherwise.
		if (MESSAGING_TYPE.in_app.equals(mMessagingType)) {
			mNetworkHelper.sendInAppMessageWithIds(sendCallback, recipientIds, subject, body);
		} else {
			mNetworkHelper.sendEmailMessageWithIds(sendCallback, recipientIds, subject, body);
		}
	}

	public MESSAGING_TYPE getMessagingType() {
		return mMessagingType;
	}

	public MessageDAO getMessageDAO() {
		return mMessageDAO;
	}

	/**
	 * @return the messages of the folder (Inbox or Sent) of the logged-in attendee
	 */
	public Cursor getMessages(String folder) {
		// Results are limited to the logged-in attendee's messages in the given folder.
		return mMessageDAO.getMessagesFrom(folder, getQPQuickEvent().getQPUserManager().getUserAttendeeId());
	}

	/*
	 * QPListFragmentInterface: the Inbox; MessagesListFragment shows the folder of its arguments
	 */

	@Override
	public QPListFragmentInterface getListFragmentInterface() {
		return this;
	}

	@Override
	public Cursor getListData(Context context) {
		// The component's own list always shows the Inbox.
		return getMessages(QMBundleKeys.MESSAGE_INBOX);
	}

	@Override
	public QMCursorAdapter getListAdapter(Context context, Cursor data) {
		// The adapter is told the folder, so it renders rows as Inbox messages.
		return new MessageRowCursorAdapter(context, mMessageDAO, getQPQuickEvent().getStyleSheet(), data, getListRowLayout(), QMBundleKeys.MESSAGE_INBOX);
	}

	@Override
	public LoaderAdapterHelper<QMCursorAdapter, Cursor> getLoaderHelper() {
		return new CursorLoaderHelperImpl();
	}

	@Override
	public Intent getOnListItemClickedIntent(Context context, int position, long id, Cursor data) {
		// The clicked row id goes in the "ID" extra for the details screen to load.
		Intent intent = getDetailIntent(context, null);
		intent.putExtra("ID", id);
		return intent;
	}

	@Override
	public int getListRowLayout() {
		return R.layout.message_row;
	}

	@Override
	public String getListHeaderMessage(Context context) {
		return context.getString(R.string.Messaging_emptyMessage);
	}

	@Override
	public String getListTitle(Context context) {
		// The component's title is formatted into the bundled string with MessageFormat.
		return MessageFormat.format(context.getString(R.string.MyComponent_emptyMessage), getTitle());
	}

	@Override
	public int getListBackgroundResource() {
		return 0;
	}

	@Override
	public boolean providesOptionsMenu() {
		// True, so the list asks for the messaging menu built in getOnCreateOptionsMenu.
		return true;
	}

	@Override
	public boolean getRegisterForContextMenu() {
		return false;
	}

	@Override
	public boolean getOnContextItemSelected(Context context, MenuItem item, Cursor data) {
		return false;
	}

	@Override
	public void getOnCreateContextMenu(Context context, ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo, Cursor data) {
	}

	@Override
	public void getOnCreateOptionsMenu(Menu menu, MenuInflater inflater, Cursor data) {
		inflater.inflate(R.menu.menu_messaging, menu);
	}

	@Override
	public boolean getOnOptionsItemSelected(Context context, MenuItem item, Cursor data) {
		boolean handled = true;
		switch (item.getItemId()) {
		case R.id.compose:
			// Opens compose with no recipient or subject extras, so the user starts a blank
			// message.
			context.startActivity(getComposeMessageIntent(context));
			break;
		default:
			// Items other than compose are reported as unhandled, so other handlers can process
			// them.
			handled = false;
			break;
		}
		return handled;
	}
}
