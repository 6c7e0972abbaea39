/*
 * Screen for writing a new note or editing an existing one, optionally tied to an attendee,
 * speaker, event or exhibitor. onCreate reads three extras: "myNoteIsNewNote", "myNotesObjectType"
 * and "ID". It loads the note and its linked record, then builds, styles and fills the views.
 * Back, Up and a tap on the image all go through showWarningOfUnsavedNotesDialog, which either
 * leaves at once, runs the follow-up action, or asks the user to discard, save or cancel. Saving
 * stores the note, reports analytics and notifies gamification when that component is registered.
 */
package com.dralatix.conference.mynotes.view.details;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.dralatix.conference.attendees.QPAttendeesComponent;
import com.dralatix.conference.attendees.dao.AttendeeDAO;
import com.dralatix.conference.attendees.model.QPAttendee;
import com.dralatix.conference.events.QPEventsComponent;
import com.dralatix.conference.events.dao.EventDAO;
import com.dralatix.conference.events.model.QPEvent;
import com.dralatix.conference.exhibitors.QPExhibitorsComponent;
import com.dralatix.conference.exhibitors.dao.ExhibitorDAO;
import com.dralatix.conference.exhibitors.model.QPExhibitor;
import com.dralatix.conference.gamification.QPGamificationComponent;
import com.dralatix.conference.gamification.service.GamificationNetworkHelper;
import com.dralatix.conference.mynotes.QPMyNotesComponent;
import com.dralatix.conference.mynotes.QPMyNotesComponent.FROM_TYPE;
import com.dralatix.conference.mynotes.dao.MyNoteDAO;
import com.dralatix.conference.mynotes.model.QPMyNote;
import com.dralatix.conference.speakers.QPSpeakersComponent;
import com.dralatix.conference.speakers.dao.SpeakerDAO;
import com.dralatix.conference.speakers.model.QPSpeaker;
import com.dralatix.core.database.QPObject;
import com.dralatix.qmactivity.QMActionBarFragmentActivity;
import com.dralatix.quickstart.configuration.QPComponent;
import com.dralatix.quickstart.localization.L;
import com.dralatix.safety2015.R;
import com.dralatix.utility.ActivityUtility;
import com.dralatix.utility.TextUtility;

public class MyNotesDetailsEditActivity extends QMActionBarFragmentActivity {

	protected TextView myNoteHeaderTextView;
	protected EditText myNoteNoteEditTextView;
	protected ImageView myNoteActiveRecordDetailsImageView;
			
	private QPMyNotesComponent myNotesComponent;
	private Bundle mBundle;
	/**
	 * The record the note is attached to. It stays null for general notes, and the header and save
	 * logic branch on that.
	 */
	private QPObject mFromObject;
	private QPMyNote mMyNote;

	private EventDAO eventsDAO;

	private SpeakerDAO speakersDAO;

	private AttendeeDAO attendeesDAO;

	private ExhibitorDAO exhibitorsDAO;

	/**
	 * Parsed from the "myNotesObjectType" extra. It is GENERAL_TYPE when the extra is missing or
	 * empty.
	 */
	private FROM_TYPE myNoteFROMTYPE;

	private boolean isNewNote = false;

	private MyNoteDAO myNotesDAO;

	/**
	 * Codes for what happens after the user discards, saves, or has made no change. The code is
	 * carried from the triggering control into handleUnsavedDialogPositiveAction.
	 */
	private static final int UNSAVED_POSITIVE_ACTION_DO_NOTHING = 0;
	private static final int UNSAVED_POSITIVE_ACTION_GO_TO_EVENT_DETAILS = 1;
	private static final int UNSAVED_POSITIVE_ACTION_GO_HOME = 2;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		Bundle bundle = getIntent().getExtras();
		// A missing extra counts as a new note.
		isNewNote = bundle.getBoolean("myNoteIsNewNote", true);
		
		super.onCreate(savedInstanceState);
		
		// Runs after super.onCreate and before the lookups below, which all use the DAOs it sets.
		initializeDAOs();
		
		mBundle = bundle;
		
		String myNoteType = bundle.getString("myNotesObjectType");
		if (!TextUtils.isEmpty(myNoteType))
			myNoteFROMTYPE = FROM_TYPE.valueOf(myNoteType);
		else
			myNoteFROMTYPE = FROM_TYPE.GENERAL_TYPE;

