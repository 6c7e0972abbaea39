/*
 * Lets exhibitors be browsed through nested groups before a flat list or detail screen is reached.
 * getMainFragment picks a nested list when group data exists and the "ID" argument is not ALL_ID.
 * getGroupsListData then supplies root groups with an All row on top, the subgroups of a group, or
 * that group's exhibitors when it has no subgroups. Clicking an exhibitor row opens a detail
 * intent, while clicking a group row reopens the main view titled with the group name. setup must
 * run first because it creates mGroupDAO, and groupIdForSearch carries the current group into the
 * search intent.
 */
package com.dralatix.conference.exhibitors.group;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.database.MergeCursor;
import android.os.Bundle;

import com.dralatix.adapter.QMCursorAdapter;
import com.dralatix.conference.exhibitors.QPExhibitorsComponent;
import com.dralatix.conference.exhibitors.group.adapter.ExhibitorGroupRowCursorAdapter;
import com.dralatix.conference.exhibitors.group.dao.ExhibitorGroupDAO;
import com.dralatix.conference.exhibitors.group.dao.ExhibitorGroupDAOImpl;
import com.dralatix.conference.exhibitors.group.model.QPExhibitorGroup;
import com.dralatix.conference.exhibitors.group.view.search.GroupedExhibitorSearchActivity;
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

public class QPGroupedExhibitorsComponent extends QPExhibitorsComponent implements QPNestedListFragmentInterface<QMCursorAdapter, Cursor>{

	/**
	 * An empty value means no group. It is set by setCurrentGroup, cleared when the All row is
	 * clicked, and sent as the "ID" extra of the search intent.
	 */
	protected String groupIdForSearch = "";
	protected ExhibitorGroupDAO mGroupDAO;
	
	public QPGroupedExhibitorsComponent(Context context, QPQuickEvent qpSnapEvent, ObjectGraph objectGraph) {
		super(context, qpSnapEvent, objectGraph);
	}
	
	@Override
	public void setup(Context context) {
		super.setup(context);
		// Every group query in this class goes through this DAO, so it stays null until setup
		// runs.
		mGroupDAO = new ExhibitorGroupDAOImpl(getQPQuickEvent().getQPContext(), getQPQuickEvent().getQPEventLocaleManager());
	}
	
	@Override
	public Intent getMainViewIntent(Context context){
		Intent intent = new Intent(context, QPFragmentActivity.class);
		intent.putExtra("component_id", getComponentId());
		intent.putExtra("snapEventAppId", getQPQuickEvent().getAppId());
		// The groups title is added only when groups exist; otherwise no activity_title extra is
		// put here.
		if (groupDataIsAvailable()) {
			String groupsTitle = localer.getString(L.componentExhibitorGroupsTitle, context.getString(R.string.componentExhibitorGroupsTitle));
			intent.putExtra("activity_title", groupsTitle);			
		}
		return intent;
	}
	
	@Override
	public QMFragment getMainFragment(Bundle args){
		if(args == null){
			args = new Bundle();
		}
		args.putString("component_id", getComponentId());
		args.putString("snapEventAppId", getQPQuickEvent().getAppId());
		QMFragment qmFragment;
		boolean group_all = false;
		// group_all stays false when no "ID" is given, so the first screen shows groups if any
		// exist. Only the All row's id forces the flat list.
		if (args.containsKey("ID")) {
			group_all = args.getLong("ID") == ALL_ID;	
		}
		if (groupDataIsAvailable() && ! group_all) {
			qmFragment = new QPNestedListFragment<>();
		}
		else {
			qmFragment = new QPListFragment<>();
		}
		qmFragment.setArguments(args);
		return qmFragment;
	}
	
	@Override
	public Intent getSearchIntent(Context context){
		Intent intent = new Intent(context, GroupedExhibitorSearchActivity.class);
		intent.putExtra("component_id", getComponentId());
		intent.putExtra("snapEventAppId", getQPQuickEvent().getAppId());
		intent.putExtra("ID", groupIdForSearch);
		
		return intent;
	}
	
	/**
	 * @param id group mID to query with (as string)
	 */
	@Override
	public void setCurrentGroup(String id){
		groupIdForSearch = id;
	}
	
