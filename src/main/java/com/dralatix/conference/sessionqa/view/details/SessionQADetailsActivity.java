/*
 * Screen where a user writes a question for one session and submits it from the menu's send
 * action. onCreate loads the event named by the "ID" extra through the events component's DAO.
 * sendQuestion validates the text, locks the field and passes the text and the event object id to
 * the session Q&A component. The returned callback unlocks the field. It then either clears the
 * text, toasts and closes the screen, or toasts a failure and stays.
 */
package com.dralatix.conference.sessionqa.view.details;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.EditText;

import com.dralatix.conference.events.QPEventsComponent;
import com.dralatix.conference.events.dao.EventDAO;
import com.dralatix.conference.events.model.QPEvent;
import com.dralatix.conference.sessionqa.QPSessionQAComponent;
import com.dralatix.qmactivity.QMActionBarFragmentActivity;
import com.dralatix.quickstart.configuration.QMCallback;
import com.dralatix.quickstart.localization.L;
import com.dralatix.safety2015.R;
import com.dralatix.utility.ActivityUtility;
import com.dralatix.utility.TextUtility;

public class SessionQADetailsActivity extends QMActionBarFragmentActivity {
	
	
	/**
	 * Dialog id shared by showDialog in sendQuestion and the switch in onCreateDialog.
	 */
	private static final int DIALOG_INVALID_COMMENT = 23;

	private EventDAO mEventDAO;
	private QPEvent mEvent;
	
	private EditText questionAndAnswerEditText;
	private Drawable backgroundColor;
	
	/**
	 * Holds this activity; sendQuestion casts it back to Activity to show the dialog.
	 */
	private Context mContext;

	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.question_and_answer_details);
		// Must come before the extras lookup, since the event is loaded through mEventDAO.
		initializeDAOs();
		
		mContext = this;
		
		Bundle extras = getIntent().getExtras();
        // Without an "ID" extra, mEvent stays null and the question is later sent with an empty
        // event id.
        if(extras.containsKey("ID")){
            long id = extras.getLong("ID");
			this.mEvent = this.mEventDAO.init(id);
        }

		setupActivity();
		styleViews();
		bindContents();
	}
	
	@Override
    public void onResume(){
        super.onResume();
        initializeDAOs();
    }
	
	@Override
	protected void setupActivity() {
		super.setupActivity();
		
		questionAndAnswerEditText = (EditText) this.findViewById(R.id.questionAndAnswerEditText);
		
	}

	@Override
	protected void styleViews() {
		TextUtility.setTextColor(questionAndAnswerEditText, Color.BLACK);
		questionAndAnswerEditText.setHint(L.getString(L.LABEL_SESSION_QA_QUESTION, "Please submit a question."));

	}

	@Override
	protected void bindContents() {
	}	
	
	private void sendQuestion() {
		final String comment = questionAndAnswerEditText.getText().toString();
		
		final Activity mActivity = (Activity) mContext;
		// Rejects empty and whitespace-only text, so "   " trims to "" and shows the
		// invalid-comment dialog instead of sending.
		if(TextUtils.isEmpty(comment) || TextUtils.isEmpty(comment.trim())){
			mActivity.showDialog(DIALOG_INVALID_COMMENT);
		}else{
			// The field is locked and greyed while sending; its original background is saved first
			// so the callback can restore it.
			questionAndAnswerEditText.setEnabled(false);
			backgroundColor = questionAndAnswerEditText.getBackground();
			questionAndAnswerEditText.setBackgroundColor(Color.GRAY);
			setProgressBarIndeterminateVisibility(true);
			
			String eventId = "";
			if (mEvent != null) {
				eventId = mEvent.getObjectId();
			}
			((QPSessionQAComponent) qpComponent).sendSessionQA(updateUICallback(), eventId, comment, null);

		}
		
	}

	private QMCallback<Boolean> updateUICallback(){
		return new QMCallback<Boolean>() {
			@Override
			public void done(Boolean response, Exception exception) {
				// Both branches post their view changes through runOnUiThread so they run on the
				// UI thread, whichever thread calls done.
				if (response) {
					runOnUiThread(new Runnable() {							
						@Override
						public void run() {
							questionAndAnswerEditText.setEnabled(true);
							// setBackground exists from API 16; older releases need
							// setBackgroundDrawable.
							if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
								questionAndAnswerEditText.setBackground(backgroundColor);
							} else {
								questionAndAnswerEditText.setBackgroundDrawable(backgroundColor);
							}
							setProgressBarIndeterminateVisibility(false);
							// On success the text is cleared and the screen finished; the failure
							// branch keeps the text so it can be resent.
							questionAndAnswerEditText.setText("");
							ActivityUtility.showLongToastMessage(mContext, L.getString(L.ALERT_SESSION_QA_SUBMITTED_MESSAGE, "Question sent"));
							// Invalidating the menu makes the system call onCreateOptionsMenu
							// again.
							supportInvalidateOptionsMenu();
							finish();
						}
					});
					
				} else {
					runOnUiThread(new Runnable() {

						@Override
						public void run() {
							questionAndAnswerEditText.setEnabled(true);
							if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
								questionAndAnswerEditText.setBackground(backgroundColor);
							} else {
								questionAndAnswerEditText.setBackgroundDrawable(backgroundColor);
							}
							setProgressBarIndeterminateVisibility(false);
							ActivityUtility.showLongToastMessage(mContext, L.getString(L.ALERT_SESSION_QA_SUBMIT_FAILED, "Question could not be sent at this time. Please try again."));
							supportInvalidateOptionsMenu();
						}
					});
					
				}
			}
		};
	}
	
	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		// Only DIALOG_INVALID_COMMENT builds a dialog; any other id returns null. The dialog
		// cannot be cancelled with back or outside taps, and its OK button does nothing beyond the
		// default dismissal.
		switch (id) {
		case DIALOG_INVALID_COMMENT:
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setMessage(
					L.getString(L.ALERT_QA_EMPTY_MESSAGE, getString(R.string.ALERT_QA_EMPTY_MESSAGE))).setCancelable(false)
					.setTitle(L.getString(L.ALERT_QA_EMPTY_TITLE, getString(R.string.QAInvalidMsgTitle)))
					.setPositiveButton(L.getString(L.BUTTON_OK, getString(R.string.BUTTON_OK)),
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int id) {
								}
							});
			dialog = builder.create();
			break;
		}
		return dialog;
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
	    MenuInflater inflater = getMenuInflater();
	    inflater.inflate(R.menu.menu_send, menu);
	    updateOptionsMenuTitle(menu);
	    return true;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) { 
		// The send action is the only route into sendQuestion.
		case R.id.send:
			sendQuestion();
			return true;
		default:
            return super.onOptionsItemSelected(item);
		}
	}

	private void initializeDAOs(){
		// Fetches the DAO from the events component once; later calls, such as the one from
		// onResume, keep the existing DAO.
		if(mEventDAO == null){
			QPEventsComponent eventsComponent = (QPEventsComponent) getQPComponentByName(QPEventsComponent.getComponentName());
	        mEventDAO = eventsComponent.getEventDAO();
		}
	}
	
	

}
