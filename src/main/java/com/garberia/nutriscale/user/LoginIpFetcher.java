package com.garberia.nutriscale.user;

import com.garberia.util.net.IpAddressFetcher;

/** 后台获取当前登录IP。 */
final class LoginIpFetcher implements Runnable {

    final UserLoginActivity activity;

    LoginIpFetcher(UserLoginActivity activity) {
        this.activity = activity;
    }

    /**
     * On any failure, currentIP keeps its previous value and the exception is only printed.
     */
    @Override
    public final void run() {
        try {
            activity.currentIP = IpAddressFetcher.resolveLoginIp(activity.context);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
