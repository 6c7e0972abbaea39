package com.dralatix.core.loader;

/**
 * Implementers may narrow the Object return type; ActiveRecordObjectLoader returns T.
 */
public interface ActiveRecordLoaderQuery<T> {

	/**
	 * Get the results of the requested query.
	 * @return the result of the query.
	 */
	public Object query();

}
