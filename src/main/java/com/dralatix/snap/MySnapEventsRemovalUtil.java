/*
 * Tears down one event that has been downloaded to the device. deleteContents drives the work.
 * From the event's app id it builds a database context with that event's selected locale, or an
 * empty locale when there is no locale manager. It then unregisters push and stores the app id
 * under "appIDToBeUnregistered". Next it closes the event's databases, clears its locale and
 * removes its root folder. Last, it logs the user out and marks the encrypted database as deleted.
 * getInstance lazily creates one shared instance.
 */
package com.dralatix.snap;

import android.content.Context;
import android.text.TextUtils;

import com.dralatix.application.QMApplication;
import com.dralatix.conference.core.user.QPUserManagerCore;
import com.dralatix.conference.core.user.QPUserManagerInterface;
import com.dralatix.core.QPContext;
import com.dralatix.core.data.QPDBContext;
import com.dralatix.core.data.model.QPMySnapEvent;
import com.dralatix.core.database.QPDatabaseEncryptionHelper;
import com.dralatix.core.database.QPDatabaseManager;
import com.dralatix.core.database.QPDatabaseManagerImpl;
import com.dralatix.core.tools.file.QPFileManager;
import com.dralatix.core.tools.file.QPFileManagerCore;
import com.dralatix.core.tools.log.QL;
import com.dralatix.quickstart.configuration.QPLocaleAccessor;
import com.dralatix.quickstart.configuration.QPLocaleManager;
import com.dralatix.quickstart.configuration.QPMultiEventManagerImpl;

import java.io.File;

public class MySnapEventsRemovalUtil {

	private static MySnapEventsRemovalUtil instance;

	private MySnapEventsRemovalUtil() {
	}

	public static MySnapEventsRemovalUtil getInstance() {
		if (instance == null) {
			instance = new MySnapEventsRemovalUtil();
		}
		return instance;
	}

    /**
     * The databases are closed using the currently selected locale before that locale is blanked,
     * because the context is built from it. The current snap event is reset even when appId is
     * empty or has no locale manager.
     */
    private final void clearEventInfo(Context context, String appId){
        if(!TextUtils.isEmpty(appId)){
            QPLocaleManager localeManager = QPMultiEventManagerImpl.getInstance().getQPEventLocaleManager(appId);
            if(localeManager != null){
                QPDBContext dbContext = new QPDBContext(appId, localeManager.getSelectedLocale());
                QPDatabaseManager dbManager = QPDatabaseManagerImpl.getInstance(context);
                dbManager.closeDBsForContext(dbContext);
                localeManager.setSelectedLocale("");
            }
        }
		QPMultiEventManagerImpl.getInstance().resetCurrentSnapEvent();
    }

    public void deleteContents(Context context, QPMySnapEvent mySnapEvent) {
        String appId = mySnapEvent.getAppId();
        QPLocaleAccessor qpLocaleAccessor = QPMultiEventManagerImpl
                .getInstance()
                .getQPEventLocaleManager(appId);
        // The locale string is captured here, before clearEventInfo blanks it, so the later logout
        // and encryption marking still address the locale the event was using.
        QPDBContext dbContext = new QPDBContext(appId,
                qpLocaleAccessor != null ? qpLocaleAccessor.getSelectedLocale() : "");

        MySnapEventPushUtil.getInstance().unregisterForPush(mySnapEvent);
        QPMultiEventManagerImpl.getInstance().getQPSharedPreferenceUtility()
				.putStringSharedPreferences(null, "appIDToBeUnregistered", appId);

        // Databases are closed before the event's folder is removed.
        clearEventInfo(context, appId);
        deleteFileContents(context, appId);

		// Log out the user of this event
		QPUserManagerInterface qpUserManager = new QPUserManagerCore(dbContext);
		qpUserManager.logOut();
		QPDatabaseEncryptionHelper.markDatabaseEncryptDeletedForEvent(
				QMApplication.context, dbContext);
	}

    private void deleteFileContents(Context context, String appId){
        QPFileManager qpFileManager = new QPFileManagerCore(context);
        QPContext qpContext = new QPContext(appId);
        try {
            qpFileManager.removeFile(qpContext, QPFileManager.LOCAL_STORAGE_FOLDER_TYPE.AppRoot, null);
        } catch(Exception e){
            File eventDirectory = qpFileManager.getFile(qpContext, QPFileManager.LOCAL_STORAGE_FOLDER_TYPE.AppRoot, null);
            QL.with(this).e("Could not delete at "+eventDirectory.getAbsolutePath(), e);
        }
    }
}
