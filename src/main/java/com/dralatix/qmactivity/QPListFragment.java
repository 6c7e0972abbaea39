/*
 * Shows a loader-backed list whose data, adapter, row layout, title, header, menus and item clicks
 * all come from a QPListFragmentInterface that the component supplies in onCreate. The loader
 * calls getLoaderContents to fetch the data, which is cached in mData. onLoaderFinish then
 * installs the loader helper's adapter and the item click listener. Every menu and click callback
 * passes the cached mData back to the interface, so those callbacks see the most recently loaded
 * data, or null before the first load. onCreate must run before the other overrides, because most
 * of them use the interface without a null check.
 */
package com.dralatix.qmactivity;

import android.content.Intent;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import com.dralatix.core.loader.helper.LoaderAdapterHelper;
import com.dralatix.core.tools.log.QL;
import com.dralatix.quickstart.configuration.QPComponent;

@SuppressWarnings({"NullableProblems", "unchecked"})
public class QPListFragment<A extends BaseAdapter, T> extends QMListLoaderFragment<A, T> {

    // Delegate for all list behaviour. onCreate throws when it cannot be obtained, so the other
    // callbacks can rely on it.
    protected QPListFragmentInterface<A, T> mQPListFragmentInterface;
    // Result of the latest getLoaderContents call, handed to every interface callback; null until
    // the first load.
    protected T mData;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            // A component whose interface has another type makes this cast throw
            // ClassCastException. The exception is logged, the field stays null, and the check
            // below turns that into an IllegalArgumentException.
            mQPListFragmentInterface = (QPListFragmentInterface<A, T>)qpComponent.getListFragmentInterface();
        }catch (Exception e){
            QL.with(this).e("Exception during oncreate()", e);
        }
        if(mQPListFragmentInterface==null){
            throw new IllegalArgumentException(QPListFragmentInterface.class.getSimpleName()+" must be provided by the "+QPComponent.class.getSimpleName());
        }
        // Runs after the interface is set, so providesOptionsMenu asks the interface instead of
        // falling back to the superclass.
        setHasOptionsMenu(providesOptionsMenu());
    }

    @Override
    protected boolean providesOptionsMenu(){
        // The superclass default applies only while the interface is still unset, for example when
        // this is called before onCreate.
        return mQPListFragmentInterface != null ? mQPListFragmentInterface.providesOptionsMenu() : super.providesOptionsMenu();
    }

    @Override
    protected void setupBaseListFragment() {
        super.setupBaseListFragment();
        // The list view is registered only when the interface asks for it; without this,
        // long-pressing a row opens no context menu from this fragment.
        if(mQPListFragmentInterface.getRegisterForContextMenu()){
            registerForContextMenu(mListView);
        }
    }

    @Override
    public T getLoaderContents() {
        // The loaded data is cached here so the later click and menu callbacks pass the same
        // object back to the interface.
        mData = mQPListFragmentInterface.getListData(mContext);
        return mData;
    }

    @Override
    protected void onLoaderFinish(T data) {
        // Uses the adapter held by the loader helper. The title and header message are read again
        // from the interface each time a load finishes.
        setListAdapter(mLoaderHelper.getAdapter(), mQPListFragmentInterface.getListBackgroundResource(), mQPListFragmentInterface.getListTitle(mContext), mQPListFragmentInterface.getListHeaderMessage(mContext));
        mListView.setOnItemClickListener(getOnItemClickListener());
    }

    @Override
    protected int getRowLayout() {
        return mQPListFragmentInterface.getListRowLayout();
    }

    @Override
    protected A createListAdapter(T data) {
        return mQPListFragmentInterface.getListAdapter(mContext, data);
    }

    @Override
    protected void styleViews() {
    }

    @Override
    protected LoaderAdapterHelper<A, T> getLoaderHelper() {
        return mQPListFragmentInterface.getLoaderHelper();
    }

    @Override
    protected AdapterView.OnItemClickListener getOnItemClickListener() {
        return new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // When the interface returns null, no activity is started for the click.
                Intent intent  = mQPListFragmentInterface.getOnListItemClickedIntent(mContext, position, id, mData);
                if(intent != null) {
                    startActivity(intent);
                }
            }
        };
    }

    @Override
    public boolean onContextItemSelected(MenuItem item)
    {
        boolean isSelected = mQPListFragmentInterface.getOnContextItemSelected(mContext, item, mData);
        // The list is refreshed on the UI thread after every context action, whether or not the
        // interface handled it, so any change the action made is reloaded.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                refresh();
            }
        });
        return isSelected;
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo)
    {
        // Only the list view's own context menu is forwarded to the interface; menus for other
        // views are left as they are.
        if (v.getId() == mListView.getId()) {
            mQPListFragmentInterface.getOnCreateContextMenu(mContext, menu, v, menuInfo, mData);
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        mQPListFragmentInterface.getOnCreateOptionsMenu(menu, inflater, mData);
        // The title is updated after the interface has added its items.
        updateOptionsMenuTitle(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        return mQPListFragmentInterface.getOnOptionsItemSelected(mContext, item, mData);
    }

    @Override
    public boolean shouldReportAnalytics() {
        return true;
    }
}
