/*
 * Keeps one timestamp per app id and locale pair in shared preferences, through the preference
 * utility, to mark that a new database vintage is ready to swap in. Marking writes the timestamp,
 * unmarking removes it, and availability only asks whether the key exists. So a marked value of 0
 * still counts as available, while reading an unmarked pair also returns 0. All four operations
 * build the same key, so they always act on the same entry.
 */
package com.dralatix.core.database;

import android.content.Context;

import com.dralatix.core.data.QPDBContext;
import com.dralatix.utility.QPSharedPreferenceUtility;
import com.dralatix.utility.QPSharedPreferenceUtilityCore;

public class QPSwapDatabaseIndicatorCore implements QPSwapDatabaseIndicator {

    private Context mContext;
    private QPSharedPreferenceUtility spUtility;

    public QPSwapDatabaseIndicatorCore(Context context) {
        mContext = context;
        spUtility = new QPSharedPreferenceUtilityCore(context);
    }

    @Override
    public long getSwapDBNewVintageTimestamp(QPDBContext dbContext) {
        return spUtility.getLongSharedPreferences(dbContext,
                getMarkSwapDBVintageTimeSharedPreferenceKey(dbContext), 0l);
    }

    @Override
    public void markSwapDBNewVintageTimestamp(QPDBContext dbContext, long vintageTimestamp) {
        spUtility.putLongSharedPreferences(dbContext,
                getMarkSwapDBVintageTimeSharedPreferenceKey(dbContext),
                vintageTimestamp);
    }

    @Override
    public boolean isSwapDBAvailable(QPDBContext dbContext) {
        return spUtility.containsKey(dbContext,
                getMarkSwapDBVintageTimeSharedPreferenceKey(dbContext));
    }

    @Override
    public void unmarkSwapDBNewVintageTimestamp(QPDBContext dbContext) {
        spUtility.removeKey(dbContext, getMarkSwapDBVintageTimeSharedPreferenceKey(dbContext));
    }

    private String getMarkSwapDBVintageTimeSharedPreferenceKey(QPDBContext dbContext) {
        // For appId "a1" and locale "en" this yields "dbSwapNewVintagTime__a1_en"; keep the
        // spelling so entries already stored are still found.
        return "dbSwapNewVintagTime__" + dbContext.getAppId() + "_" + dbContext.getLocale();
    }

}
