/*
 * Defines everything the generic list fragment asks of a component: the data to load, the adapter,
 * row layout, background, title and header, context and options menu handling, and the intent to
 * start when a row is clicked. The fragment passes its last loaded data to each menu and click
 * method.
 */
package com.dralatix.qmactivity;

import android.content.Context;
import android.content.Intent;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.BaseAdapter;

import com.dralatix.core.loader.helper.LoaderAdapterHelper;

public interface QPListFragmentInterface<A extends BaseAdapter, T> {

    T getListData(Context context);

    String getListHeaderMessage(Context context);

    int getListRowLayout();

    A getListAdapter(Context context, T data);

    int getListBackgroundResource();

    String getListTitle(Context context);

    /**
     * The return value becomes the fragment's onContextItemSelected result; the fragment refreshes
     * the list either way.
     */
    boolean getOnContextItemSelected(Context context, MenuItem item, T data);

    void getOnCreateContextMenu(Context context, ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo, T data);

    void getOnCreateOptionsMenu(Menu menu, MenuInflater inflater, T data);

    boolean getOnOptionsItemSelected(Context context, MenuItem item, T data);

    LoaderAdapterHelper<A, T> getLoaderHelper();

    boolean getRegisterForContextMenu();

    /**
     * May return null, in which case the fragment starts nothing for that click.
     */
    Intent getOnListItemClickedIntent(Context context, int position, long id, T data);

    boolean providesOptionsMenu();
}
