/*
 * Supplies a generic list fragment with the notes screen's cursor, adapter, row layout, titles and
 * menus. The list shows either all of the current attendee's notes or only the notes attached to
 * one object, as the type injector set up in the constructor decides. Tapping a row, deleting from
 * the context menu, creating a note and exporting all work from the adapter's cursor or the
 * component's DAO, and new screens open through intents. The adapter is created on the first
 * request and kept in the lazily built loader helper.
 */
package com.dralatix.conference.mynotes;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;

import com.dralatix.adapter.QMCursorAdapter;
import com.dralatix.conference.core.user.QPUserManagerInterface;
import com.dralatix.conference.mynotes.adapter.MyNotesCursorAdapter;
import com.dralatix.conference.mynotes.dao.MyNoteDAO;
import com.dralatix.conference.mynotes.model.QPMyNote;
import com.dralatix.core.loader.helper.CursorLoaderHelperImpl;
import com.dralatix.core.loader.helper.LoaderAdapterHelper;
import com.dralatix.qmactivity.QPListFragmentInterface;
import com.dralatix.qmstylesheet.QPStyleSheet;
import com.dralatix.quickstart.configuration.QPQuickEvent;
import com.dralatix.quickstart.localization.L;
import com.dralatix.quickstart.localization.Localer;
import com.dralatix.safety2015.R;
import com.dralatix.utility.ActivityUtility;

public class MyNotesListFragmentImpl implements QPListFragmentInterface<QMCursorAdapter, Cursor> {

	private QPMyNotesComponent _component;
	private MyNotesTypeInjector _injector;
	/**
	 * Null until getLoaderHelper first runs; other methods reach it only through that getter.
	 */
	private CursorLoaderHelperImpl _cursorLoaderHelper;
	private Localer _localer;

	public MyNotesListFragmentImpl(QPMyNotesComponent component, Localer localer) {
		_localer = localer;
		_component = component;
		_injector = new MyNotesTypeInjector();
		// Starts from an empty bundle plus the event's components by name; setInjector can replace
		// this injector later.
		_injector.init(new Bundle(), component.getQPQuickEvent().getQPComponentsByName());
	}

	public void setInjector(MyNotesTypeInjector injector) {
		_injector = injector;
	}

	public MyNotesTypeInjector getInjector() {
		return _injector;
	}

	public void setLocaler(Localer localer) {
		_localer = localer;
	}

	public Localer getLocaler() {
		return _localer;
	}

	public QPMyNotesComponent getComponent() {
		return _component;
	}

	@Override
	public LoaderAdapterHelper<QMCursorAdapter, Cursor> getLoaderHelper() {
		// Created once and kept, so the adapter stored in it lasts across repeated list loads.
		if (_cursorLoaderHelper == null) {
			_cursorLoaderHelper = new CursorLoaderHelperImpl();
		}
		return _cursorLoaderHelper;
	}

	@Override
	public Cursor getListData(Context ctx) {
		QPQuickEvent event = _component.getQPQuickEvent();
		QPUserManagerInterface userManager = event.getQPUserManager();
		String attendeeId = userManager.getUserAttendeeId();
		Cursor mCursor;
		MyNotesTypeInjector injector = getInjector();
		MyNoteDAO dao =  _component.getMyNoteDAO();
		// Unless the injector asks for everything, only this attendee's notes linked to the
		// injector's object are loaded; valueOf throws if the injector's type string is not a
		// FROM_TYPE constant name.
		if (injector != null && !injector.showAll()) {
			mCursor = dao.getListingDataForAttendeeAndObject(
					attendeeId,
					getInjector().getQPObject().getObjectId(),
					QPMyNotesComponent.FROM_TYPE.valueOf(injector.getType()));
		} else {
			mCursor = dao.getListingDataForAttendee(attendeeId);
		}
		return mCursor;
	}

