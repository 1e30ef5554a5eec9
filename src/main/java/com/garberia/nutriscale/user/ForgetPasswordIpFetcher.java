package com.garberia.nutriscale.user;

import com.garberia.util.net.IpAddressFetcher;

/** 后台获取忘记密码页面的当前IP。 */
final class ForgetPasswordIpFetcher implements Runnable {

    final ForgetPasswordActivity activity;

    ForgetPasswordIpFetcher(ForgetPasswordActivity activity) {
        this.activity = activity;
    }

    /**
     * Writes the resolved IP into currentIP, which VerificationNavigator forwards as
     * currentIP. On failure, the field keeps its previous value.
     */
    @Override
    public void run() {
        try {
            activity.currentIP = IpAddressFetcher.resolveLoginIp(activity.context);
            System.out.println("getIp currentIP=" + activity.currentIP);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
