/*
 * Hosts a single LandmarkLinksListFragment inside the generic fragment layout and forwards the
 * launching intent's extras to it as the fragment's arguments.
 */
package com.dralatix.conference.sessionmapping.view;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.dralatix.qmactivity.QMActionBarFragmentActivity;
import com.dralatix.safety2015.R;

public class LandmarkLinksFragmentActivity extends QMActionBarFragmentActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.generic_fragment);
        setupActivity();
        bindContents();
        styleViews();
    }

    @Override
    protected void bindContents() {
        FragmentManager fManager = getSupportFragmentManager();
        FragmentTransaction fTransaction = fManager.beginTransaction();
        // The fragment takes the landmark id from the activeRecordObjectID extra in these
        // arguments.
        LandmarkLinksListFragment mListFragment = LandmarkLinksListFragment.newInstance(getIntent()
                .getExtras());
        fTransaction.add(R.id.genericListFragment, mListFragment);
        // savedInstanceState is not consulted, so each onCreate call adds a fresh fragment to
        // genericListFragment.
        fTransaction.commit();
    }

    @Override
    protected void styleViews() {
    }
}
