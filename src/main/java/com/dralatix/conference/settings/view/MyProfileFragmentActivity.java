/*
 * Sets up the basic fragment layout and puts the Settings component's main fragment, built from
 * this activity's intent extras, into its content area.
 */
package com.dralatix.conference.settings.view;

import android.os.Bundle;

import com.dralatix.qmactivity.QMActionBarFragmentActivity;
import com.dralatix.qmactivity.QMFragment;
import com.dralatix.safety2015.R;

/**
 * Hosts My Profile, the main fragment of the Settings component.
 */
public class MyProfileFragmentActivity extends QMActionBarFragmentActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.list_fragment_activity_basic);
        setupActivity();
        bindContents();
        styleViews();
    }

    @Override
    protected void styleViews() {
    }

    @Override
    protected void bindContents() {
        // The fragment receives the launching intent's extras. replace swaps out any fragment
        // already in R.id.content, so a fragment restored there is replaced by a new one.
        QMFragment frag = qpComponent.getMainFragment(getIntent().getExtras());
        getSupportFragmentManager().beginTransaction().replace(R.id.content, frag).commit();
    }

    @Override
    public boolean shouldReportAnalytics() {
        // Analytics are reported by the hosted fragment
        return false;
    }
}
