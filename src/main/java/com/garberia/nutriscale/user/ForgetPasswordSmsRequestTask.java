/*
 * Asks the server, in the background, to text a forgot-password verification code to phoneNumber,
 * tagged with the caller's ip. The JSON reply's ret field chooses the outcome, reported through
 * activity.sendMessage. ret 0 becomes message 0, which ForgetPasswordHandler reads as success. Any
 * other ret forwards err_code, which ForgetPasswordHandler turns into an error toast.
 */
package com.garberia.nutriscale.user;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import com.garberia.util.net.SoapClient;

/** 发送找回密码验证码请求。 */
final class ForgetPasswordSmsRequestTask implements Runnable {

    final ForgetPasswordActivity activity;
    private final String phoneNumber;
    private final String ip;

    ForgetPasswordSmsRequestTask(ForgetPasswordActivity activity, String phoneNumber, String ip) {
        this.activity = activity;
        this.phoneNumber = phoneNumber;
        this.ip = ip;
    }

    /**
     * Reports through activity.sendMessage: 0 on success and the server err_code on failure.
     */
    @Override
    public void run() {
        int ret;
        int err_code;
        String result = null;
        try {
            Map<String, Object> properties = new HashMap<String, Object>();
            properties.put("phoneNumber", phoneNumber);
            properties.put("ip", ip);
            // HashMap accepts null values, so a null phoneNumber or ip is handed to SoapClient as
            // it is.
            result = SoapClient.callWebService("GetSMSVerifyCodeForForgotPWD",
                    properties);
            if (null != result) {
                JSONObject json = null;
                try {
                    json = new JSONObject(result);
                    System.out.println("resultStr =" + result);
                    // 标识请求处理结果
                    ret = json.getInt("ret");
                    // 逻辑错误码
                    err_code = json.getInt("err_code");
                    // Both fields are read before this branch. A reply missing err_code therefore
                    // throws JSONException even when ret is 0, and is reported as 2000.
                    if (ret == 0) {
                        activity.sendMessage(0, null);
                    } else {
                        activity.sendMessage(err_code, null);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    activity.sendMessage(2000, null);
                }
            } else {
                // 2000 covers a null response, a malformed one and any other exception.
                activity.sendMessage(2000, null);
            }
        } catch (Exception e) {
            e.printStackTrace();
            activity.sendMessage(2000, null);
        }
    }
}
