/*
 * Hosts a component's main fragment on a basic list layout. onCreate sets the content view first
 * so that R.id.content exists, then runs setupActivity, bindContents and styleViews in that order.
 * Analytics reporting is left to the hosted fragment.
 */
package com.dralatix.conference.community.view;

import android.os.Bundle;

import com.dralatix.qmactivity.QMActionBarFragmentActivity;
import com.dralatix.qmactivity.QMFragment;
import com.dralatix.safety2015.R;

public class CommunityFragmentActivity extends QMActionBarFragmentActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.list_fragment_activity_basic);
        setupActivity();
        bindContents();
        styleViews();
    }

    @Override
    public boolean shouldReportAnalytics() {
        //Analytics already reported on first child fragment
        return false;
    }

    @Override
    protected void setupActivity() {
        super.setupActivity();

    }

    @Override
    protected void styleViews() {
    }

    @Override
    protected void bindContents() {
        // With a null bundle, the component builds the arguments itself, as
        // QPContactExchangeComponent.getMainFragment does.
        QMFragment frag = qpComponent.getMainFragment(null);
        getSupportFragmentManager().beginTransaction().add(R.id.content, frag).commit();
    }

}
