/*
 * Asks the server, on a background thread, to send a registration SMS code to the phone number,
 * passing the client IP along. The outcome goes to RegistActivity.sendResult: 0 on success, the
 * server's err_code on a refusal, and 2000 for a null reply, unreadable JSON or any other
 * exception.
 */
package com.garberia.nutriscale.user;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

import com.garberia.util.net.SoapClient;

final class SendSmsCodeTask implements Runnable {
    /**
     * Both values are fixed at construction, so later edits to the phone field do not change a
     * request already running.
     */
    private final String ip;
    private final String phoneNumber;
    final RegistActivity activity;

    SendSmsCodeTask(RegistActivity registActivity, String phoneNumber, String ip) {
        this.activity = registActivity;
        this.phoneNumber = phoneNumber;
        this.ip = ip;
    }

    @Override
    public final void run() {
        try {
            HashMap pmap = new HashMap<>();
            pmap.put("phoneNumber", this.phoneNumber);
            pmap.put("ip", this.ip);
            String resultStr = SoapClient.callWebService("GetSMSVerifyCodeForRegister2", pmap);
            if (resultStr != null) {
                try {
                    JSONObject jsonObject = new JSONObject(resultStr);
                    System.out.println("resultStr =" + resultStr);
                    // getInt throws if ret is missing, which is caught below and reported as 2000.
                    int ret = jsonObject.getInt("ret");
                    // A failure without err_code is reported as 2000.
                    int errcode = jsonObject.optInt("err_code", 2000);
                    if (ret == 0) {
                        RegistActivity.sendResult(this.activity, 0);
                        return;
                    } else {
                        RegistActivity.sendResult(this.activity, errcode);
                        return;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    RegistActivity.sendResult(this.activity, 2000);
                    return;
                }
            }
            // This line is reached only when the reply is null, because every non-null path
            // returns above.
            RegistActivity.sendResult(this.activity, 2000);
        } catch (Exception e2) {
            e2.printStackTrace();
            RegistActivity.sendResult(this.activity, 2000);
        }
    }
}
