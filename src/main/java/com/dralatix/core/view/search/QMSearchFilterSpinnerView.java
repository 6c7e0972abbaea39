/*
 * A spinner for choosing a search filter, whose two-argument constructor (the one used by layout
 * inflation) supplies the action drop-down style attribute as its default style.
 */
package com.dralatix.core.view.search;

import android.content.Context;
import android.util.AttributeSet;

import com.dralatix.core.view.abs.IcsSpinner;
import com.dralatix.safety2015.R;

public class QMSearchFilterSpinnerView extends IcsSpinner {

	public QMSearchFilterSpinnerView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	public QMSearchFilterSpinnerView(Context context, AttributeSet attrs) {		
		super(context, attrs, R.attr.actionDropDownStyle);			
	}
}
