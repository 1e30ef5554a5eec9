/*
 * Closes the activity when the title-bar back button is tapped; ToDateDetailslistActivity attaches
 * it to that button in initData.
 */
package com.garberia.nutriscale.home.todatedetailsactivity;

import android.view.View;
import android.view.View.OnClickListener;

final class FinishClickListener implements OnClickListener {
    final ToDateDetailslistActivity activity;

    FinishClickListener(final ToDateDetailslistActivity toDateDetailslistActivity) {
        activity = toDateDetailslistActivity;
    }

    @Override
    public final void onClick(final View v) {
        activity.finish();
    }
}
