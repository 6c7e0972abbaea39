/*
 * Resolves UI text by key. A developer flag can make every lookup return the key itself. Otherwise
 * the value is read from the UiStrings table through UIStringDAOImpl, and the caller's default is
 * used when nothing is found. The varargs overloads resolve first and then fill placeholders with
 * MessageFormat.
 */
package com.dralatix.quickstart.localization;

import android.text.TextUtils;

import com.dralatix.application.QMApplication;
import com.dralatix.core.QPContext;
import com.dralatix.core.tools.log.QL;
import com.dralatix.quickstart.configuration.QPLocaleAccessor;
import com.dralatix.quickstart.configuration.QPMultiEventManagerImpl;
import com.dralatix.quickstart.configuration.QPQuickEvent;
import com.dralatix.utility.QMSharedPreferenceUtility;

import java.text.MessageFormat;

import net.sqlcipher.database.SQLiteException;

public class LocalerCore extends BaseLocaler {

	private UIStringDAO uiStringDAO;
	/**
	 * Static, so the flag is shared by all instances; null means it has not yet been read from
	 * shared preferences.
	 */
	private static Boolean SHOW_LOCALE_KEY_IND;
	private QPQuickEvent qpEvent;

	public LocalerCore(QPContext qpContext, QPLocaleAccessor qpLocaleAccessor) {
		super(qpContext);

		uiStringDAO = new UIStringDAOImpl(qpContext, qpLocaleAccessor);
		// Falls back to the container event when no snap event matches the context's app id.
		qpEvent = QPMultiEventManagerImpl.getInstance().getSnapEventByAppId(qpContext.getAppId());
		if(qpEvent == null){
			qpEvent = QPMultiEventManagerImpl.getInstance().getContainerQuickEvent();
		}
	}
	
	@Override
	public void setLocaleKeyIndicator(boolean showLocaleKey) {
		// Replaces the stored preference for every instance until it is set again.
		SHOW_LOCALE_KEY_IND = showLocaleKey;
	}

	@Override
	public String getString(L localizedKey, String defaultString) {
		return getString(localizedKey.name(), defaultString);
	}

	/**
	 * Text without "{" is returned as is, so plain strings skip MessageFormat parsing; for example
	 * "Page {0} of {1}" with args "2" and "5" gives "Page 2 of 5".
	 */
	private String format(String s, String[] args) {
		if(!s.equals("") && s.contains("{")){
			return MessageFormat.format(s, (Object[]) args);
		} else {
			return s;
		}
	}

	@Override
	public String getString(L localizedKey, String defaultString, String... args) {
		String s = getString(localizedKey, defaultString);
		// Null or empty resolved text yields "" instead of being formatted.
		if (TextUtils.isEmpty(s)) {
			return "";
		} else {
			return format(s, args);
		}
	}

	@Override
	public String getString(String localizedKey, String defaultString, String... args) {
		String s = getString(localizedKey, defaultString);
		if (TextUtils.isEmpty(s)) {
			return "";
		} else {
			return format(s, args);
		}
	}

	@Override
	public String getString(String localizedKey, String defaultString) {
		//resolve which string to use
		String string = defaultString;
		// The preference is read once, on the first lookup, and only if setLocaleKeyIndicator has
		// not already set the flag.
		if (SHOW_LOCALE_KEY_IND == null) {
			SHOW_LOCALE_KEY_IND = new Boolean(
                    QMSharedPreferenceUtility.getBooleanSharedPreferences(
                            QMApplication.context, "settingDev_showLocaleKey",
                            false));
		}
		// A null or empty key skips both branches and returns defaultString unchanged.
		if (SHOW_LOCALE_KEY_IND && !TextUtils.isEmpty(localizedKey)) {
			string = localizedKey.toString();
		} else if(!TextUtils.isEmpty(localizedKey)) {
			String pulledStringFromDB = "";
			try {
					pulledStringFromDB = uiStringDAO.getValue(localizedKey);
			} catch (SQLiteException e) {
				
			}
			if(!TextUtils.isEmpty(pulledStringFromDB)) {
				string = pulledStringFromDB;
				QL.with(this).key(QL.LOG_KEY.Localization).i("i18n String from DB = [" + localizedKey + "][" + string + "]");
			} else {
				string = defaultString;
				QL.with(this).key(QL.LOG_KEY.Localization).i("i18n String from local = [" + localizedKey + "][" + string + "]");
			}
        }

		return string;
	}

}
