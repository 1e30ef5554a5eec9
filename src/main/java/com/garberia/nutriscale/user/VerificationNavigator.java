/*
 * Runs when ForgetPasswordHandler posts it after the forgot-password SMS request succeeds. It
 * opens VerificationActivity with Flag set to 1, plus the phone number, country code, current IP
 * and IsRegistration false, then plays the slide-right transition.
 */
package com.garberia.nutriscale.user;

import android.content.Intent;
import android.util.Log;

import com.garberia.nutriscale.R;
import com.garberia.util.LogUtil;

/**
 * 跳转到验证码页面。
 */
final class VerificationNavigator implements Runnable {

    final ForgetPasswordHandler handler;

    VerificationNavigator(ForgetPasswordHandler handler) {
        this.handler = handler;
    }

    @Override
    public void run() {
        Log.v("UserFindPWDActivity::initHandler",
                "UserFindPWDActivity —>UserVerifyActivity");
        Intent intent = new Intent(handler.activity.context, VerificationActivity.class);
        intent.putExtra("Flag", 1);
        intent.putExtra("phonenum", handler.activity.phoneNumber);
        intent.putExtra("Code", handler.activity.countryCode);
        // currentIP holds the IP stored by ForgetPasswordIpFetcher.
        intent.putExtra("currentIP", handler.activity.currentIP);
        intent.putExtra("IsRegistration", false);// 是否是注册操作，true为注册
        // overridePendingTransition has to follow startActivity so that the animation applies to
        // this switch.
        handler.activity.startActivity(intent);

        LogUtil.verbose(
                "ForgetPasswordActivity —>ForgetPasswordActivity",
                "phoneString=" + handler.activity.phoneNumber);
        handler.activity.overridePendingTransition(R.anim.slide_right_in, R.anim.slide_right_out);
    }
}
