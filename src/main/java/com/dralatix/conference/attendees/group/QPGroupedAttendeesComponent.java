/*
 * Drives the attendees feature when attendees can be sorted into groups. It chooses between a
 * nested group browser and a flat list, builds the intents that open a group, an attendee or the
 * search screen, and supplies the rows and adapter for the group list. Group rows and attendee
 * rows arrive through the same list, so a click is classified by asking the attendee DAO and the
 * group DAO whether the cursor holds their kind of data. The group DAO is created in setup, so
 * setup must run before any other method. The id of the group being browsed is kept in
 * groupIdForSearch and passed to the search screen.
 */
package com.dralatix.conference.attendees.group;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.database.MergeCursor;
import android.os.Bundle;

import com.dralatix.adapter.QMCursorAdapter;
import com.dralatix.conference.attendees.QPAttendeesComponent;
import com.dralatix.conference.attendees.group.adapter.AttendeeGroupRowCursorAdapter;
import com.dralatix.conference.attendees.group.dao.AttendeeGroupDAO;
import com.dralatix.conference.attendees.group.dao.AttendeeGroupDAOImpl;
import com.dralatix.conference.attendees.group.model.QPAttendeeGroup;
import com.dralatix.conference.attendees.group.view.search.GroupedAttendeeSearchActivity;
import com.dralatix.qmactivity.QMFragment;
import com.dralatix.qmactivity.QPFragmentActivity;
import com.dralatix.qmactivity.QPListFragment;
import com.dralatix.qmactivity.QPListFragmentInterface;
import com.dralatix.qmactivity.nestedLists.QPNestedListFragment;
import com.dralatix.qmactivity.nestedLists.QPNestedListFragmentInterface;
import com.dralatix.qmstylesheet.QPStyleSheet;
import com.dralatix.quickstart.configuration.QPQuickEvent;
import com.dralatix.quickstart.localization.L;
import com.dralatix.safety2015.R;
import com.dralatix.utility.TextUtility;

import dagger.ObjectGraph;

public class QPGroupedAttendeesComponent extends QPAttendeesComponent implements QPNestedListFragmentInterface<QMCursorAdapter, Cursor>{
    
    /**
     * Created in setup rather than in the constructor, so it is null until setup has run.
     */
    protected AttendeeGroupDAO mGroupDAO;
    /**
     * Empty means no group filter. It is set through setCurrentGroup, cleared when the All row is
     * clicked, and sent with the search intent.
     */
    protected String groupIdForSearch = "";
    
    public QPGroupedAttendeesComponent(Context ctx, QPQuickEvent qpSnapEvent,
            ObjectGraph objectGraph) {
        super(ctx, qpSnapEvent, objectGraph);
    }
    
    @Override
    public void setup(Context ctx) {
        super.setup(ctx);
        mGroupDAO = new AttendeeGroupDAOImpl(getQPQuickEvent().getQPContext(), getQPQuickEvent().getQPEventLocaleManager());
    }
    
    @Override
    public Intent getMainViewIntent(Context ctx) {
        Intent intent = new Intent(ctx, QPFragmentActivity.class);
        intent.putExtra("component_id", getComponentId());
        intent.putExtra("snapEventAppId", getQPQuickEvent().getAppId());
        // groupDataIsAvailable runs a root-group query on every call. When no groups exist, no
        // activity_title extra is added here.
        if(groupDataIsAvailable()){
            String attendeeGroupsTitle = localer.getString(L.componentAttendeeGroupsTitle,
                    ctx.getString(R.string.componentAttendeeGroupsTitle));
            intent.putExtra("activity_title", attendeeGroupsTitle);
        }
        return intent;
    }

    @Override
    public QMFragment getMainFragment(Bundle bundle) {
        // Callers may pass no arguments, and a fresh bundle keeps the puts below from failing.
        if(bundle == null){
            bundle = new Bundle();
        }
        bundle.putString("component_id", getComponentId());
        bundle.putString("snapEventAppId", getQPQuickEvent().getAppId());
        
        QMFragment frag;
        // -100 is the id of the "All" row
        boolean allSelected = bundle.containsKey("ID") && bundle.getLong("ID") == ALL_ID;
        // Groups are browsed through the nested fragment. Choosing the All row, or having no
        // groups, falls back to the flat list fragment.
        if(groupDataIsAvailable() && !allSelected){
            frag = new QPNestedListFragment<QMCursorAdapter, Cursor>();
        }else{
            frag = new QPListFragment<QMCursorAdapter,Cursor>();
        }
        frag.setArguments(bundle);
        return frag;
    }

    @Override
    public Intent getSearchIntent(Context ctx) {
        Intent intent = new Intent(ctx, GroupedAttendeeSearchActivity.class);
        intent.putExtra("component_id", getComponentId());
        intent.putExtra("snapEventAppId", getQPQuickEvent().getAppId());
        // Here ID carries the string group id, whereas getOnListItemClickedIntent puts the numeric
        // row id under the same key.
        intent.putExtra("ID", groupIdForSearch);
        return intent;
    }
    
    @Override
    public void setCurrentGroup(String currentGroupId){
        groupIdForSearch = currentGroupId;
    }
    
