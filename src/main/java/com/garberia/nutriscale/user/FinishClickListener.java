package com.garberia.nutriscale.user;

import android.view.View;

final class FinishClickListener implements View.OnClickListener {
    final MemberInfoActivity this$0;

    FinishClickListener(MemberInfoActivity this$0) {
        this.this$0 = this$0;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View v) {
        // Closes the activity directly, with no save or network call on this path.
        this.this$0.finish();
    }
}
