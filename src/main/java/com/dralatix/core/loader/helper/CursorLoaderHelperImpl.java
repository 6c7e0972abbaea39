/*
 * Swaps a Cursor into a cursor adapter with changeCursor, and reset swaps in null. Size comes from
 * the cursor itself, so getSize needs a non-null cursor.
 */
package com.dralatix.core.loader.helper;

import android.database.Cursor;

import com.dralatix.adapter.QMCursorAdapter;

public class CursorLoaderHelperImpl extends LoaderAdapterHelper<QMCursorAdapter, Cursor> {


	@Override
	public void resetAdapter() {
		if(mAdapter != null) {
			mAdapter.changeCursor(null);
		}
	}

	@Override
	public void updateAdapterData(Cursor cursor) {
		if(mAdapter != null) {
			mAdapter.changeCursor(cursor);
		}
	}

	@Override
	public int getSize(Cursor data) {
		return data.getCount();
	}

	
	
}
