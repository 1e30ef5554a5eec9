/*
 * Checks a forgot-password SMS code in the background by sending phoneNumber and the int code to
 * the server and reporting through activity.sendMessage. ret 0 becomes message 0, which
 * VerificationHandler turns into a move to SetKeyActivity. Any other ret forwards err_code; the
 * handler toasts codes such as 25 or 31. A null reply, malformed JSON or any thrown exception
 * becomes 2000.
 */
package com.garberia.nutriscale.user;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import com.garberia.util.net.SoapClient;

/** 验证找回密码验证码请求。 */
final class ForgotVerifyCodeTask implements Runnable {

    final VerificationActivity activity;
    private final String phoneNumber;
    private final int verifyCode;

    ForgotVerifyCodeTask(VerificationActivity activity, String phoneNumber, int verifyCode) {
        this.activity = activity;
        this.phoneNumber = phoneNumber;
        this.verifyCode = verifyCode;
    }

    @Override
    public final void run() {
        int ret;
        int err_code;
        String result = null;
        try {
            Map<String, Object> properties = new HashMap<String, Object>();
            properties.put("phoneNumber", phoneNumber);
            // verifyCode is sent as an Integer rather than text, so any leading zeros are already
            // gone. For example, 0123 arrives as 123.
            properties.put("verifyCode", verifyCode);
            result = SoapClient.callWebService("CheckSMSVerifyCodeForForgotPWD", properties);

            if (null != result) {
                JSONObject json = null;
                try {
                    json = new JSONObject(result);
                    // 标识请求处理结果
                    ret = json.getInt("ret");
                    // 逻辑错误码
                    err_code = json.getInt("err_code");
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
                activity.sendMessage(2000, null);
            }
        } catch (Exception e) {
            e.printStackTrace();
            activity.sendMessage(2000, null);

        }

    }
}
