/*
 * Runs a background loop that sleeps one second and then posts message 7, for as long as the
 * activity's canResend flag stays true. VerificationHandler uses those ticks to step the resend
 * countdown.
 */
package com.garberia.nutriscale.user;

/**
 * 验证码倒计时，每秒通知页面一次。
 */
public final class CountdownRunnable implements Runnable {

    final VerificationActivity activity;

    public CountdownRunnable(VerificationActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        while (activity.canResend) {
            try {
                Thread.sleep(1000);
                activity.sendMessage(7, null);
            } catch (Exception e) {
            }
        }
    }
}
