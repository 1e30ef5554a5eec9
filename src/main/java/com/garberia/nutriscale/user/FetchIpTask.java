package com.garberia.nutriscale.user;

import com.garberia.util.net.IpAddressFetcher;

final class FetchIpTask implements Runnable {
    final RegistActivity activity;

    FetchIpTask(RegistActivity registActivity) {
        this.activity = registActivity;
    }

    @Override
    public final void run() {
        try {
            // On failure currentIP is left unchanged and the error is only printed.
            this.activity.currentIP = IpAddressFetcher.resolveLoginIp(this.activity.context);
            System.out.println("getIp currentIP=" + this.activity.currentIP);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