	@Override
	public QMCursorAdapter getListAdapter(Context ctx, Cursor data) {
		// The adapter is built only on the first call; later calls return that same adapter and
		// ignore the data argument.
		if (getLoaderHelper().getAdapter() == null) {
			QPStyleSheet styleSheet = getComponent().getQPQuickEvent()
					.getStyleSheet();
			getLoaderHelper().setAdapter(
					new MyNotesCursorAdapter(ctx, styleSheet, _component,
							data, getListRowLayout(), true));
		}
		return getLoaderHelper().getAdapter();
	}

	@Override
	public Intent getOnListItemClickedIntent(Context ctx, int position, long id,
			Cursor data) {
		QPMyNotesComponent component = getComponent();
		
		// Loads the note at the tapped position so that its object type can go to the detail
		// screen along with the row id.
		QPMyNote qMyNote = component.getMyNoteDAO().init(data, position);
		
		Bundle bundle = new Bundle();
		bundle.putLong("ID", id);
		// false marks an existing note for the detail screen; handleNewNoteCreation sends true for
		// a new note.
		bundle.putBoolean("myNoteIsNewNote", false);
		bundle.putString("myNotesObjectType", qMyNote.getObjectType());

		Intent detailIntent = component.getDetailIntent(ctx, null);
		detailIntent.putExtras(bundle);
		
		return detailIntent;
	}

	@Override
	public int getListRowLayout() {
		return R.layout.my_notes_row;
	}

	@Override
	public String getListHeaderMessage(Context ctx) {
		return getLocaler().getString(L.LABEL_EMPTY_MY_NOTES_MESSAGE,
				ctx.getResources().getString(R.string.LABEL_EMPTY_MY_NOTES_MESSAGE));
	}

	@Override
	public String getListTitle(Context ctx) {
		return getLocaler().getString(
				L.LABEL_EMPTY_MY_NOTES_TITLE,
				ctx.getResources().getString(R.string.MyComponent_emptyMessage),
				_component.getTitle());
	}
	
	/**
	 * Returns your background R.drawable resource.
	 */
	@Override
	public int getListBackgroundResource() {
		return R.drawable.bg_my_notes;
	}

	@Override
	public boolean providesOptionsMenu() {
		return true;
	}

	@Override
	public boolean getRegisterForContextMenu() {
		return true;
	}

