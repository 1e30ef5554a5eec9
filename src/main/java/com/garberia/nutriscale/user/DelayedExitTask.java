/*
 * Leaves MemberInfoActivity after a successful save. In add mode, or when the screen was opened
 * from login, it starts MainActivity with a slide animation and finishes. Otherwise it finishes
 * with result code 1 and returns to the previous screen.
 */
package com.garberia.nutriscale.user;

import android.content.Intent;

import com.garberia.nutriscale.MainActivity;
import com.garberia.nutriscale.R;

final class DelayedExitTask implements Runnable {
    /**
     * ResultHandler posts this task 1500 ms after the save-success toast.
     */
    final ResultHandler handler;

    DelayedExitTask(ResultHandler resultHandler) {
        this.handler = resultHandler;
    }

    @Override
    public final void run() {
        Intent IntentToMain;
        if (this.handler.activity.addMode) {
            IntentToMain = new Intent(this.handler.activity, MainActivity.class);
            this.handler.activity.startActivity(IntentToMain);
            this.handler.activity.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
            this.handler.activity.finish();
        } else if (!this.handler.activity.fromLogin) {
            this.handler.activity.setResult(1);
            this.handler.activity.finish();
        } else {
            IntentToMain = new Intent(this.handler.activity, MainActivity.class);
            this.handler.activity.startActivity(IntentToMain);
            this.handler.activity.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
            this.handler.activity.finish();
        }
    }
}
