/*
 * Requests a registration SMS code in the background for phoneNumber and ip. ret 0 sends message
 * 2, which VerificationHandler shows as the code-sent toast rather than as navigation. Any other
 * ret forwards err_code. A null reply, malformed JSON or a thrown exception sends 2000, which the
 * handler shows as the network error toast.
 */
package com.garberia.nutriscale.user;

import com.garberia.util.LogUtil;
import com.garberia.util.net.SoapClient;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/** 获取注册验证码请求。 */
final class RegisterSmsCodeTask implements Runnable {

    final VerificationActivity activity;
    private final String phoneNumber;
    private final String ip;

    RegisterSmsCodeTask(VerificationActivity activity, String phoneNumber, String ip) {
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
            result = SoapClient.callWebService("GetSMSVerifyCodeForRegister", properties);

            if (null != result) {
                JSONObject json = null;
                try {
                    json = new JSONObject(result);
                    // 标识请求处理结果
                    ret = json.getInt("ret");
                    // 逻辑错误码
                    err_code = json.getInt("err_code");
                    // Success sends 2 rather than 0 because VerificationHandler treats 0 as a
                    // verified code and opens SetKeyActivity.
                    if (ret == 0) {
                        // 短信发送成功
                        activity.sendMessage(2, null);
                    } else {
                        // 短信发送失败，错误码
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
            // The exception text is logged under the getVerifyCode tag before the stack trace is
            // printed.
            LogUtil.error("getVerifyCode", "e.getMessagexx():" + e.getMessage());
            e.printStackTrace();
            activity.sendMessage(2000, null);

        }
    }
}
