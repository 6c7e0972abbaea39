/*
 * Component for the live polling feature, which is reachable only as a separate web activity.
 * setup creates the live poll DAO from the event's context and locale manager;
 * isComponentEnabledForEvent and getLivePollDAO rely on that call having run. getDetailIntent
 * packs the component id, a localized title and the event app id into an intent for the web
 * activity. The fragment, main-view and search entry points log a warning and return null. The
 * base URL, login path and poll path are read from the component's configured fields.
 */
package com.dralatix.conference.joinin;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;

import com.dralatix.conference.joinin.dao.LivePollDAO;
import com.dralatix.conference.joinin.dao.LivePollDAOImpl;
import com.dralatix.conference.joinin.view.QPJoinInWebActivity;
import com.dralatix.core.database.QPObject;
import com.dralatix.core.tools.log.QL;
import com.dralatix.qmactivity.QMFragment;
import com.dralatix.quickstart.configuration.QMCallback;
import com.dralatix.quickstart.configuration.QPComponent;
import com.dralatix.quickstart.configuration.QPQuickEvent;
import com.dralatix.quickstart.localization.L;
import com.dralatix.safety2015.R;

import dagger.ObjectGraph;

public class QPJoinInComponent extends QPComponent{

    private LivePollDAO mLivePollDAO;

    /**
     * Keys into getFields() for the three getters below.
     */
    public static final String LUMI_BASE_URL = "baseUrl";
    public static final String LUMI_LOGIN_PATH = "loginPath";
    public static final String LUMI_POLL_PATH = "pollPath";

    public QPJoinInComponent(Context context, QPQuickEvent qpSnapEvent, ObjectGraph appObjectGraph) {
        super(context, qpSnapEvent, appObjectGraph);
    }

    public static String getComponentName() {
        return "Join In";
    }

    @Override
    public void setup(Context context) {

        // Replaces any DAO set earlier through setLivePollDAO.
        mLivePollDAO = new LivePollDAOImpl(getQPQuickEvent().getQPContext(), getQPQuickEvent().getQPEventLocaleManager());
    }


    @Override
    public void onPostSetup(Context context) {
        super.onPostSetup(context);
    }

    @Override
    public void tearDown() { }

    @Override
    public void refresh() { }

    @Override
    public void refresh(QMCallback callback) {

    }

    @Override
    public Intent getDetailIntent(Context context, QPObject obj) {
        Intent i = new Intent(context, QPJoinInWebActivity.class);
        i.putExtra("component_id",getComponentId());
        // The title comes from the localizer, with the bundled string resource as the fallback.
        i.putExtra("activity_title",
                localer.getString(L.LABEL_LUMI_JOININ_TITLE,context.getString(R.string.LABEL_LUMI_JOININ_TITLE)));
        i.putExtra("snapEventAppId",getQPQuickEvent().getAppId());
        return i;
    }

    @Override
    public QMFragment getDetailFragment(Context context, QPObject obj) {
        QL.with(this).w("Detail fragment for Lumi is currently unsupported. Please use getDetailIntent() instead");
        // Callers must handle null here; of the entry points, only getDetailIntent yields
        // something usable.
        return null;
    }

    @Override
    public Intent getMainViewIntent(Context context) {
        QL.with(this).w("Detail fragment for Lumi is currently unsupported. Please use getDetailIntent() instead");
        return null;
    }

    @Override
    public QMFragment getMainFragment(Bundle args) {
        QL.with(this).w("Detail fragment for Lumi is currently unsupported. Please use getDetailIntent() instead");
        return null;
    }

    @Override
    public Intent getSearchIntent(Context context) {
        QL.with(this).w("Detail fragment for Lumi is currently unsupported. Please use getDetailIntent() instead");
        return null;
    }

    public String getLumiBaseUrl() { return getFields().get(LUMI_BASE_URL);}
    public String getLumiLoginPath() { return getFields().get(LUMI_LOGIN_PATH);}
    public String getLumiPollPath() { return getFields().get(LUMI_POLL_PATH);}

    /**
     * Enabled means the DAO returned at least one live poll row for the given app id; an empty
     * cursor gives false.
     */
    public boolean isComponentEnabledForEvent(String appId) {
        Cursor c = mLivePollDAO.getLivePollForEvent(appId);
        if (c.getCount()==0) {
            return false;
        }
        return true;
    }

    public LivePollDAO getLivePollDAO() {
        return mLivePollDAO;
    }

    /**
     * Swaps the DAO. setup assigns a new one, so a value set before setup does not survive it.
     */
    protected void setLivePollDAO(LivePollDAO lpDAO) {
        this.mLivePollDAO = lpDAO;
    }
}
