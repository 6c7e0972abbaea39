/*
 * Binds ArrayList results to an array adapter. Updating clears the adapter and then adds each item
 * in order. Size is read from the adapter's count, not from the list passed in, and is 0 when no
 * adapter is set.
 */
package com.dralatix.core.loader.helper;

import com.dralatix.adapter.QMArrayAdapter;

import java.util.ArrayList;

public class ArrayLoaderHelperImpl<T> extends LoaderAdapterHelper<QMArrayAdapter<T>,ArrayList<T>> {

	@SuppressWarnings("unchecked")
	@Override
	public void resetAdapter() {
		if(mAdapter != null) {
			mAdapter.invalidateContents();
			mAdapter.getList().clear();
		}
	}

	@SuppressWarnings("unchecked")
	@Override
	public void updateAdapterData(ArrayList<T> arrayContent) {
		if(mAdapter != null) {
			// This calls the overridable reset, so a subclass that skips clearing gets the items
			// appended to the old ones.
			resetAdapter();
			for(T dataItem : arrayContent){
				mAdapter.add(dataItem);
			}
		}
	}

	@SuppressWarnings("unchecked")
	@Override
	public int getSize(ArrayList<T> data) {
		int size = 0;
		if(mAdapter != null) {
			size = mAdapter.getCount();
		}
		return size;
	}

}
