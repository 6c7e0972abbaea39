/*
 * Reports a result's size; the loader skips reloading only when this size is positive.
 */
package com.dralatix.core.loader.helper;

public interface BaseLoaderHelper<T> {
	
	public int getSize(T data);
	
}
