/*
 * Performs the networked save of the date screen. An optional avatar upload through the
 * UploadPhoto SOAP call comes first. The family record then goes, as infoJson, to AddFamily for a
 * new member or to SetFamily otherwise. On ret 0 the record is inserted or updated in the local
 * SQLite user table and code 0 with the success string id goes to activity.sendMessage. A nonzero
 * ret passes err_code and msg instead, and JSON or other errors are only printed.
 */
package com.garberia.nutriscale.more;

import android.util.Base64;

import com.garberia.nutriscale.R;
import com.garberia.util.LogUtil;
import com.garberia.util.dao.UserInfoDao;
import com.garberia.util.dao.sqlite.SqliteUserInfoDao;
import com.garberia.util.dialog.LoadingDialog;
import com.garberia.util.image.FileUtil;
import com.garberia.util.image.PhotoUtil;
import com.garberia.util.net.SoapClient;
import com.garberia.util.net.StreamUtil;
import com.garberia.util.preferences.SyncTimestamps;

import java.io.FileInputStream;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

final class AddDateUploadRunnable implements Runnable {

	final AddDateActivity activity;

	AddDateUploadRunnable(AddDateActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		try {
			LogUtil.verbose("AddDateActivity", "fileName::" + activity.fileName);
			// A null or empty fileName skips the photo step; the family save below runs either
			// way.
			if (activity.fileName != null && !activity.fileName.equals("")) {
				LogUtil.verbose("AddDateActivity", "bitmap != null");

				String avatarPath = PhotoUtil.avatarDir + "/" + activity.fileName;

				FileInputStream localFileInputStream = new FileInputStream(avatarPath);
				LogUtil.verbose("AddDateActivity", "文件名是什么，为什么会提示不是该会员上传的头像：：" + activity.fileName);

				// Flag 0 is Base64.DEFAULT, which wraps the output in lines; the text is sent as
				// photoStream.
				byte[] bytes = Base64.encode(StreamUtil.readAllBytes(localFileInputStream), 0);

				HashMap localHashMap = new HashMap();
				localHashMap.put("memberId", activity.appConfig.getMemberId());
				localHashMap.put("clientKey", activity.appConfig.getClientKey());
				localHashMap.put("photoStream", new String(bytes));
				String uploadResult = SoapClient.callWebService("UploadPhoto", localHashMap);

				if (uploadResult != null) {
					JSONObject localJSONObject = new JSONObject(uploadResult);
					if (localJSONObject.getInt("ret") == 0) {
						JSONObject localJSONObject1 = localJSONObject
								.getJSONObject("data");
						activity.family.setAvatar(localJSONObject1
								.getString("name"));
						// The local file is renamed to the server-given name now held in
						// family.avatar.
						FileUtil.renameFile(PhotoUtil.avatarDir, activity.fileName, activity.family.getAvatar());
						LogUtil.verbose("AddDateActivity", "重命名前是：："
								+ activity.fileName);
						LogUtil.verbose("AddDateActivity", "重命名后是：："
								+ activity.family.getAvatar());
					} else {
						int errCode = localJSONObject.getInt("err_code");
						String msg = localJSONObject.getString("msg");
						activity.sendMessage(errCode, msg);
					}
				} else {
					// A null upload response is reported as code 1111110, and the family save
					// still continues.
					activity.sendMessage(1111110, "");
				}
			}
		} catch (Exception e) {
			LogUtil.verbose("AddDateActivity", "没有网络！！：：");
		}
		HashMap localHashMap = new HashMap();
		localHashMap.put("memberId", activity.appConfig.getMemberId());
		localHashMap.put("clientKey", activity.appConfig.getClientKey());
		String infoJson = AddDateActivity.buildFamilyJson(activity);
		localHashMap.put("infoJson", infoJson);
		LogUtil.verbose("AddDateActivity", "infoJson::" + infoJson);
		String methodName;
		if (activity.isAdd) {
			methodName = "AddFamily";
		} else {

			LogUtil.verbose("AddDateActivity", "family.getFamilyId() ="
					+ activity.family.getFamilyId());
			// SetFamily needs the existing familyId; AddFamily instead gets one from the server.
			localHashMap.put("familyId", activity.family.getFamilyId());
			methodName = "SetFamily";

		}

		String resultStr = SoapClient.callWebService(methodName, localHashMap);

		LogUtil.verbose("AddDateActivity", "resultStr =" + resultStr);
		if (resultStr != null) {
			try {
				JSONObject localJSONObject = new JSONObject(resultStr);
				if (localJSONObject.getInt("ret") != 0) {
					int errCode = localJSONObject.getInt("err_code");
					String errMsg = localJSONObject.getString("msg");
					activity.sendMessage(errCode, errMsg);
				} else {
					UserInfoDao userInfoDao = new SqliteUserInfoDao(
							activity.context);
					// For a new member the server's family_id goes onto the family and into
					// SyncTimestamps, and together with the member id into the local insert.
					if (activity.isAdd) {
						JSONObject localJSONObject1 = localJSONObject
								.getJSONObject("data");
						int familyId = localJSONObject1.getInt("family_id");
						activity.family.setFamilyId(familyId);
						SyncTimestamps.setFamilyId(activity.context, familyId);
						activity.family.setMemberId(activity.appConfig.getMemberId());
						userInfoDao.insert(activity.family);
					} else {
						LogUtil.verbose("AddDateActivity", "体力活动：："
								+ activity.family.getActivityLevel());
						userInfoDao.update(activity.family);

					}
					activity.sendMessage(0, Integer
							.valueOf(R.string.add_date_true_data));
				}
			} catch (JSONException e) {
				e.printStackTrace();
			} catch (Exception e) {

				e.printStackTrace();
			}
		} else {
			// A null response sends no message; only the loading dialog is closed.
			LoadingDialog.dismiss();
		}

	}

}
