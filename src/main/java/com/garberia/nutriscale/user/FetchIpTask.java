package com.garberia.nutriscale.user;

import com.garberia.util.net.IpAddressFetcher;

final class FetchIpTask implements Runnable {
    final RegistActivity this$0;

    FetchIpTask(RegistActivity registActivity) {
        this.this$0 = registActivity;
    }

    @Override
    public final void run() {
        try {
            // On failure extraParam is left unchanged and the error is only printed.
            this.this$0.extraParam = IpAddressFetcher.resolveLoginIp(this.this$0.context);
            System.out.println("getIp currentIP=" + this.this$0.extraParam);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