	@Override
	public boolean getOnContextItemSelected(Context ctx, MenuItem item,
			Cursor cursor) {
		try {
			// The menu info gives the long-pressed row's position, which indexes the adapter's own
			// cursor rather than the cursor argument.
			AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item
					.getMenuInfo();
			QMCursorAdapter adapter = getLoaderHelper()
					.getAdapter();
			Cursor c = adapter.getCursor();
			MyNoteDAO dao = _component.getMyNoteDAO();
			QPMyNote note = dao.init(c, info.position);
			// The context menu holds only the delete item, so any selection inactivates the note;
			// failures are printed, and the item is still reported as handled.
			note.inActivate();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return true;
	}

	@Override
	public void getOnCreateContextMenu(Context ctx, ContextMenu menu, View v,
			ContextMenu.ContextMenuInfo menuInfo, Cursor cursor) {
		Localer localer = getLocaler();
		String headerTitle = localer.getString(L.LABEL_EDIT,
				ctx.getString(R.string.Edit));
		String deleteTitle = localer.getString(L.BUTTON_DELETE,
				ctx.getString(R.string.Delete));
		menu.setHeaderTitle(headerTitle);
		// Only one item is added, which is why getOnContextItemSelected never checks which item
		// was chosen.
		menu.add(deleteTitle);
	}

	@Override
	public void getOnCreateOptionsMenu(Menu menu, MenuInflater inflater,
			Cursor cursor) {
		inflater.inflate(R.menu.my_notes_menu, menu);

		MenuItem menuItem = menu.findItem(R.id.export);
		if (menuItem != null) {
			// Export is shown only when the adapter exists and has rows, e.g. it stays hidden for
			// an attendee with no notes.
			menuItem.setVisible(getMenuItemIsVisible(menuItem.getItemId()));
		}

	}

	/**
	 * This determines and returns the visibility of menu items.
	 * 
	 * @param itemId
	 * @return
	 */
	public boolean getMenuItemIsVisible(int itemId) {
		// Any item other than export falls through the switch and stays hidden.
		boolean visible = false;
		Adapter adapter = getLoaderHelper().getAdapter();
		switch (itemId) {
		case R.id.export:
			if (adapter != null && !adapter.isEmpty()) {
				visible = true;
			}
			break;
		}
		return visible;
	}
	
	private void handleNewNoteCreation(Context ctx) {
		Bundle bundle = new Bundle();
		MyNotesTypeInjector typeInjector = getInjector();
		Localer localer = getLocaler();
		String activityTitle = localer.getString(L.LABEL_NEW_NOTE, ctx.getResources().getString(R.string.MyNotes_title_newNote));
		// Without an injector object the bundle carries only the title, with no record id,
		// new-note flag or type.
		if (typeInjector != null && typeInjector.getQPObject() != null) {			
			long recordId = typeInjector.getObjectId();
			// Going through FROM_TYPE checks that the type string is a constant name, throwing
			// otherwise, before it is sent.
			String myNoteType = QPMyNotesComponent.FROM_TYPE.valueOf(
					typeInjector.getType()).name();
			// ID here is the injector's object record id, whereas a tapped row sends the note's
			// own row id.
			bundle.putLong("ID", recordId);
			bundle.putBoolean("myNoteIsNewNote", true);
			bundle.putString("myNotesObjectType", myNoteType);
			
		}
		bundle.putString("activity_title", activityTitle);
		Intent intent = _component.getDetailEditIntent(ctx, null);
		intent.putExtras(bundle);
		ctx.startActivity(intent);

	}

	@Override
	public boolean getOnOptionsItemSelected(Context ctx, MenuItem item,
			Cursor cursor) {
		boolean handled = true;
		switch (item.getItemId()) {
		case R.id.export:
			handleExportMenuSelect(ctx);
			break;
		case R.id.new_note:
			handleNewNoteCreation(ctx);
			break;
		default:
			handled = false;
		}
		return handled;
	}

	private void handleExportMenuSelect(Context ctx) {
		QMCursorAdapter adapter = getLoaderHelper()
				.getAdapter();
		// Choosing export on an empty list does nothing.
		if (!adapter.isEmpty()) {
			String mySubject;
			// The subject is the plain resource text in show-all mode; otherwise it is the
			// localized label, followed by " - " and the object's display name when there is one,
			// e.g. "My Notes - Keynote".
			if (getInjector().showAll()) {
				mySubject = ctx.getResources().getString(R.string.MyNotes_exportSubjectLine);
			} else {
				Localer localer = getLocaler();
				if (!TextUtils.isEmpty(getInjector().getQPObjectsDisplayName())) {
					mySubject = localer.getString(L.LABEL_MY_NOTES, ctx.getResources().getString(R.string.MyNotes_exportSubjectLine)) + " - " + getInjector().getQPObjectsDisplayName();
				} else {
					mySubject = localer.getString(L.LABEL_MY_NOTES, ctx.getResources().getString(R.string.MyNotes_exportSubjectLine));
				}
			}

			QPUserManagerInterface userManager = _component.getQPQuickEvent().getQPUserManager();

			String attendeeId = userManager.getUserAttendeeId();

			// The export cursor is queried again rather than taken from the adapter, and here
			// object mode depends on the injector having an object, not on showAll.
			Cursor cursor;
			if (getInjector() != null && getInjector().getQPObject() != null) {
				cursor = _component.getMyNoteDAO()
						.getListingDataForAttendeeAndObject(
								attendeeId,
								getInjector().getQPObject().getObjectId(),
								QPMyNotesComponent.FROM_TYPE.valueOf(getInjector().getType()));
			} else {
				cursor = _component.getMyNoteDAO().getListingDataForAttendee(
						attendeeId);
			}

			// The component turns the fresh cursor into the email body text before the composer
			// intent is started.
			String myBodyText = _component.prepareNotes(cursor);
			Intent emailIntent = ActivityUtility.getEmailComposerIntent(ctx,
					"", mySubject, myBodyText);
			ctx.startActivity(emailIntent);
		}

	}
}
