package com.dralatix.core.view.abs;

import android.view.View;
import android.widget.Adapter;

/**
 * A view whose items come from an adapter, with the listener told when one of its items is selected.
 */
public interface IcsAdapterView<T extends Adapter> {

	/**
	 * Told when an item of the view is selected, or when the selection disappears.
	 */
	public interface OnItemSelectedListener {

		void onItemSelected(IcsAdapterView<?> parent, View view, int position, long id);

		void onNothingSelected(IcsAdapterView<?> parent);
	}

	T getAdapter();

	Object getItemAtPosition(int position);
}
