/*
 * Handles the verification page's messages on the main thread, reading msg.what as either success
 * or a code. Message 0 closes the loading dialog and posts SetKeyNavigator. Every other value also
 * closes the dialog, then either shows its mapped toast, steps the resend countdown for 7, or does
 * nothing if the code is not listed. The countdown shares countdownSeconds and btn_resend with the
 * activity, and CountdownRunnable feeds it one tick per second.
 */
package com.garberia.nutriscale.user;

import android.os.Handler;
import android.os.Message;

import com.garberia.nutriscale.R;
import com.garberia.util.dialog.LoadingDialog;

/**
 * 验证码页面消息处理器。
 * 负责分发验证码校验、倒计时、逻辑错误码提示。
 */
final class VerificationHandler extends Handler {

    final VerificationActivity activity;

    VerificationHandler(VerificationActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 0) {
            LoadingDialog.dismiss();
            post(new SetKeyNavigator(this));
        } else {
            int errorCode = msg.what;
            // The dismiss runs before the switch for every nonzero value, countdown ticks
            // included. Each tick therefore also closes any loading dialog showing at that moment.
            LoadingDialog.dismiss();
            switch (errorCode) {
                case 1:
                    VerificationActivity.showToast(activity, R.string.verify_result_retry);
                    break;
                case 2:
                    VerificationActivity.showToast(activity, R.string.verify_sms_sent);
                    break;
                case 6:
                    VerificationActivity.showToast(activity, R.string.verify_request_timeout);
                    break;
                case 7:
                    // 发送验证码倒计时
                    if (activity.countdownSeconds == 60) {
                        // On the first tick, with the count at 60, the button is disabled and made
                        // unfocusable so it cannot be tapped during the countdown.
                        activity.btn_resend.setFocusable(false);
                        activity.btn_resend.setEnabled(false);
                        activity.btn_resend.setFocusableInTouchMode(false);
                        activity.btn_resend.requestFocus();
                        activity.btn_resend.requestFocusFromTouch();
                    }
                    // For example, with the count at 60 the label reads 重发验证码60秒 and the count
                    // drops to 59. Ten ticks later the label reads 50. The tick that shows 0
                    // leaves the count at -1 and calls clearResendFlag.
                    if (activity.countdownSeconds >= 0 && activity.countdownSeconds <= 60) {
                        activity.btn_resend
                                .setTextColor(activity.getResources().getColor(
                                        R.color.white));
                        activity.btn_resend.setText("重发验证码" + activity.countdownSeconds + "秒");
                    } else if (activity.countdownSeconds < 0) {
                        // This branch runs only on a tick that arrives with the count already
                        // below zero. It restores focus, the plain label and the enabled state.
                        activity.btn_resend.setFocusable(true);
                        activity.btn_resend.setFocusableInTouchMode(true);
                        activity.btn_resend.requestFocus();
                        activity.btn_resend.requestFocusFromTouch();
                        activity.btn_resend
                                .setTextColor(activity.getResources().getColor(
                                        R.color.white));
                        activity.btn_resend.setText("重发验证码");
                        activity.btn_resend.setEnabled(true);
                    }

                    // The decrement comes after the display, so the label shows the value before
                    // it is lowered.
                    activity.countdownSeconds--;
                    if (activity.countdownSeconds < 0) {
                        VerificationActivity.clearResendFlag(activity);
                    }
                    break;
                // Codes from 25 on are server err_code values forwarded by the verification tasks.
                // 2000 is the tasks' own code for a null reply, bad JSON or an exception.
                case 25:
                    VerificationActivity.showToast(activity, R.string.verify_code_wrong);
                    break;
                case 31:
                    VerificationActivity.showToast(activity, R.string.verify_code_expired);
                    break;
                case 2000:
                    VerificationActivity.showToast(activity, R.string.network_comm_error);
                    break;
                case 10017:
                    VerificationActivity.showToast(activity, R.string.verify_phone_registered);
                    break;
                case 10020:
                    VerificationActivity.showToast(activity, R.string.verify_phone_not_registered);
                    break;
                case 10021:
                    VerificationActivity.showToast(activity, R.string.verify_sms_limit);
                    break;
                case 10023:
                    VerificationActivity.showToast(activity, R.string.verify_too_often);
                    break;
            }
        }

    }
}
