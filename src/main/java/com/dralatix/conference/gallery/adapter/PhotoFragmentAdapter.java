/*
 * Feeds a pager of photo fragments, where each position maps to the photo at the same index in the
 * given list and only that photo's object id reaches the fragment. The page count comes from
 * numItems, not from the list size, so numItems must not exceed the list size or getItem fails for
 * the extra positions.
 */
package com.dralatix.conference.gallery.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.dralatix.conference.gallery.model.QPPhoto;
import com.dralatix.conference.gallery.view.details.PhotoFragment;

import java.util.ArrayList;

public class PhotoFragmentAdapter extends FragmentStatePagerAdapter {

	private int NUM_ITEMS = 0;
	private ArrayList<QPPhoto> mPhotos;

	public PhotoFragmentAdapter(FragmentManager fm, int numItems, ArrayList<QPPhoto> qPhotos) {
		super(fm);
		NUM_ITEMS = numItems;
		mPhotos = qPhotos;
	}

	@Override
	public int getCount() {
		return NUM_ITEMS;
	}

	@Override
	public Fragment getItem(int position) {

		QPPhoto qPhoto = mPhotos.get(position);
		PhotoFragment fragment = PhotoFragment.newInstance(qPhoto.getObjectId());
		return fragment;
	}
}
