/*
 * Runs on a worker thread to submit a forgotten-password reset through the
 * ChangePasswordForForgotPWD SOAP call. It sends the phone number, the new password and a numeric
 * verification code. Every path ends in a SetKeyActivity.sendResult call: 0 when ret is 0, the
 * server's err_code otherwise, and 2000 for a null reply, unparsable JSON or any other exception.
 */
package com.garberia.nutriscale.user;

import android.util.Log;

import com.garberia.util.net.SoapClient;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

final class ChangePasswordTask implements Runnable {
	final SetKeyActivity activity;
	private final String phoneNumber;
	private final String newPassword;
	private final int verifyCode;

	ChangePasswordTask(SetKeyActivity activity, String phoneNumber, String newPassword, int verifyCode) {
		this.activity = activity;
		this.phoneNumber = phoneNumber;
		this.newPassword = newPassword;
		this.verifyCode = verifyCode;
	}

	@Override
	public final void run() {
		try {
			Map<String, Object> properties = new HashMap<String, Object>();
			properties.put("phoneNumber", phoneNumber);
			Log.d("changePasswordForForgotPWD::phoneNumber", phoneNumber);
			properties.put("newPassword", newPassword);

			// verifyCode goes in as the int that SetKeyActivity parsed, not as the typed string.
			properties.put("verifyCode", verifyCode);
			String result = SoapClient.callWebService("ChangePasswordForForgotPWD", properties);
			if (result != null) {
				try {
					JSONObject jsonObj = new JSONObject(result);
					System.out.println("resultStr =" + result);
					// A missing ret or err_code throws JSONException, which is reported as 2000.
					int ret = jsonObj.getInt("ret");
					int err_code = jsonObj.getInt("err_code");
					if (ret == 0) {
						SetKeyActivity.sendResult(activity, 0);
					} else {
						// A non-zero ret forwards the server's err_code unchanged, and
						// SetKeyHandler turns it into toast text through ErrorMessages.
						SetKeyActivity.sendResult(activity, err_code);
					}
				} catch (JSONException e) {
					e.printStackTrace();
					SetKeyActivity.sendResult(activity, 2000);
				}
			} else { // 网络连接错误
				// A null reply is reported with the same 2000 as a parse failure, the code
				// SetKeyActivity names as a network communication error.
				SetKeyActivity.sendResult(activity, 2000);

			}
		} catch (Exception e) {
			// Catches anything else thrown while the call is built or made, so the waiting
			// SetKeyActivity still gets a result and SetKeyHandler dismisses its loading dialog.
			Log.e("changePasswordForForgotPWD", "e.getMessagexx():" + e.getMessage());
			e.printStackTrace();
			SetKeyActivity.sendResult(activity, 2000);
		}
	}
}
