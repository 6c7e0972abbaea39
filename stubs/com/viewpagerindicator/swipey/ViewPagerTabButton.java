/*
 * Stand-in for the swipey tab button of viewpagerindicator (not served): a plain TextView tab
 * that takes the event's style sheet for its colours.
 */
package com.viewpagerindicator.swipey;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.dralatix.qmstylesheet.QPStyleSheet;

public class ViewPagerTabButton extends TextView {

	public ViewPagerTabButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setStyle(QPStyleSheet styleSheet) {
		if (styleSheet != null) {
			setTextColor(styleSheet.getNavigationTextColor());
			setBackgroundColor(styleSheet.getNavigationBackgroundColor());
		}
	}
}
