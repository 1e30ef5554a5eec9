/*
 * Requests a fresh forgot-password SMS code from the verification page, for phoneNumber and ip.
 * Success sends no message, so the page gets no confirmation. Only a nonzero ret, which forwards
 * err_code, reaches the activity, and so does a null reply or a thrown exception, either of which
 * sends 2000.
 */
package com.garberia.nutriscale.user;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import com.garberia.util.net.SoapClient;

/** 请求找回密码验证码，只在失败时通知页面。 */
final class ForgotPwdSmsRequestTask implements Runnable {

    final VerificationActivity activity;
    private final String phoneNumber;
    private final String ip;

    ForgotPwdSmsRequestTask(VerificationActivity activity, String phoneNumber, String ip) {
        this.activity = activity;
        this.phoneNumber = phoneNumber;
        this.ip = ip;
    }

    @Override
    public final void run() {
        int ret;
        int err_code;
        String result = null;
        try {
            Map<String, Object> properties = new HashMap<String, Object>();
            properties.put("phoneNumber", phoneNumber);
            properties.put("ip", ip);
            result = SoapClient.callWebService("GetSMSVerifyCodeForForgotPWD",
                    properties);
            if (null != result) {
                JSONObject json = null;
                try {
                    json = new JSONObject(result);
                    // 标识请求处理结果
                    ret = json.getInt("ret");
                    // 逻辑错误码
                    err_code = json.getInt("err_code");
                    // A reply that parses but lacks ret or err_code lands in the catch below. That
                    // catch only prints the trace, so the activity hears nothing.
                    if (ret != 0) {
                        activity.sendMessage(err_code, null);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                activity.sendMessage(2000, null);
            }
        } catch (Exception e) {
            e.printStackTrace();
            activity.sendMessage(2000, null);
        }
    }
}
