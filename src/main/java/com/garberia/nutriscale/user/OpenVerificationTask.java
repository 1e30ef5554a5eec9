/*
 * Opens VerificationActivity in registration mode for the phone number held by RegistActivity.
 * SmsCodeHandler posts this task once the SMS code request succeeds.
 */
package com.garberia.nutriscale.user;

import android.content.Intent;
import android.os.Bundle;

import com.garberia.nutriscale.R;

final class OpenVerificationTask implements Runnable {
    final SmsCodeHandler handler;

    OpenVerificationTask(SmsCodeHandler smsCodeHandler) {
        this.handler = smsCodeHandler;
    }

    @Override
    public final void run() {
        Intent intent = new Intent();
        intent.setClass(this.handler.activity, VerificationActivity.class);
        Bundle bundle = new Bundle();
        // The extras are keyed by string, so renaming a key here breaks the link with whatever
        // reads it.
        bundle.putBoolean("IsRegistration", true);
        bundle.putString("phonenum", this.handler.activity.phoneNumber);
        // currentIP is the value FetchIpTask stored.
        bundle.putString("currentIP", this.handler.activity.currentIP);
        intent.putExtras(bundle);
        // RegistActivity is not finished, so going back from verification returns to it.
        this.handler.activity.startActivity(intent);
        this.handler.activity.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
    }
}
