package com.dralatix.qmactivity;

import android.support.v4.app.Fragment;

/**
 * A pager adapter that keeps the fragments it has created.
 */
public interface QMFragmentPagerAdapter {

	public Fragment getFragmentAtPosition(int position);

	public void clearContents();

}
