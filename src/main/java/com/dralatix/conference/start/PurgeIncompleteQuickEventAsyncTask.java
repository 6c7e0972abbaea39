package com.dralatix.conference.start;

import android.content.Context;
import android.database.Cursor;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.dralatix.core.QPContext;
import com.dralatix.core.data.dao.MySnapEventDAO;
import com.dralatix.core.data.model.QPMySnapEvent;
import com.dralatix.core.tools.log.QL;
import com.dralatix.quickstart.configuration.QPMultiEventManager;
import com.dralatix.quickstart.configuration.QPMultiEventManagerImpl;
import com.dralatix.snap.MySnapEventsRemovalUtil;
import com.dralatix.snap.SnapFileManager;

import java.util.ArrayList;

/**
 * Removes the events of My Events whose download did not complete (no ready marker or no application.xml):
 * their files, their data and their My Events row.
 */
public class PurgeIncompleteQuickEventAsyncTask extends AsyncTask<Void, Void, Integer> {

    private final Context mContext;
    private final MySnapEventDAO mMySnapEventDAO;

    public PurgeIncompleteQuickEventAsyncTask(Context context, MySnapEventDAO mySnapEventDAO) {
        mContext = context.getApplicationContext();
        mMySnapEventDAO = mySnapEventDAO;
    }

    @Override
    protected Integer doInBackground(Void... params) {
        SnapFileManager snapFileManager = SnapFileManager.getInstance(mContext);
        QPMultiEventManager multiEventManager = QPMultiEventManagerImpl.getInstance();
        // Removing an event resets the current event: keep it unless it is the one removed
        String currentAppId = multiEventManager.getCurrentQuickEventId();
        boolean currentRemoved = false;
        int purged = 0;

        // The events of the listing read from its cursor: take their ids before anything closes it
        ArrayList<String> appIds = new ArrayList<String>();
        Cursor cursor = mMySnapEventDAO.getListingData();
        for (QPMySnapEvent mySnapEvent : mMySnapEventDAO.convertToList(cursor)) {
            appIds.add(mySnapEvent.getAppId());
        }
        cursor.close();

        for (String appId : appIds) {
            // an empty id would stand for the whole storage
            if (!TextUtils.isEmpty(appId) && !snapFileManager.isAvailable(new QPContext(appId))) {
                QPMySnapEvent mySnapEvent = mMySnapEventDAO.init(appId);
                try {
                    MySnapEventsRemovalUtil.getInstance().deleteContents(mContext, mySnapEvent);
                    mySnapEvent.delete(appId);
                    currentRemoved |= appId.equals(currentAppId);
                    purged++;
                    QL.with(this).i("Purged the incomplete event " + appId);
                } catch (Exception e) {
                    QL.with(this).e("Could not purge the incomplete event " + appId, e);
                }
                mySnapEvent.invalidate();
            }
        }

        if (purged > 0 && !currentRemoved) {
            multiEventManager.setCurrentQuickEventId(currentAppId);
        }
        return purged;
    }
}
