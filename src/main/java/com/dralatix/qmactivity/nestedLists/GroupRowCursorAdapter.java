/*
 * Cursor adapter for a list of groups. Each row shows the title of the group that the DAO builds
 * from the current cursor row, styled from the style sheet, with an optional separator. It also
 * works out section header data for each position. Every titled group except the "all" entry falls
 * under one shared section named groupsSectionHeader, while the "all" entry and untitled groups
 * get section id 0 and empty header text.
 */
package com.dralatix.qmactivity.nestedLists;

import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;
import android.view.View;
import android.widget.Filterable;
import android.widget.TextView;

import com.dralatix.adapter.QMCursorAdapter;
import com.dralatix.core.data.QPBaseDAO;
import com.dralatix.core.database.QPGroupObject;
import com.dralatix.qmstylesheet.QPStyleSheet;
import com.dralatix.safety2015.R;
import com.dralatix.utility.TextUtility;

public class GroupRowCursorAdapter<D extends QPBaseDAO<T>, T extends QPGroupObject> extends QMCursorAdapter implements Filterable {
    
    /**
     * Builds group objects from cursor rows, both for binding and for the header lookups by
     * position.
     */
    protected D groupDAO;
    protected String groupsSectionHeader;
    
    /**
     * Holds the title view of the most recently bound row; styleContents styles whichever view
     * this points to.
     */
    protected TextView textView;

    protected View separator;

    public GroupRowCursorAdapter(Context context, D quickEventGroupDAO, QPStyleSheet styleSheet, Cursor c, int resourceLayout, boolean allowItemClick, String groupsSectionHeader) {
        super(context, styleSheet, c, resourceLayout, true, allowItemClick);
        groupDAO = quickEventGroupDAO;
        this.groupsSectionHeader = groupsSectionHeader;
    }
    
    @Override
    protected void styleContents(){
        TextUtility.setTextStyle(textView, styleSheet.getAttendeeTitleTextSize(), styleSheet.getPrimaryColor(), styleSheet.getSansSerifLightTypeface());
    }

    @Override
    protected void bindContents(View v, Context context, Cursor c) {
        // The DAO turns the cursor's current row into a group object.
        T group = groupDAO.init(c);
        
        textView = (TextView) getItemFromView(v,R.id.groupRowTitle);
        textView.setText(group.getTitle());
        separator = getItemFromView(v, R.id.viewSeparator);
        // Row layouts without a viewSeparator view are allowed; in that case the separator is not
        // styled.
        if(separator != null){
            styleSeparator();
        }
    }

    public long getHeaderId(int position) {
        T group = groupDAO.init(getCursor(), position);
        String groupTitle = group.getTitle();
        String groupId = group.getGroupId();
        // For a group titled "Staff" with id "12", this returns groupsSectionHeader.hashCode(), so
        // all such rows share one section. The "all" entry, or a group with an empty title,
        // returns 0.
        if(!TextUtils.isEmpty(groupTitle) && !"all".equals(groupId))
            return groupsSectionHeader.hashCode();
        else
            return 0;
    }

    protected String getHeaderViewText(int position) {
        T group = groupDAO.init(getCursor(), position);
        String groupTitle = group.getTitle();
        String groupId = group.getGroupId();
        // Uses the same test as getHeaderId, so rows that share a header id also share this text.
        if(!TextUtils.isEmpty(groupTitle) && !"all".equals(groupId))
            return groupsSectionHeader;
        else
            return "";
    }
    
    public D getGroupDAO() {
        return groupDAO;
    }
    
    public String getGroupsSectionHeader() {
        return groupsSectionHeader;
    }

    
    protected View getItemFromView(View v, int id) {
        return v.findViewById(id);
    }

    /**
     * Resolves the colour through the separator's own context, so it relies on bindContents having
     * just set separator.
     */
    protected void styleSeparator(){
        int viewSeparatorColor = styleSheet.getSeparatorColor(separator.getContext());
        TextUtility.setTextBackgroundColor(separator, viewSeparatorColor);
    }
}
