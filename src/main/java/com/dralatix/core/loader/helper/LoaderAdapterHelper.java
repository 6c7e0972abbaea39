/*
 * Base for helpers that hold an adapter, set after construction, and push loaded data of type T
 * into it; the subclasses shown skip updates when no adapter is set.
 */
package com.dralatix.core.loader.helper;

import android.widget.BaseAdapter;

public abstract class LoaderAdapterHelper<A extends BaseAdapter, T> implements BaseLoaderHelper<T> {
	
	protected A mAdapter;
	
	public A getAdapter() {
		return mAdapter;
	}
	
	public void setAdapter(A adapter) {
		mAdapter = adapter;
	}
	
	public abstract void resetAdapter();
	
	public abstract void updateAdapterData(T cursor);

}