	@Override
	public Intent getOnListItemClickedIntent(Context context, int position,	long id, Cursor cursor) {
		Bundle extras = new Bundle();
		extras.putLong("ID", id);
		Intent intent = null;
		// The list cursor can mix group rows and exhibitor rows; isContent picks out exhibitor
		// rows, which open the detail screen with their id.
		if (isContent(cursor)) {
			intent = getDetailIntent(context, null);
			intent.putExtras(extras);
		}
		else  {
			if (id == ALL_ID) {
				groupIdForSearch = "";	
			}
			intent = getMainViewIntent(context);
			// These extras are added after getMainViewIntent has run, so the group name replaces
			// any groups title it put under activity_title.
			setActivityTitleToGroupName(id, extras, context);
			intent.putExtras(extras);
		}
		return intent;
	}
	
	protected void setActivityTitleToGroupName(long id, Bundle bundle, Context context) {
		String groupTitle = "";
		// A real group's title is read and the group is then invalidated. The All row has no group
		// record, so it gets the localized exhibitors title, with the string resource as default.
		if (id != ALL_ID) {
			QPExhibitorGroup group = mGroupDAO.init(id);
			groupTitle = group.getTitle();
			group.invalidate();
		}
		else {
			groupTitle = localer.getString(L.componentExhibitorsTitle, context.getString(R.string.componentExhibitorsTitle));
		}
		bundle.putString("activity_title", groupTitle);
	}
	

	public ExhibitorGroupDAO getGroupDAO() {
		return mGroupDAO;
	}

	@Override
	public boolean isGroup(Cursor data) {
		return mGroupDAO.isValidData(data);
	}

	@Override
	public boolean isContent(Cursor data) {
		return getExhibitorDAO().isValidData(data);
	}

	@Override
	public QPListFragmentInterface getListFragmentInterface() {
		return this;
	}

	@Override
	public int getGroupsListRowLayout() {
		return R.layout.groups_row;
	}

	@Override
	public Cursor getGroupsListData(Context context, String groupId) {
		Cursor groups;
		if (TextUtility.isEmpty(groupId)) {
			groups = mGroupDAO.getRootLevelGroups();
			if (needsAllButton()) {
				groups = addAllButtonTo(context, groups);
			}
		}
		else {
			groups = mGroupDAO.getGroupsListWithin(groupId);
			// A group with no subgroups shows its exhibitors instead, which is why rows are
			// classified through isGroup and isContent.
			if (groups == null || groups.getCount() <= 0) {
				groups = mGroupDAO.getExhibitorsInGroup(groupId);				
			}			
		}
		return groups;
	}

	@Override
	public QMCursorAdapter getGroupsListAdapter(Context context, Cursor data) {
		QPStyleSheet stylesheet = getQPQuickEvent().getStyleSheet();
		return new ExhibitorGroupRowCursorAdapter(context, mGroupDAO, stylesheet, data,
				getGroupsListRowLayout(), true, getGroupsSectionHeaderTitle(context));
	}

	@Override
	// returns Groups mID for the long id of a group
	public String getGroupIdFrom(long id) {
		// Returns "" when init finds no group; a found group is invalidated after its id is read.
		QPExhibitorGroup group = mGroupDAO.init(id);
		String groupId = "";
		if (group != null) {
			groupId = group.getGroupId();
		}
		if (group != null) {
			group.invalidate();
		}
		return groupId;
	}

	@Override
	public boolean needsAllButton() {
		return true;
	}
	
	private Cursor addAllButtonTo(Context context, Cursor cursor) {		
		// just move on if empty
		if (cursor == null || cursor.getCount() <= 0) {
			return cursor;
		}
		// must add the All button 
		MatrixCursor matrix = new MatrixCursor(cursor.getColumnNames());
		matrix.addRow(new Object[]{
				ALL_ID,								//ID
				"all", 								// data_type
				getAllButtonTitle(context),			// Title
				"", 								// Description
				0,									// sortOrder
				1, 									// is root level
				1									// qmActive
		});
		Cursor mergeWithAllButton = new MergeCursor(new Cursor[]{matrix, cursor});
		return mergeWithAllButton;
	}
	
	public String getAllButtonTitle(Context context) {
		return getQPQuickEvent().getLocaler().getString(L.LABEL_ALL, context.getString(R.string.LABEL_ALL));
	}
	
	public String getGroupsSectionHeaderTitle(Context context) {
		return getQPQuickEvent().getLocaler().getString(L.LABEL_GROUPS, context.getString(R.string.LABEL_GROUPS));
	}
	
	public boolean groupDataIsAvailable() {
		// Each call runs the root-group query and closes it. Groups count as available only when
		// an "Exhibitor Groups" class mapping exists and at least one root group is returned.
		Cursor cursor = mGroupDAO.getRootLevelGroups();
		int count = cursor.getCount();
		cursor.close();
		return getQPQuickEvent().getClassMappings().get("Exhibitor Groups") != null && count > 0;
	}
}
