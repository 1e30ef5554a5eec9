/*
 * Closes SelectCodeActivity on click without calling setResult, so the caller gets the default
 * cancelled result and no region.
 */
package com.garberia.nutriscale.user;

import android.view.View;

final class CloseClickListener implements View.OnClickListener {
    final SelectCodeActivity activity;

    CloseClickListener(SelectCodeActivity activity) {
        this.activity = activity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View v) {
        this.activity.finish();
    }
}
