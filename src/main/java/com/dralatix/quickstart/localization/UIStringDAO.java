/*
 * Abstract data-access base for UiStrings rows, adding a lookup from a string key to its stored
 * value.
 */
package com.dralatix.quickstart.localization;

import com.dralatix.core.QPContext;
import com.dralatix.core.data.QPBaseDAO;
import com.dralatix.quickstart.configuration.QPLocaleAccessor;

public abstract class UIStringDAO extends QPBaseDAO<QPUiString> {

	public UIStringDAO(QPContext qpContext, QPLocaleAccessor qpLocaleAccessor) {
		super(qpContext, qpLocaleAccessor);
	}
	
	public abstract String getValue(String stringKey);

}
