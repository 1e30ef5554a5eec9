/*
 * Saves a family member's data on a background thread using two SOAP calls. When an avatar bitmap
 * is set, it first Base64-encodes the photo file and sends it with UploadPhoto; on success it
 * stores the server's file name in memberInfo and renames the local file to match. It then sends
 * the member JSON with AddFamily or SetFamily, chosen by addMode. On success it writes memberInfo
 * to the local SQLite table and reports code 0 through activity.sendMessage. A failed photo upload
 * is reported but does not stop the member save.
 */
package com.garberia.nutriscale.user;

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

final class SaveInfoTask implements Runnable {
    final MemberInfoActivity activity;

    SaveInfoTask(MemberInfoActivity activity) {
        this.activity = activity;
    }

    @Override // java.lang.Runnable
    public final void run() {
        try {
            // With no bitmap there is no new photo, so the upload is skipped and memberInfo keeps
            // its current photo name.
            if (this.activity.avatarBitmap != null) {
                LogUtil.verbose("MemberInfoActivity", "bitmap != null");
                // photoPath must name a file already written under avatarDir; a missing file
                // throws, which lands in the catch below.
                FileInputStream inputStream = new FileInputStream(PhotoUtil.avatarDir + "/" + this.activity.photoPath);
                LogUtil.verbose("MemberInfoActivity", "文件名是什么，为什么会提示不是该会员上传的头像：：" + this.activity.photoPath);
                byte[] buffer = StreamUtil.readAllBytes(inputStream);
                // Base64.DEFAULT wraps lines in the output, and the server receives the text
                // exactly as encoded.
                String photoStream = new String(Base64.encode(buffer, Base64.DEFAULT));
                HashMap pmap = new HashMap<>();
                pmap.put("memberId", this.activity.appConfig.getMemberId());
                pmap.put("clientKey", this.activity.appConfig.getClientKey());
                pmap.put("photoStream", photoStream);
                String resultStr = SoapClient.callWebService("UploadPhoto", pmap);
                if (resultStr != null) {
                    JSONObject jsonObject = new JSONObject(resultStr);
                    int ret = jsonObject.getInt("ret");
                    if (ret == 0) {
                        JSONObject data = jsonObject.getJSONObject("data");
                        String filename = data.getString("name");
                        // The server-assigned name replaces the local one, and the cached file is
                        // renamed to it so the file can still be found under the new name.
                        this.activity.memberInfo.setPhotoName(filename);
                        FileUtil.renameFile(PhotoUtil.avatarDir, this.activity.photoPath, this.activity.memberInfo.getPhotoName());
                        LogUtil.verbose("MemberInfoActivity", "重命名前是：：" + this.activity.photoPath);
                        LogUtil.verbose("MemberInfoActivity", "重命名后是：：" + this.activity.memberInfo.getPhotoName());
                    } else {
                        int errCode = jsonObject.getInt("err_code");
                        String message = jsonObject.getString("msg");
                        // The upload error is forwarded, but execution still falls through to the
                        // member save below.
                        this.activity.sendMessage(errCode, message);
                    }
                } else {
                    // A null reply from UploadPhoto is reported with the same code 1111110 that an
                    // exception gets.
                    this.activity.sendMessage(1111110, "");
                }
            }
        } catch (Exception e) {
            // Any failure while reading, encoding, uploading or parsing ends up here, and the
            // member save still runs afterwards.
            LogUtil.verbose("MemberInfoActivity", "没有网络！！：：");
            this.activity.sendMessage(1111110, "");
        }
        HashMap pmap2 = new HashMap<>();
        pmap2.put("memberId", this.activity.appConfig.getMemberId());
        pmap2.put("clientKey", this.activity.appConfig.getClientKey());
        String infoJson = MemberInfoActivity.buildMemberJson(this.activity);
        pmap2.put("infoJson", infoJson);
        LogUtil.verbose("MemberInfoActivity", "infoJson::" + infoJson);
        String operation = "SetFamily";
        // AddFamily creates a new record, so no familyId is sent. SetFamily needs the existing
        // familyId to pick the record to change.
        if (this.activity.addMode) {
            operation = "AddFamily";
        } else {
            LogUtil.verbose("MemberInfoActivity", "family.getFamilyId() =" + this.activity.memberInfo.getFamilyId());
            pmap2.put("familyId", this.activity.memberInfo.getFamilyId());
        }
        String resultStr2 = SoapClient.callWebService(operation, pmap2);
        LogUtil.verbose("MemberInfoActivity", "resultStr =" + resultStr2);
        if (resultStr2 != null) {
            try {
                JSONObject jsonObject2 = new JSONObject(resultStr2);
                int ret2 = jsonObject2.getInt("ret");
                if (ret2 == 0) {
                    UserInfoDao userInfoDao = new SqliteUserInfoDao(this.activity.context);
                    if (this.activity.addMode) {
                        // Only the AddFamily reply carries family_id. It is stored in both
                        // memberInfo and SyncTimestamps before the local insert.
                        int familyId = jsonObject2.getJSONObject("data").getInt("family_id");
                        this.activity.memberInfo.setFamilyId(familyId);
                        SyncTimestamps.setFamilyId(this.activity.context, familyId);
                        // A new family record is tied to the memberId from appConfig.
                        this.activity.memberInfo.setMemberId(this.activity.appConfig.getMemberId());
                        // fillMemberInfo runs before the DAO write in both branches.
                        MemberInfoActivity.fillMemberInfo(this.activity);
                        userInfoDao.insert(this.activity.memberInfo);
                    } else {
                        MemberInfoActivity.fillMemberInfo(this.activity);
                        LogUtil.verbose("MemberInfoActivity", "体力活动：：" + this.activity.memberInfo.getPhysicalActivity());
                        userInfoDao.update(this.activity.memberInfo);
                    }
                    // Code 0 is the success code.
                    this.activity.sendMessage(0, R.string.save_success);
                    return;
                }
                // When ret is not zero, the server's err_code and msg are forwarded. If either key
                // is missing, getInt or getString throws a JSONException, which becomes code
                // 1111110.
                int errCode2 = jsonObject2.getInt("err_code");
                String message2 = jsonObject2.getString("msg");
                this.activity.sendMessage(errCode2, message2);
            } catch (JSONException ex) {
                ex.printStackTrace();
                this.activity.sendMessage(1111110, "");
            } catch (Exception e) {
                e.printStackTrace();
                this.activity.sendMessage(1111110, "");
            }
        } else {
            // A null reply only closes the loading dialog; no message is sent, so the screen stays
            // open with no toast.
            LoadingDialog.dismiss();
        }
    }
}
