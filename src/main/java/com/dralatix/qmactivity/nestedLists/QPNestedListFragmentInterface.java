/*
 * Extends the list interface with what a two-level group browser needs: telling group data from
 * content data, mapping a numeric id to a group id, and loading and adapting group lists.
 */
package com.dralatix.qmactivity.nestedLists;

import android.content.Context;
import android.widget.BaseAdapter;

import com.dralatix.qmactivity.QPListFragmentInterface;

public interface QPNestedListFragmentInterface<A extends BaseAdapter, T> extends QPListFragmentInterface<A, T> {

    /**
     * Group id of the "all" entry. GroupRowCursorAdapter compares against the same literal to keep
     * this entry out of the shared section.
     */
    public static final String ALL_OBJECT_ID = "all";
    public static final long ALL_ID = -100L;
    boolean isGroup(T data);
    boolean isContent(T data);
    void setCurrentGroup(String qpId);
    String getGroupIdFrom(long id);
    T getGroupsListData(Context context, String currentGroupId);
    int getGroupsListRowLayout();
    A getGroupsListAdapter(Context context, T data);
    boolean needsAllButton();
}
