package com.garberia.nutriscale.user;

import android.content.Intent;
import android.os.Bundle;

import com.garberia.nutriscale.R;

final class OpenVerificationTask implements Runnable {
    final SmsCodeHandler this$1;

    OpenVerificationTask(SmsCodeHandler smsCodeHandler) {
        this.this$1 = smsCodeHandler;
    }

    @Override
    public final void run() {
        Intent intent = new Intent();
        intent.setClass(this.this$1.this$0, VerificationActivity.class);
        Bundle bundle = new Bundle();
        // IsRegistration true sends VerificationActivity into the registration flow.
        bundle.putBoolean("IsRegistration", true);
        bundle.putString("phonenum", this.this$1.this$0.phoneNumber);
        // extraParam is the value FetchIpTask stored, passed on under currentIP.
        bundle.putString("currentIP", this.this$1.this$0.extraParam);
        intent.putExtras(bundle);
        this.this$1.this$0.startActivity(intent);
        this.this$1.this$0.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
    }
}
