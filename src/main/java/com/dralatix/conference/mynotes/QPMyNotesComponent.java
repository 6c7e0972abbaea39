/*
 * Registers the My Notes feature as a QPComponent. setup builds the notes DAO, the export service
 * and the single list implementation that the other methods hand out. The navigation methods build
 * intents or fragments whose extras carry the component id and app id. getMainFragment uses
 * MyNotesTypeInjector to decide, from the incoming extras, which notes the list shows. FROM_TYPE
 * names the kinds of record a note can belong to, and its constant names are what the injector
 * reads from the "myNotesObjectType" extra. Refresh only logs, and search returns no intent.
 */
package com.dralatix.conference.mynotes;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;

import com.dralatix.conference.attendees.dao.AttendeeDAOImpl;
import com.dralatix.conference.attendees.model.QPAttendee;
import com.dralatix.conference.events.QPEventsComponent;
import com.dralatix.conference.events.dao.EventDAOImpl;
import com.dralatix.conference.events.model.QPEvent;
import com.dralatix.conference.exhibitors.QPExhibitorsComponent;
import com.dralatix.conference.exhibitors.dao.ExhibitorDAOImpl;
import com.dralatix.conference.exhibitors.model.QPExhibitor;
import com.dralatix.conference.mynotes.dao.MyNoteDAO;
import com.dralatix.conference.mynotes.dao.MyNoteDAOImpl;
import com.dralatix.conference.mynotes.service.MyNotesExportService;
import com.dralatix.conference.mynotes.view.details.MyNotesDetailsEditActivity;
import com.dralatix.conference.mynotes.view.details.MyNotesDetailsViewActivity;
import com.dralatix.conference.speakers.dao.SpeakerDAOImpl;
import com.dralatix.conference.speakers.model.QPSpeaker;
import com.dralatix.core.database.QPObject;
import com.dralatix.core.tools.log.QL;
import com.dralatix.qmactivity.QMFragment;
import com.dralatix.qmactivity.QPFragmentActivity;
import com.dralatix.qmactivity.QPListFragment;
import com.dralatix.qmactivity.QPListFragmentInterface;
import com.dralatix.quickstart.configuration.QMCallback;
import com.dralatix.quickstart.configuration.QPComponent;
import com.dralatix.quickstart.configuration.QPQuickEvent;
import com.dralatix.quickstart.localization.L;
import com.dralatix.safety2015.R;

import dagger.ObjectGraph;

import java.util.HashSet;
import java.util.Set;

public class QPMyNotesComponent extends QPComponent {

    /**
     * Set in setup and replaceable through setMyNoteDAO; this and the next two fields are null
     * until setup runs.
     */
    private MyNoteDAO mMyNoteDAO;
    private MyNotesExportService mMyNotesExportService;
    /**
     * One instance is shared by every fragment that getMainFragment builds.
     */
    private MyNotesListFragmentImpl mMyNotesList;

    /**
     * Each constant pairs a model class name, returned by toString and empty for GENERAL_TYPE,
     * with the type name the matching DAO reports. The injector stores and reads these constants
     * by name(), e.g. "SPEAKER_TYPE".
     */
    public enum FROM_TYPE {

        GENERAL_TYPE("", "General"),
        /**
         * Each DAO is created with null arguments only to read getObjectTypeName. This happens
         * once, when the enum class is first initialized.
         */
        ATTENDEE_TYPE(QPAttendee.class.getName(), new AttendeeDAOImpl(null,null,null).getObjectTypeName()),
        SPEAKER_TYPE(QPSpeaker.class.getName(), new SpeakerDAOImpl(null, null).getObjectTypeName()),
        EVENT_TYPE(QPEvent.class.getName(), new EventDAOImpl(null, null).getObjectTypeName()),
        EXHIBITOR_TYPE(QPExhibitor.class.getName(), new ExhibitorDAOImpl(null, null).getObjectTypeName());

        private final String objectType;
        private final String className;

        /**
         * Parameters come className first, then objectType, in the same order as the constant
         * arguments above.
         */
        private FROM_TYPE(final String className, final String objectType) {
            this.objectType = objectType;
            this.className  = className;
        }

        @Override
        public String toString(){
            return className;
        }

        public String getObjectType(){
            return this.objectType;
        }

    };

    public QPMyNotesComponent(Context context, QPQuickEvent event, ObjectGraph appObjectGraph) {
        super(context, event, appObjectGraph);
    }

    public static String getComponentName() {
        return "My Notes";
    }

