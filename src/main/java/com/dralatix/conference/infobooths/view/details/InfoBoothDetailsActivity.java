/*
 * Hosts the info booth details fragment, passing the launching intent's extras to it as fragment
 * arguments. If there are no extras, it only logs a warning and adds no fragment.
 */
package com.dralatix.conference.infobooths.view.details;

import android.content.Intent;
import android.os.Bundle;

import com.dralatix.core.tools.log.QL;
import com.dralatix.qmactivity.QMFragment;
import com.dralatix.qmactivity.QMWebActivity;
import com.dralatix.safety2015.R;

public class InfoBoothDetailsActivity extends QMWebActivity {

    @Override
    protected void bindContents() {
        Intent launchingIntent = getIntent();
        Bundle bundle = launchingIntent.getExtras();
        if (bundle != null) {
            QMFragment frag = InfoBoothDetailsWebFragment.newInstance(bundle);
            // The fragment goes into the R.id.content container, and its arguments are expected to
            // carry the booth's "ID".
            getSupportFragmentManager().beginTransaction().add(R.id.content, frag).commit();
        } else {
            QL.with(this).w("WebView no bundle was supplied to the Infobooth WebActivity");
        }
    }

    @Override
    protected boolean shouldRequestActionBarDeterminateProgressBar() {
        return true;
    }
}
