/*
 * An array helper whose reset does nothing, so each update appends to the existing adapter items.
 */
package com.dralatix.core.loader.helper;

public class ArrayLoaderNoDeleteHelperImpl<T> extends ArrayLoaderHelperImpl<T> {

	public ArrayLoaderNoDeleteHelperImpl() {
		super();
	}

	@Override
	public void resetAdapter() { }
	
}
