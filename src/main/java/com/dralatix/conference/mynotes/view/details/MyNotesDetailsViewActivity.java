/*
 * Shows one saved note and offers to edit or delete it. onCreate resolves the notes component and
 * its DAO and keeps only the note id. The note itself is loaded in onResume each time the screen
 * comes back to the front, so edits made in the edit screen appear. The screen closes if the note
 * no longer exists or is no longer active. Editing starts the component's edit screen with the
 * note's id and type, and deleting marks the note inactive and closes.
 */
package com.dralatix.conference.mynotes.view.details;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.dralatix.conference.mynotes.QPMyNotesComponent;
import com.dralatix.conference.mynotes.dao.MyNoteDAO;
import com.dralatix.conference.mynotes.model.QPMyNote;
import com.dralatix.qmactivity.QMActionBarFragmentActivity;
import com.dralatix.quickstart.localization.L;
import com.dralatix.safety2015.R;
import com.dralatix.utility.DateTimeExtensions;
import com.dralatix.utility.TextUtility;

/**
 * Shows a note; from here the note is edited (see {@link MyNotesDetailsEditActivity}) or deleted.
 */
public class MyNotesDetailsViewActivity extends QMActionBarFragmentActivity {

	protected TextView myNoteHeaderTextView;
	protected TextView myNoteTimeTextView;
	protected TextView myNoteTextView;

	private QPMyNotesComponent myNotesComponent;
	private MyNoteDAO myNotesDAO;
	private QPMyNote mMyNote;
	/**
	 * Taken from the required long extra "ID"; the note is reloaded from it on every resume.
	 */
	private long mMyNoteId;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		myNotesComponent = (QPMyNotesComponent) qpQuickEvent.getQPComponentsByName().get(QPMyNotesComponent.getComponentName());
		myNotesDAO = myNotesComponent.getMyNoteDAO();
		mMyNoteId = getIntent().getExtras().getLong("ID");

		setContentView(R.layout.my_note_view);
		setupActivity();
		// bindContents is not called here, because the note is first loaded in onResume.
		styleViews();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// the note is read again: it may have been edited
		if (mMyNote != null) {
			// Releases the previously loaded object before a fresh one is read.
			mMyNote.invalidate();
		}
		mMyNote = myNotesDAO.init(mMyNoteId);
		// A note that was deleted, including by this screen's own delete, closes the screen
		// instead of showing stale data.
		if (!mMyNote.exists() || !mMyNote.isActive()) {
			finish();
			return;
		}
		bindContents();
	}

	@Override
	protected void setupActivity() {
		super.setupActivity();
		myNoteHeaderTextView = (TextView) findViewById(R.id.headerTextView);
		myNoteTimeTextView = (TextView) findViewById(R.id.myNotesTimeTextView);
		myNoteTextView = (TextView) findViewById(R.id.myNotesTextView);
	}

	@Override
	protected void styleViews() {
		View myNoteHeaderLayout = findViewById(R.id.myNoteTitleRowLayout);
		myNoteHeaderLayout.setBackgroundColor(styleSheet.getRowHeaderBackgroundColor());
		TextUtility.setTextColor(myNoteHeaderTextView, styleSheet.getRowHeaderTextColor());
		TextUtility.setTextColor(myNoteTimeTextView, styleSheet.getSecondaryColor());
		TextUtility.setTextColor(myNoteTextView, styleSheet.getPrimaryColor());
		TextUtility.setTextSize(myNoteTextView, styleSheet.getDefaultTextSize() + 2.0F);
	}

	@Override
	protected void bindContents() {
		TextUtility.setText(myNoteHeaderTextView, myNotesDAO.getHeaderText(myNotesComponent, mMyNote));
		TextUtility.setText(myNoteTimeTextView, DateTimeExtensions.formatTime(mMyNote.getTime(), "EEE, MMM d, yyyy, h:mm a"));
		TextUtility.setText(myNoteTextView, mMyNote.getNote());
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu_my_notes_view_details, menu);
		// Titles come from the localization table, with the bundled strings as fallback.
		menu.findItem(R.id.editNote).setTitle(L.getString(L.LABEL_EDIT, getString(R.string.Edit)));
		menu.findItem(R.id.deleteNote).setTitle(L.getString(L.BUTTON_DELETE, getString(R.string.Delete)));
		updateOptionsMenuTitle(menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result = true;
		switch (item.getItemId()) {
		case R.id.editNote:
			editMyNote();
			break;
		case R.id.deleteNote:
			deleteMyNote();
			break;
		default:
			result = super.onOptionsItemSelected(item);
			break;
		}
		return result;
	}

	protected void editMyNote() {
		Bundle bundle = new Bundle();
		// The edit screen gets the note id, false for "new note", and the object type only when
		// the note has one.
		bundle.putLong("ID", mMyNote.getId());
		bundle.putBoolean("myNoteIsNewNote", false);
		if (!TextUtils.isEmpty(mMyNote.getObjectType())) {
			bundle.putString("myNotesObjectType", mMyNote.getObjectType());
		}
		// No object is passed; the note is identified only by the extras added next.
		Intent intent = myNotesComponent.getDetailEditIntent(this, null);
		intent.putExtras(bundle);
		startActivity(intent);
	}

	protected void deleteMyNote() {
		// Deletion only marks the note inactive, a state onResume also treats as gone.
		mMyNote.inActivate();
		finish();
	}

	@Override
	public String[] getAnalyticsParams() {
		// Reports an empty id while no note is loaded, as before the first onResume.
		return new String[] { mMyNote != null ? mMyNote.getMyNoteObjectId() : "" };
	}

	@Override
	protected String getAnalyticsViewKey() {
		return "details:primary";
	}

	@Override
	public void refresh() {
	}

	@Override
	public void onDestroy() {
		if (mMyNote != null) {
			mMyNote.invalidate();
		}
		super.onDestroy();
	}
}
