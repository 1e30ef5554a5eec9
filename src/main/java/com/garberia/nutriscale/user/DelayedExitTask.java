package com.garberia.nutriscale.user;

import android.content.Intent;

import com.garberia.nutriscale.MainActivity;
import com.garberia.nutriscale.R;

final class DelayedExitTask implements Runnable {
    final ResultHandler this$1;

    DelayedExitTask(ResultHandler resultHandler) {
        this.this$1 = resultHandler;
    }

    @Override
    public final void run() {
        Intent IntentToMain;
        // Add mode and the login flow both open MainActivity and finish. Editing from anywhere
        // else returns result 1 to the caller instead.
        if (this.this$1.this$0.addMode) {
            IntentToMain = new Intent(this.this$1.this$0, MainActivity.class);
            this.this$1.this$0.startActivity(IntentToMain);
            this.this$1.this$0.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
            this.this$1.this$0.finish();
        } else if (!this.this$1.this$0.fromLogin) {
            this.this$1.this$0.setResult(1);
            this.this$1.this$0.finish();
        } else {
            IntentToMain = new Intent(this.this$1.this$0, MainActivity.class);
            this.this$1.this$0.startActivity(IntentToMain);
            this.this$1.this$0.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
            this.this$1.this$0.finish();
        }
    }
}
