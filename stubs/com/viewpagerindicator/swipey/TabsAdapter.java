/*
 * Stand-in for the swipey tab strip of viewpagerindicator (not served): the adapter that gives a tab's view.
 */
package com.viewpagerindicator.swipey;

import android.view.View;

public interface TabsAdapter {

	View getView(int position);
}