    @Override
    public void setup(Context context) {
        // Must run before getMyNoteDAO, prepareNotes or getListFragmentInterface return anything
        // but null; localer is inherited from QPComponent.
        mMyNoteDAO = new MyNoteDAOImpl(getQPQuickEvent().getQPContext(), getQPQuickEvent().getQPEventLocaleManager());
        mMyNotesExportService = new MyNotesExportService(this);
        mMyNotesList = new MyNotesListFragmentImpl(this, localer);
    }

    @Override
    public void onPostSetup(Context c) {
        super.onPostSetup(c);
    }

    /**
     * Declares only the events and exhibitors components.
     */
    @Override
    protected Set<String> getDependentComponentNames() {
        Set<String> dependentComponents = new HashSet<>();
        dependentComponents.add(QPEventsComponent.getComponentName());
        dependentComponents.add(QPExhibitorsComponent.getComponentName());
        return dependentComponents;
    }

    @Override
    public void tearDown() {
    }

    /**
     * Both refresh overloads only log a warning and leave the notes untouched.
     */
    @Override
    public void refresh() {
        QL.with(this).w("refresh is currently unsupported for the My Notes Component");
    }

    @Override
    public void refresh(QMCallback callback) {
        QL.with(this).w("refresh is currently unsupported for the My Note Component");
    }

    /**
     * The extras carry the component id, the app id and a localized title, which falls back to the
     * LABEL_DETAILS resource string.
     */
    @Override
    public Intent getDetailIntent(final Context context, final QPObject qpObject) {
        Intent intent = new Intent(context, MyNotesDetailsViewActivity.class);
        intent.putExtra("component_id", getComponentId());
        intent.putExtra("activity_title", localer.getString(L.LABEL_DETAILS, context.getString(R.string.LABEL_DETAILS)));
        intent.putExtra("snapEventAppId", getQPQuickEvent().getAppId());
        return intent;
    }

    /**
     * Always returns null, so callers open details through getDetailIntent.
     */
    @Override
    public QMFragment getDetailFragment(final Context context, final QPObject qpObject) {
        QL.with(this).w("Detail fragment for Event is currently unsupported. Please use getDetailIntent() instead");
        return null;
    }

    @Override
    public Intent getMainViewIntent(final Context context) {
        Intent intent = new Intent(context, QPFragmentActivity.class);
        intent.putExtra("component_id", getComponentId());
        intent.putExtra("snapEventAppId", getQPQuickEvent().getAppId());
        return intent;
    }

    /**
     * Null extras become an empty Bundle, which has no "ID" key, so the injector shows all notes.
     * A non-null Bundle is the caller's own object and gains the component_id and snapEventAppId
     * entries.
     */
    @Override
    public QMFragment getMainFragment(final Bundle extras) {
        Bundle internalExtras = extras;
        if (internalExtras == null) {
            internalExtras = new Bundle();
        }
        // The injector reads the extras before the ids are added. It is handed to the shared list
        // implementation on each call.
        MyNotesTypeInjector myNotesVisitor = new MyNotesTypeInjector();
        myNotesVisitor.init(internalExtras, getQPQuickEvent().getQPComponentsByName());
        mMyNotesList.setInjector(myNotesVisitor);
        internalExtras.putString("component_id", getComponentId());
        internalExtras.putString("snapEventAppId", getQPQuickEvent().getAppId());
        QMFragment frag = new QPListFragment<>();
        frag.setArguments(internalExtras);
        return frag;
    }

    @Override
    public Intent getSearchIntent(final Context context) {
        return null;
    }

    /**
     * Same extras as getDetailIntent, but opens the edit screen and falls back to an "Edit My
     * Note" title.
     */
    public Intent getDetailEditIntent(Context context, QPObject QPObject) {
        Intent intent = new Intent(context, MyNotesDetailsEditActivity.class);
        intent.putExtra("component_id", getComponentId());
        intent.putExtra("activity_title", localer.getString(L.LABEL_EDIT_MY_NOTE_TITLE, "Edit My Note"));
        intent.putExtra("snapEventAppId", getQPQuickEvent().getAppId());
        return intent;
    }

    public MyNoteDAO getMyNoteDAO() {
        return mMyNoteDAO;
    }

    public void setMyNoteDAO(MyNoteDAO myNoteDAO) {
        this.mMyNoteDAO = myNoteDAO;
    }

    /**
     * Delegates to the export service built in setup.
     */
    public String prepareNotes(Cursor listOfNotes) {
        return mMyNotesExportService.prepareNotes(listOfNotes);
    }

    @Override
    public QPListFragmentInterface getListFragmentInterface() {
        return mMyNotesList;
    }
}
