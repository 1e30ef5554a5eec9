/*
 * Worker-thread task that registers a phone number through the RegisterByPhone SOAP call, sending
 * the password, the numeric verification code, the client IP and a fixed appId. On ret 0 it stores
 * the returned clientKey and id, together with the phone number, in preferences and in the
 * activity's appConfig, then reports 0. Otherwise it reports the server's err_code, or 2000 when
 * the reply is null or malformed or an exception is thrown. Results reach the UI only through
 * SetKeyActivity.sendResult.
 */
package com.garberia.nutriscale.user;

import android.content.Context;
import android.content.SharedPreferences;

import com.garberia.util.LogUtil;
import com.garberia.util.net.SoapClient;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

final class RegisterByPhoneTask implements Runnable {
	final SetKeyActivity activity;
	private final String phoneNumber;
	private final String password;
	private final int verifyCode;
	private final String ip;

	RegisterByPhoneTask(SetKeyActivity activity, String phoneNumber, String password, int verifyCode, String ip) {
		this.activity = activity;
		this.phoneNumber = phoneNumber;
		this.password = password;
		this.verifyCode = verifyCode;
		this.ip = ip;
	}

	@Override
	public final void run() {
		try {
			Map<String, Object> properties = new HashMap<String, Object>();
			properties.put("phoneNumber", phoneNumber);
			properties.put("password", password);
			properties.put("verifyCode", verifyCode);
			properties.put("ip", ip);
			properties.put("appId", 107);
			String result = SoapClient.callWebService("RegisterByPhone", properties);
			LogUtil.verbose("test", "WebService 执行完毕！");
			if (result != null) {
				try {
					JSONObject jsonObj = new JSONObject(result);

					// ret and err_code must both be present. A missing key throws JSONException,
					// which is reported as 2000.
					int ret = jsonObj.getInt("ret");
					int err_code = jsonObj.getInt("err_code");

					if (ret == 0) {
						// data must be an object with a string clientKey and an int id. A missing
						// id throws at the memberId write, after clientKey, userName and passWord
						// have already been committed, and is then reported as 2000.
						JSONObject dataJson = jsonObj.getJSONObject("data");
						// clientKey, user name, password and member id are written to the
						// "NutriScale" preferences, and all but the password to appConfig.
						SharedPreferences userInfo = activity.context.getSharedPreferences("NutriScale", Context.MODE_PRIVATE);
						// Each key gets its own edit and commit, so each write is stored
						// synchronously before the next begins.
						userInfo.edit().putString("clientKey", dataJson.getString("clientKey")).commit();
						userInfo.edit().putString("userName", phoneNumber).commit();
						userInfo.edit().putString("passWord", password).commit();
						userInfo.edit().putInt("memberId", dataJson.getInt("id")).commit();
						activity.appConfig.setUserName(phoneNumber);
						activity.appConfig.setMemberId(dataJson.getInt("id"));
						activity.appConfig.setClientKey(dataJson.getString("clientKey"));
						// Success is reported only after both stores are written, so the
						// WelcomeActivity opened next by NavigateAfterRegisterRunnable sees the
						// new account.
						SetKeyActivity.sendResult(activity, 0);
					} else {
						SetKeyActivity.sendResult(activity, err_code);
					}
				} catch (JSONException e) {
					e.printStackTrace();
					SetKeyActivity.sendResult(activity, 2000);
				}
			} else { // 网络连接错误
				// A null reply from SoapClient is reported the same way as unparsable JSON.
				SetKeyActivity.sendResult(activity, 2000);

			}
		} catch (Exception e) {
			// Catches any other failure, so the screen still gets a result and SetKeyHandler
			// dismisses the loading dialog.
			LogUtil.error("registByPhone", "e.getMessagexx():" + e.getMessage());
			e.printStackTrace();
			SetKeyActivity.sendResult(activity, 2000);
		}
	}
}