		// The meaning of "ID" depends on the mode. For a new note it is the linked record's row
		// id. For an existing note it is the note's own row id.
		long _id = bundle.getLong("ID");
		if (isNewNote) {
			// A blank note object. The one actually saved is rebuilt in saveMyNote.
			mMyNote = myNotesDAO.init();

			if (myNoteFROMTYPE != null && !myNoteFROMTYPE.equals(FROM_TYPE.GENERAL_TYPE)) {
				if (myNoteFROMTYPE.equals(FROM_TYPE.ATTENDEE_TYPE)) {
					mFromObject = attendeesDAO.init(_id);
				} else if (myNoteFROMTYPE.equals(FROM_TYPE.SPEAKER_TYPE)) {
					mFromObject = speakersDAO.init(_id);
				} else if (myNoteFROMTYPE.equals(FROM_TYPE.EVENT_TYPE)) {
					mFromObject = eventsDAO.init(_id);
				} else if (myNoteFROMTYPE.equals(FROM_TYPE.EXHIBITOR_TYPE)) {
					mFromObject = exhibitorsDAO.init(_id);
				}
			}
		} else {
			// For an existing note, the linked record is found through the object id stored on the
			// note. For GENERAL_TYPE no branch matches and mFromObject stays null.
			mMyNote = myNotesDAO.init(_id);
			
			if (myNoteFROMTYPE.equals(FROM_TYPE.ATTENDEE_TYPE)) {
				mFromObject = attendeesDAO.init(mMyNote.getMyNoteObjectId());
			} else if (myNoteFROMTYPE.equals(FROM_TYPE.SPEAKER_TYPE)) {
				mFromObject = speakersDAO.init(mMyNote.getMyNoteObjectId());
			} else if (myNoteFROMTYPE.equals(FROM_TYPE.EVENT_TYPE)) {
				mFromObject = eventsDAO.init(mMyNote.getMyNoteObjectId());
			} else if (myNoteFROMTYPE.equals(FROM_TYPE.EXHIBITOR_TYPE)) {
				mFromObject = exhibitorsDAO.init(mMyNote.getMyNoteObjectId());
			}
		}
		
