package com.dralatix.core.view.listview.sticky;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;

/**
 * A list adapter that also supplies section headers. Items for which getHeaderId returns equal
 * values belong to the same header. getHeaderView builds the header view for the item at a given
 * position.
 */
public interface StickyListHeadersAdapter extends ListAdapter {

	/**
	 * Get a View that displays the header data at the specified position in the data set.
	 *
	 * @param position The position of the header within the adapter's data set.
	 * @param convertView The old view to reuse, if possible. Note: You should check that this view is
	 * non-null and of an appropriate type before using. If it is not possible to convert this view
	 * to display the correct data, this method can create a new view.
	 * @param parent The parent that this view will eventually be attached to.
	 * @return A View corresponding to the header at the specified position.
	 */
	public View getHeaderView(int position, View convertView, ViewGroup parent);

	
	/**
	 * Return a long that identifies the header for which the item at the given position is part of.
	 *
	 * @param position Adapter position to query
     *
	 * @return A long identifier of the header this item is part of.
	 */
	public long getHeaderId(int position);

}
