/*
 * Abstract Localer base that keeps the QPContext supplied to each localer.
 */
package com.dralatix.quickstart.localization;

import com.dralatix.core.QPContext;

public abstract class BaseLocaler implements Localer {

	private QPContext qpContext;

	public BaseLocaler(QPContext qpContext) {
		
		this.qpContext = qpContext;
	}

}
