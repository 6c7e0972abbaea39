/*
 * Spinner that accepts the IcsAdapterView listener type. setOnItemSelectedListener wraps that
 * listener in a platform AdapterView listener and forwards each callback, passing this spinner as
 * the parent. The constructors only pass through to Spinner.
 */
package com.dralatix.core.view.abs;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Spinner;
import android.widget.SpinnerAdapter;

/**
 * A spinner (android's Spinner) that tells an IcsAdapterView.OnItemSelectedListener of the selected item.
 */
public class IcsSpinner extends Spinner implements IcsAdapterView<SpinnerAdapter> {

	public IcsSpinner(Context context) {
		super(context);
	}

	public IcsSpinner(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public IcsSpinner(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * Overloads rather than overrides the platform setter. The platform listener registered here
	 * replaces any listener set before it.
	 */
	public void setOnItemSelectedListener(final IcsAdapterView.OnItemSelectedListener listener) {
		super.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				// The platform parent is dropped in favour of IcsSpinner.this, so the listener
				// receives the IcsAdapterView type.
				listener.onItemSelected(IcsSpinner.this, view, position, id);
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
				listener.onNothingSelected(IcsSpinner.this);
			}
		});
	}
}
