/*
 * Checks a registration SMS code in the background by sending phoneNumber and the int verifyCode
 * to the server. ret 0 sends message 0, on which VerificationHandler closes the loading dialog and
 * posts SetKeyNavigator. Other ret values forward err_code; in the handler's table, 25 shows the
 * wrong-code toast and 31 the expired one. A null reply, malformed JSON or any thrown exception
 * sends 2000.
 */
package com.garberia.nutriscale.user;

import android.util.Log;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import com.garberia.util.net.SoapClient;

/** 验证注册验证码请求。 */
final class RegisterVerifyCodeTask implements Runnable {

    final VerificationActivity activity;
    private final String phoneNumber;
    private final int verifyCode;

    RegisterVerifyCodeTask(VerificationActivity activity, String phoneNumber, int verifyCode) {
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
            properties.put("verifyCode", verifyCode);
            // This calls CheckSMSVerifyCodeForRegister, unlike the forgot-password check, but
            // sends the same property names.
            result = SoapClient.callWebService("CheckSMSVerifyCodeForRegister", properties);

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
                Log.d("test", "返回值为空");
                activity.sendMessage(2000, null);
            }
        } catch (Exception e) {
            e.printStackTrace();
            activity.sendMessage(2000, null);

        }
    }
}
