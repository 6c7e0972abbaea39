/*
 * Checked exception for data-mapper failures; its four constructors pass a message, a cause, both
 * or neither straight to Exception, so a lower-level error can be wrapped.
 */
package com.dralatix.core.database;

public class QPDataMapperException extends Exception {
	
	private static final long serialVersionUID = -1305233534054765602L;

	public QPDataMapperException(final String detailMessage,
			final Throwable throwable) {
		super(detailMessage, throwable);
	}
	
	public QPDataMapperException(final String detailMessage) {
		super(detailMessage);
	}
	
	public QPDataMapperException(final Throwable throwable) {
		super(throwable);
	}
	
	public QPDataMapperException() {
		super();
	}
	
}
