/*
 * Runs when VerificationHandler posts it after a code passes. It starts SetKeyActivity with a
 * Bundle holding the verification page's IsRegistration flag, phone number, current IP and verify
 * code, then plays the slide-right transition. These extras keys must match the names
 * SetKeyActivity reads. The code is logged only as a mask, while the phone number and IP are
 * logged as they are.
 */
package com.garberia.nutriscale.user;

import android.content.Intent;
import android.os.Bundle;

import com.garberia.nutriscale.R;
import com.garberia.util.LogUtil;

/**
 * 跳转到设置密码页面。
 */
final class SetKeyNavigator implements Runnable {

    final VerificationHandler handler;

    SetKeyNavigator(VerificationHandler handler) {
        this.handler = handler;
    }

    @Override
    public void run() {
        Intent intent = new Intent();
        intent.setClass(handler.activity, SetKeyActivity.class);
        Bundle bundle = new Bundle();
        bundle.putBoolean("IsRegistration", handler.activity.isRegistration);
        bundle.putString("phonenum", handler.activity.phonenum);
        LogUtil.verbose("VerificationActivity",
                "phonenum::" + handler.activity.phonenum);
        bundle.putString("currentIP", handler.activity.currentIP);
        LogUtil.verbose("VerificationActivity",
                "currentIP::" + handler.activity.currentIP);
        bundle.putString("verifyCode", handler.activity.verifyCode);
        LogUtil.verbose("VerificationActivity",
                "verifyCode::******");
        intent.putExtras(bundle);
        handler.activity.startActivity(intent);
        handler.activity.overridePendingTransition(R.anim.slide_right_in,
                R.anim.slide_right_out);
    }
}
