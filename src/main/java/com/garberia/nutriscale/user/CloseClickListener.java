package com.garberia.nutriscale.user;

import android.view.View;

final class CloseClickListener implements View.OnClickListener {
    final SelectCodeActivity this$0;

    CloseClickListener(SelectCodeActivity this$0) {
        this.this$0 = this$0;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View v) {
        // Finishes without calling setResult on this path.
        this.this$0.finish();
    }
}