    @Override
    public Intent getOnListItemClickedIntent(Context ctx, int position, long id,
            Cursor data) {
        Intent intent;
        Bundle bundle = new Bundle();
        bundle.putLong("ID", id);
        // Content is checked first. An attendee row opens the detail screen, and any other row is
        // handled as a group row.
        if(isContent(data)){
            intent = getDetailIntent(ctx, null);
            intent.putExtras(bundle);
        }else{
            // Moving from a specific group to All drops the group filter, so later searches are
            // not limited to one group.
            if(id == ALL_ID){
                groupIdForSearch = "";
            }
            intent = getMainViewIntent(ctx);
            setActivityTitleToGroupName(id, bundle, ctx);
            // The bundle is applied after getMainViewIntent has set its own title, so the title
            // from setActivityTitleToGroupName replaces the generic groups title.
            intent.putExtras(bundle);
        }
        return intent;
    }
    
    protected void setActivityTitleToGroupName(long id, Bundle bundle, Context ctx){
        String title;
        if(id != ALL_ID){
            // The group is loaded by row id only to read its title, and it is invalidated straight
            // after.
            QPAttendeeGroup group = mGroupDAO.init(id);
            title = group.getTitle();
            group.invalidate();
        } else {
            // The All row is not a stored group, so it gets the localised attendees title, with
            // the app resource as fallback.
            title = localer.getString(L.componentAttendeesTitle,
                    ctx.getString(R.string.componentAttendeesTitle));
        }
        bundle.putString("activity_title", title);
        
    }
    
    public AttendeeGroupDAO getGroupDAO(){
        return mGroupDAO;
    }
    
        /*
     * 
     *  QPNestedListFragmentInterface Implementors 
     * 
     */
    
    @Override
    public int getGroupsListRowLayout(){
        return R.layout.groups_row;
    }
    
    @Override
    public boolean isGroup(Cursor data){
        return mGroupDAO.isValidData(data);
    }
    
    @Override
    public boolean isContent(Cursor data){
        return getQPAttendeeDAO().isValidData(data);
    }
    
    @Override
    public QPListFragmentInterface getListFragmentInterface(){
        // The component also acts as the interface for the flat list, so both fragment types talk
        // to this same object.
        return this;
    }
    
    @Override
    public Cursor getGroupsListData(Context ctx, String parentListId){
        Cursor nestedGroups;
        //if id was null, then the list is at the root level.
        if(TextUtility.isEmpty(parentListId)){
            nestedGroups = mGroupDAO.getRootLevelGroups();
            if(needsAllButton())
                nestedGroups = addAllButtonTo(ctx, nestedGroups);
        }else{
            //get list of groups nested within, else get list of content filtered by groupId
            nestedGroups = mGroupDAO.getGroupsListWithin(parentListId);
            // getGroupsListWithin may return null. Both null and an empty cursor mean there are no
            // subgroups, so the group's linked attendees are returned in the same list.
            if(nestedGroups == null || nestedGroups.getCount() <= 0){
                nestedGroups = mGroupDAO.getAttendeesListFilteredByGroup(parentListId);
            }
        }
        return nestedGroups;
    }
    
    @Override
    public QMCursorAdapter getGroupsListAdapter(Context ctx, Cursor data) {
        QPStyleSheet styleSheet = getQPQuickEvent().getStyleSheet();
        // true selects the class-specific click listener, and the section header text is localised
        // with a resource fallback.
        QMCursorAdapter adapter = 
                new AttendeeGroupRowCursorAdapter(
                        ctx, mGroupDAO, styleSheet, data, getGroupsListRowLayout(), true,
                        getGroupsSectionHeaderTitle(ctx));
        return adapter;
    }
    
    @Override
    public String getGroupIdFrom(long id) {
        String s = "";
        // When no group is found the result stays an empty string, the same value used for the
        // no-group case in groupIdForSearch.
        QPAttendeeGroup group = mGroupDAO.init(id);
        if(group != null)
            s = group.getGroupId();
        if(group != null)
            group.invalidate();
        return s;
    }
    
    @Override
    public boolean needsAllButton() {
        // Always true, so getGroupsListData adds the All row whenever root groups exist.
        return true;
    }
    
    public String getAllButtonTitle(Context ctx){
        return getQPQuickEvent().getLocaler().getString(L.LABEL_ALL,
                ctx.getString(R.string.LABEL_ALL));
    }
    
    public String getGroupsSectionHeaderTitle(Context ctx){
        return getQPQuickEvent().getLocaler().getString(L.LABEL_GROUPS,
                ctx.getString(R.string.LABEL_GROUPS));
    }

    
    /*
     * 
     * Utility Methods 
     * 
     * 
     */
    
    public boolean groupDataIsAvailable() {
        // The cursor is closed at once because only its count is needed. An Attendee Groups class
        // mapping and at least one root group are both required.
        Cursor availableGroups = mGroupDAO.getRootLevelGroups();
        final int groupsCount = availableGroups.getCount();
        availableGroups.close();
        return getQPQuickEvent().getClassMappings().get("Attendee Groups") != null && groupsCount > 0;
    }
    
    private Cursor addAllButtonTo(Context ctx, Cursor data) {
        // With no groups the cursor is returned unchanged, so the All row never appears on its
        // own.
        if (data != null && data.getCount() > 0) {
            // The extra row reuses the column names of the group cursor. MatrixCursor.addRow needs
            // exactly one value per column, so these seven values must follow that column order.
            MatrixCursor matrixCursor = new MatrixCursor(data.getColumnNames());
            Object[] dataRow = new Object[] {
                    ALL_ID,
                    "all",
                    getAllButtonTitle(ctx),
                    "",
                    0,
                    1,
                    1
            };
            matrixCursor.addRow(dataRow);
            // The merged cursor lists the All row first. For three root groups it has four rows,
            // with All at position 0.
            data = new MergeCursor(new Cursor[] {
                matrixCursor,
                data
            });
        }
        return data;
    }
}
