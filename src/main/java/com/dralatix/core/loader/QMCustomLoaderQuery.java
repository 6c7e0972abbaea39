/*
 * Produces the loader's result; a thrown exception becomes a null result.
 */
package com.dralatix.core.loader;

public interface QMCustomLoaderQuery<T> {

	public T getLoaderContents();

}
