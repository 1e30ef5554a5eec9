/*
 * Finishes MemberInfoActivity on click; no result is set and nothing is saved.
 */
package com.garberia.nutriscale.user;

import android.view.View;

final class FinishClickListener implements View.OnClickListener {
    final MemberInfoActivity activity;

    FinishClickListener(MemberInfoActivity activity) {
        this.activity = activity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View v) {
        this.activity.finish();
    }
}
