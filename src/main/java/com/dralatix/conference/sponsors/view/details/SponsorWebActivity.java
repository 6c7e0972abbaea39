/*
 * Pass-through screen that opens a sponsor's website in the device browser and then closes itself.
 * It loads the sponsor through the same component-supplied DAO as the detail screens, keyed by the
 * "ID" extra.
 */
package com.dralatix.conference.sponsors.view.details;

import android.os.Bundle;

import com.dralatix.conference.sponsors.QPSponsorsComponent;
import com.dralatix.conference.sponsors.dao.SponsorDAO;
import com.dralatix.conference.sponsors.model.QPSponsor;
import com.dralatix.qmactivity.QMWebActivity;
import com.dralatix.utility.ActivityUtility;

public class SponsorWebActivity extends QMWebActivity {
 
    protected QPSponsor mSponsor;
    protected SponsorDAO mSponsorDAO;
    protected QPSponsorsComponent qpSponsorsComponent;
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initializeDAOs();
        Bundle b = this.getIntent().getExtras(); 
        // Acts only when "ID" is present; otherwise finish is not called and the screen stays
        // open.
        if (b != null && b.containsKey("ID")) {
            long id = b.getLong("ID");
            mSponsor = mSponsorDAO.init(id);
            // open the sponsor website in the device browser
            ActivityUtility.openInDeviceBrowser(this, mSponsor.getUrl());
            // Finishing right after the browser launch keeps this screen off the back stack.
            finish();
        }
    }
    
    private void initializeDAOs() {
        qpSponsorsComponent = (QPSponsorsComponent) qpQuickEvent.getQPComponentsByName().get(QPSponsorsComponent.getComponentName());
        mSponsorDAO = qpSponsorsComponent.getSponsorDAO();
    }
    
}