		// The layout must be set before setupActivity looks up views, and styleViews and
		// bindContents both use those views.
		setContentView(R.layout.my_note_edit);
		setupActivity();
		styleViews();
		bindContents();
	}

	@Override
	protected void setupActivity() {
		super.setupActivity();
		
		myNoteHeaderTextView = (TextView) findViewById(R.id.headerTextView);
		myNoteNoteEditTextView = (EditText) findViewById(R.id.myNoteText);
		myNoteActiveRecordDetailsImageView = (ImageView) findViewById(R.id.noteEventImageView);	
	}

	@Override
	protected void styleViews() {		
		View myNoteHeaderLayout = findViewById(R.id.myNoteTitleRowLayout);
		myNoteHeaderLayout.setBackgroundColor(styleSheet.getRowHeaderBackgroundColor());
		
		myNoteHeaderTextView.setTextColor(styleSheet.getRowHeaderTextColor());
		
		myNoteNoteEditTextView.setTextColor(styleSheet.getPrimaryColor());
	}

	@Override
	protected void bindContents() {
		String myNoteHeaderText = "";
		// The header shows "General Note" when there is no linked record, the record does not
		// exist, or its object id is empty.
		if (mFromObject != null && mFromObject.exists() && !TextUtils.isEmpty(mFromObject.getObjectId())) {
			if (mFromObject instanceof QPAttendee) {
				myNoteHeaderText = ((QPAttendee) mFromObject).getTitle();
			} else if (mFromObject instanceof QPSpeaker) {
				myNoteHeaderText = ((QPSpeaker) mFromObject).getTitle();
			} else if (mFromObject instanceof QPEvent) {
				myNoteHeaderText = ((QPEvent) mFromObject).getTitle();
			} else if (mFromObject instanceof QPExhibitor) {
				myNoteHeaderText = ((QPExhibitor) mFromObject).getCompany();
			}	
		} else {
			myNoteHeaderText = "General Note";
		}
		TextUtility.setText(myNoteHeaderTextView, myNoteHeaderText);
		
		myNoteNoteEditTextView.setText(mMyNote.getNote());
		myNoteNoteEditTextView.requestFocus();
		
		myNoteNoteEditTextView.setHint(L.getString(L.LABEL_ENTER_YOUR_NOTE, getString(R.string.LABEL_ENTER_YOUR_NOTE)));
		// A tap first runs the unsaved-changes check, then opens the linked event or exhibitor.
		myNoteActiveRecordDetailsImageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showWarningOfUnsavedNotesDialog(UNSAVED_POSITIVE_ACTION_GO_TO_EVENT_DETAILS);
			}
		});
	}
	
	protected void saveMyNote() {
		String noteText = myNoteNoteEditTextView.getText().toString();
		
		mMyNote.setNote(noteText);
		// Stored as whole seconds. For example, 12345678 ms becomes 12345.
		mMyNote.setTime(new Integer(""+System.currentTimeMillis()/1000));
		
		if (isNewNote)
		{
			// For a new note, the object filled in above is replaced by one the DAO builds from
			// the user's attendee id, the link id, the type and the text. That replacement is what
			// gets saved.
			if (mFromObject == null)
			{
				mMyNote = myNotesDAO.init(myNotesComponent.getQPQuickEvent().getQPUserManager().getUserAttendeeId(), "", FROM_TYPE.GENERAL_TYPE, noteText);	
			}
			else
			{
				mMyNote = myNotesDAO.init(myNotesComponent.getQPQuickEvent().getQPUserManager().getUserAttendeeId(), mFromObject.getObjectId(), myNoteFROMTYPE, noteText);	
			}
			
			// Analytics uses "save:secondary" for new notes and "save:primary" for edits. Edits
			// send the linked object id, or "" when there is none.
			reportAnalyticsWithName(QPMyNotesComponent.getComponentName(), "save:secondary", mMyNote.getMyNoteObjectId());
		}
		else
		{
			String objectId = "";
			if(mFromObject != null && mFromObject.exists()) {
				objectId = mFromObject.getObjectId();
			}
			reportAnalyticsWithName(QPMyNotesComponent.getComponentName(), "save:primary", objectId);
		}
		
		// Gamification is notified only if save returns without throwing. Any exception skips it
		// and shows a toast instead.
		try
		{			
			mMyNote.save();
			
			//Notify the Gamification Component
			if(getQPQuickEvent().getQPComponentsByName().containsKey(QPGamificationComponent.getComponentName())) {
				QPGamificationComponent comp = (QPGamificationComponent) getQPQuickEvent().getQPComponentsByName().get(QPGamificationComponent.getComponentName());
				comp.submitGameActivity(null, GamificationNetworkHelper.GAME_ACTIVITY_ACTION_CODE.myNote.name(), "");
			}
		}
		catch(Exception exception)
		{
			ActivityUtility.showShortToastMessage(MyNotesDetailsEditActivity.this, "Failed to save the your notes");
		}		
		
	}
	
	/**
	 * There are three outcomes. If both the stored and the typed text are empty, the screen
	 * finishes without running the follow-up action. If both are non-empty and equal after
	 * trimming (for example, stored "Hi " and typed "Hi"), the action runs without a prompt. Any
	 * other case shows the dialog, including stored "" with typed "x".
	 */
	protected void showWarningOfUnsavedNotesDialog(final int afterPositiveAction) {
		final String noteText = myNoteNoteEditTextView.getText().toString();
		//No changes made, skip alert
		if (TextUtils.isEmpty(mMyNote.getNote()) && TextUtils.isEmpty(noteText)) {
			finish();
		} else if((!TextUtils.isEmpty(mMyNote.getNote()) && !TextUtils.isEmpty(noteText) && mMyNote.getNote().trim().equals(noteText.trim())) )
		{
			handleUnsavedDialogPositiveAction(afterPositiveAction);
		}
		else
		{
			// Discard runs the action without saving. Save stores the note first and then runs it.
			// Cancel keeps the user in the editor.
			new AlertDialog.Builder(this)
			.setTitle(L.getString(L.ALERT_MY_NOTES_CLOSE_WITHOUT_SAVING_MESSAGE, getString(R.string.MyNotes_dialogueToDiscardTitle)))
			.setMessage(L.getString(L.ALERT_MY_NOTES_CLOSE_WITHOUT_SAVING_MESSAGE, getString(R.string.ALERT_MY_NOTES_CLOSE_WITHOUT_SAVING_MESSAGE)))
			.setPositiveButton(L.getString(L.BUTTON_DISCARD, getString(R.string.Discard)), new DialogInterface.OnClickListener()
					{
				@Override
				public void onClick(DialogInterface dialog, int which)
				{
					handleUnsavedDialogPositiveAction(afterPositiveAction);
				}
					})
					.setNeutralButton(L.getString(L.BUTTON_SAVE, getString(R.string.BUTTON_SAVE)), new DialogInterface.OnClickListener()
					{
						public void onClick(DialogInterface dialog, int which)
						{
							saveMyNote();
							handleUnsavedDialogPositiveAction(afterPositiveAction);
						}
					})
					.setNegativeButton(L.getString(L.BUTTON_CANCEL, getString(R.string.BUTTON_CANCEL)), new DialogInterface.OnClickListener()
					{
						public void onClick(DialogInterface dialog, int which)
						{

						}
					}).show();
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first press of Back starts the check, because key repeats are ignored.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
			showWarningOfUnsavedNotesDialog(UNSAVED_POSITIVE_ACTION_DO_NOTHING);
		}
		return false;
	}

	private void handleUnsavedDialogPositiveAction(int action) {
		switch (action) {
		case UNSAVED_POSITIVE_ACTION_DO_NOTHING:
			finish();
			break;
		case UNSAVED_POSITIVE_ACTION_GO_TO_EVENT_DETAILS:
			Bundle bundle = new Bundle();
			if (mFromObject != null)
				bundle.putLong("ID", mFromObject.getId());
			
			// Only events and exhibitors have a detail screen to open, passed the linked row id as
			// "ID". This screen is not finished in those branches. Other types just finish.
			if (myNoteFROMTYPE.equals(FROM_TYPE.EVENT_TYPE)) {
				QPComponent eventComponent = qpQuickEvent.getQPComponentsByName().get(QPEventsComponent.getComponentName());
				if (eventComponent != null) {
					Intent intent = eventComponent.getDetailIntent(this, null);
					intent.putExtra("ID", mFromObject.getId());
					startActivity(intent);
				}
			} else if (myNoteFROMTYPE.equals(FROM_TYPE.EXHIBITOR_TYPE)) {
				QPComponent exhibitorComponent = qpQuickEvent.getQPComponentsByName().get(QPExhibitorsComponent.getComponentName());
				if (exhibitorComponent != null) {
					Intent intent = exhibitorComponent.getDetailIntent(this, null);
					intent.putExtra("ID", mFromObject.getId());
					startActivity(intent);
				}
			} else {
				finish();
			}
			break;
		case UNSAVED_POSITIVE_ACTION_GO_HOME:
			finish();
			break;
		}
	}
	
	@Override
	public String[] getAnalyticsParams() {
		// A new linked note reports the object id plus "New Note". An edit reports only the id,
		// and a general note reports a single empty string.
		String[] params;
		if (mFromObject != null)
		{
			if (isNewNote)
			{
				params = new String[] { mFromObject.getObjectId(), "New Note" };
			}
			else
			{
				params = new String[] { mFromObject.getObjectId() };
			}
		}
		else
		{
			params = new String[] { "" };
		}
		return params;
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu_my_notes_edit_details,menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result = true;

		// Save in the menu saves and finishes without any prompt. Up goes through the unsaved
		// check with GO_HOME.
		switch (item.getItemId()) {
		case android.R.id.home:
			showWarningOfUnsavedNotesDialog(UNSAVED_POSITIVE_ACTION_GO_HOME);
			break;
		case R.id.save:
			saveMyNote();
			finish();
			break;
		default:
			result = super.onOptionsItemSelected(item);
			break;
		}

		return result;
	}

	@Override
	protected String getAnalyticsViewKey() {
		return "details:secondary";
	}

	/**
	 * Each of these five components is cast and used without a null check, so all of them must be
	 * in the registry before this screen opens.
	 */
	private void initializeDAOs() {
		myNotesComponent = (QPMyNotesComponent) qpQuickEvent.getQPComponentsByName().get(QPMyNotesComponent.getComponentName());		
		myNotesDAO = myNotesComponent.getMyNoteDAO();		

		QPAttendeesComponent attendeesComponent = (QPAttendeesComponent) qpQuickEvent.getQPComponentsByName().get(QPAttendeesComponent.getComponentName());		
		attendeesDAO = attendeesComponent.getQPAttendeeDAO();
		
		QPSpeakersComponent speakersComponent = (QPSpeakersComponent) qpQuickEvent.getQPComponentsByName().get(QPSpeakersComponent.getComponentName());		
		speakersDAO = speakersComponent.getSpeakerDAO();

		QPEventsComponent eventsComponent = (QPEventsComponent) qpQuickEvent.getQPComponentsByName().get(QPEventsComponent.getComponentName());		
		eventsDAO = eventsComponent.getEventDAO();
		
		QPExhibitorsComponent exhibitorsComponent = (QPExhibitorsComponent) qpQuickEvent.getQPComponentsByName().get(QPExhibitorsComponent.getComponentName());		
		exhibitorsDAO = exhibitorsComponent.getExhibitorDAO();		
	}
}
