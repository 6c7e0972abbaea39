/*
 * Lists the child components of qpComponent and opens the one the user taps. getLoaderContents
 * supplies the list, createListAdapter wraps it in CommunityRowArrayAdapter rows, and
 * onLoaderFinish installs the helper's adapter and the click listener. If the tapped component
 * needs a login and no user is logged in, the log-on screen opens first and the row position
 * travels with it. When that screen returns RESULT_OK with the position, the same component is
 * launched again.
 */
package com.dralatix.conference.community.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.dralatix.adapter.QMArrayAdapter;
import com.dralatix.conference.community.adapter.CommunityRowArrayAdapter;
import com.dralatix.core.loader.helper.ArrayLoaderNoDeleteHelperImpl;
import com.dralatix.core.loader.helper.LoaderAdapterHelper;
import com.dralatix.qmactivity.QMListLoaderFragment;
import com.dralatix.quickstart.configuration.QPComponent;
import com.dralatix.safety2015.R;

import java.util.ArrayList;

public class CommunityListFragment extends
        QMListLoaderFragment<QMArrayAdapter<QPComponent>,
                ArrayList<QPComponent>> {

    /**
     * The same code is used for both the log-on screen and the normal launch. A result is only
     * acted on when its extras carry the saved row position.
     */
    public static final int INTENT_INITIAL_LOGIN_REQUEST_CODE = 10914;

    /**
     * A null args becomes an empty Bundle, so setArguments always receives a non-null bundle.
     */
    public static CommunityListFragment newInstance(Bundle args) {
        Bundle arguments = args;
        if (arguments == null) {
            arguments = new Bundle();
        }
        CommunityListFragment frag = new CommunityListFragment();
        frag.setArguments(arguments);
        return frag;
    }


    @Override
    protected int getFragmentLayout() {
        return R.layout.list_view;
    }

    @Override
    protected int getRowLayout() {
        return R.layout.generic_row;
    }

    @Override
    protected void bindListViewContents(int layoutType) {
    }

    @Override
    protected AdapterView.OnItemClickListener getOnItemClickListener() {
        return new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                launchComponent(position);
            }

        };
    }

    @Override
    protected void styleViews() {
    }


    private void launchComponent(int position) {
        // position indexes the same list that getLoaderContents returns, so row order and list
        // order must stay the same.
        QPComponent selectedQPComponent = qpComponent.getComponentListItems().get(position);
        Bundle bundle = new Bundle();

        if (selectedQPComponent.isLoginRequired() && !qpQuickEvent.getQPUserManager().getUserLoggedIn()) {
            bundle.putInt("genericListListItemPositionToRelaunch", position);
            Intent intent = qpQuickEvent.getQPUserManager().getLogOnView();
            // putExtras merges this bundle into the log-on intent's extras, so component_id is
            // written back with the value the intent already held.
            bundle.putBoolean("com.dralatix.applicationstart.launchSetting", true);
            bundle.putString("component_id", intent.getStringExtra("component_id"));
            intent.putExtras(bundle);
            startActivityForResult(intent, INTENT_INITIAL_LOGIN_REQUEST_CODE);
        } else {
            bundle.putInt("list_item_index", position);
            Intent intent = selectedQPComponent.getMainViewIntent(mContext);
            intent.putExtras(bundle);
            // The normal launch also uses the login request code, but onActivityResult only
            // relaunches when the result carries the saved position.
            startActivityForResult(intent, INTENT_INITIAL_LOGIN_REQUEST_CODE);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == INTENT_INITIAL_LOGIN_REQUEST_CODE) {
            if (resultCode == Activity.RESULT_OK && data != null) {

                Bundle bundle = data.getExtras();
                if (bundle != null) {
                    // Example: tapping row 2 while logged out saves 2. A RESULT_OK result whose
                    // extras hold 2 calls launchComponent(2), which checks the login state again
                    // before opening the component.
                    if (bundle.containsKey("genericListListItemPositionToRelaunch")) {
                        int listItemIndex = bundle.getInt("genericListListItemPositionToRelaunch");
                        launchComponent(listItemIndex);
                    }
                }
            }
        } else {
            // Results for any other request code go to the parent fragment.
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public boolean shouldReportAnalytics() {
        return true;
    }

    @Override
    protected String getAnalyticsViewKey() {
        return "listing:primary";
    }

    @Override
    protected LoaderAdapterHelper<QMArrayAdapter<QPComponent>, ArrayList<QPComponent>> getLoaderHelper() {
        return new ArrayLoaderNoDeleteHelperImpl<>();
    }

    @Override
    protected void onLoaderFinish(ArrayList<QPComponent> data) {
        // The adapter is taken from mLoaderHelper, not built from data, and the click listener is
        // set again each time a load finishes.
        setListAdapter(mLoaderHelper.getAdapter());
        mListView.setOnItemClickListener(getOnItemClickListener());
    }

    @Override
    protected QMArrayAdapter<QPComponent> createListAdapter(ArrayList<QPComponent> data) {
        return new CommunityRowArrayAdapter(mContext, qpQuickEvent, getRowLayout(), data);
    }

    @Override
    public ArrayList<QPComponent> getLoaderContents() {
        return qpComponent.getComponentListItems();
    }
}
