/*
 * Turns the delegated list into a two-level browser. The same fragment shows either groups or the
 * contents of one group, depending on what QPNestedListFragmentInterface returns for
 * currentGroupId. The group id comes from an "ID" argument that the interface translates, and
 * stays empty when no argument is given. The loaded data decides which adapter and row layout are
 * used, and the search menu item is hidden while groups are shown or nothing has loaded yet.
 */
package com.dralatix.qmactivity.nestedLists;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.BaseAdapter;

import com.dralatix.core.tools.log.QL;
import com.dralatix.qmactivity.QMFragmentInterface;
import com.dralatix.qmactivity.QPListFragment;
import com.dralatix.quickstart.configuration.QPComponent;
import com.dralatix.safety2015.R;

@SuppressWarnings("unchecked")
public class QPNestedListFragment<A extends BaseAdapter, T> extends QPListFragment<A, T> {

    protected QPNestedListFragmentInterface<A, T> mQPNestedListFragmentInterface;
    /**
     * Stays an empty string when no "ID" argument was passed, and is handed as-is to
     * getGroupsListData.
     */
    protected String currentGroupId = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The parent onCreate already throws unless a list interface exists; the lines below reuse
        // that same object instead of asking the component again.
        super.onCreate(savedInstanceState);
        try {
            // If the component supplies only a plain list interface, the cast throws, the
            // exception is logged, and the null check below raises IllegalArgumentException.
            mQPNestedListFragmentInterface = (QPNestedListFragmentInterface<A, T>) mQPListFragmentInterface;
        }catch (Exception e){
            QL.with(this).e("Exception during oncreate()", e);
        }
        if(mQPNestedListFragmentInterface ==null){
            throw new IllegalArgumentException(QPNestedListFragmentInterface.class.getSimpleName()+" must be provided by the "+QPComponent.class.getSimpleName());
        }
        setHasOptionsMenu(providesOptionsMenu());

        Bundle b = getArguments();
        // The interface learns the current group here, before any load reads currentGroupId.
        if(b != null && b.containsKey("ID")){
            long id = b.getLong("ID");
            currentGroupId = mQPNestedListFragmentInterface.getGroupIdFrom(id);
            mQPNestedListFragmentInterface.setCurrentGroup(currentGroupId);
        }
    }

    @Override
    protected A createListAdapter(T data) {
        // isContent decides: any data that is not content, including groups, gets the groups
        // adapter.
        return mQPNestedListFragmentInterface.isContent(data) ? mQPNestedListFragmentInterface.getListAdapter(mContext, data) : mQPNestedListFragmentInterface.getGroupsListAdapter(mContext, data);
    }

    @Override
    public T getLoaderContents() {
        // Replaces the parent's getListData, so both groups and content come from
        // getGroupsListData for the current group.
        mData = mQPNestedListFragmentInterface.getGroupsListData(mContext, currentGroupId);
        return mData;
    }

    @Override
    protected int getRowLayout() {
           // Groups use the groups row layout and everything else uses the plain row layout. mData
           // is null before the first load, and the interface decides what isGroup returns for
           // null.
           return mQPNestedListFragmentInterface.isGroup(mData) ? mQPNestedListFragmentInterface.getGroupsListRowLayout() : mQPNestedListFragmentInterface.isContent(mData) ? mQPNestedListFragmentInterface.getListRowLayout() : mQPNestedListFragmentInterface.getListRowLayout();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        MenuItem searchItem = menu.findItem(R.id.search);
        // Search is offered only once content has loaded. Before the first load, or while groups
        // are shown, the item is hidden.
        if(searchItem!=null && (mData==null || mQPNestedListFragmentInterface.isGroup(mData))){
            searchItem.setVisible(false);
        }
    }

    protected void setQMFragmentInterface(QMFragmentInterface tQmListFragmentInterface){
        this.mQMFragmentInterface = tQmListFragmentInterface;
    }

    protected void setData(T data){
        mData = data;
    }

    /**
     * Sets both fields so the parent's callbacks and this class use the same interface object.
     */
    protected void setListFragmentInterface(QPNestedListFragmentInterface<A, T> listFInterface) {
        mQPNestedListFragmentInterface = listFInterface;
        mQPListFragmentInterface = mQPNestedListFragmentInterface;
    }
}
