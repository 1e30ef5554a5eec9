/*
 * Performs a two-step login on a background thread. It first calls Login2 with the user name,
 * password, login IP and a fixed appId. On err_code 0 it saves clientKey, member id, user name and
 * password to SyncTimestamps and to activity.memberInfo. It then calls GetFamiliesByMemberId and
 * stores the first family in SQLite, inserting or updating by familyId. Each handled outcome ends
 * in one activity.showMessage call, carrying 0 only when both calls and the family save succeed.
 */
package com.garberia.nutriscale.user;

import android.util.Log;

import com.garberia.util.LogUtil;
import com.garberia.util.dao.UserInfoDao;
import com.garberia.util.dao.sqlite.SqliteUserInfoDao;
import com.garberia.util.entity.MemberInfo;
import com.garberia.util.net.SoapClient;
import com.garberia.util.preferences.SyncTimestamps;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 执行登录请求并解析返回数据。
 */
final class LoginRequestTask implements Runnable {

    final UserLoginActivity activity;
    private final String userName;
    private final String password;
    private final String loginIp;

    LoginRequestTask(UserLoginActivity activity, String userName, String password, String loginIp) {
        this.activity = activity;
        this.userName = userName;
        this.password = password;
        this.loginIp = loginIp;
    }

    @Override
    public final void run() {
        int ret = 0;
        String msg = null;
        String resultStr = null;
        Map<String, Object> properties = new HashMap<String, Object>();
        properties.put("username", userName);
        properties.put("password", password);
        properties.put("loginIP", loginIp);
        properties.put("appId", 107);
        Log.v("UserLoginActivity", "userName：：" + userName);
        Log.v("UserLoginActivity", "passWord：：******");
        Log.v("UserLoginActivity", "loginIP：：" + loginIp);
        resultStr = SoapClient.callWebService("Login2", properties);
        LogUtil.verbose("UserLoginActivity", "resultStr：：" + resultStr);

        if (resultStr != null) {
            JSONObject jsonObject;
            try {
                jsonObject = new JSONObject(resultStr);
                // The login reply reports its outcome in err_code, not in ret as the SMS tasks'
                // replies do. msg is required too, so a reply without it falls to the
                // JSONException path and reports 2000.
                ret = jsonObject.getInt("err_code");
                msg = jsonObject.getString("msg");
                if (ret == 0) {
                    JSONObject data = jsonObject.getJSONObject("data");
                    // memberId and clientKey must be set on memberInfo before the family request
                    // below, because that request reads both back from memberInfo.
                    String clientKey = data.getString("clientKey");
                    SyncTimestamps.setClientKey(activity.context, clientKey);
                    int memberId = data.getInt("id");
                    SyncTimestamps.setMemberId(activity.context, memberId);
                    SyncTimestamps.setUserName(activity.context, userName);
                    SyncTimestamps.setPassword(activity.context, password);
                    activity.memberInfo.setUserName(userName);
                    activity.memberInfo.setMemberId(data.getInt("id"));
                    activity.memberInfo.setClientKey(data.getString("clientKey"));

                    Map<String, Object> ps = new HashMap<String, Object>();
                    ps.put("memberId", activity.memberInfo.getMemberId());
                    ps.put("clientKey", activity.memberInfo.getClientKey());
                    // resultStr is reused for the family reply, since the login reply is not
                    // needed past this point.
                    resultStr = SoapClient.callWebService("GetFamiliesByMemberId", ps);

                    if (resultStr != null) {
                        LogUtil.verbose("UserLoginActivity", "家庭成员：：" + resultStr.toString());
                        JSONObject fobject = new JSONObject(resultStr);
                        int ferr_code = fobject.getInt("err_code");
                        // The family reply's msg is fetched only so that a missing key fails
                        // parsing. Its value is discarded, and msg keeps the login reply's text.
                        fobject.getString("msg");

                        if (ferr_code == 0) {
                            JSONObject fdata = fobject.getJSONObject("data");
                            JSONArray familystrs = fdata.getJSONArray("families");
                            LogUtil.verbose("UserLoginActivity",
                                    "familystrs.length()::" + familystrs.length());
                            // Only the first entry of families is used. An empty array reports
                            // 2201 instead of 0.
                            if (familystrs.length() > 0) {
                                MemberInfo memberInfofamily = new MemberInfo();
                                JSONObject temp;
                                temp = familystrs.getJSONObject(0);
                                memberInfofamily.setAvatar(temp.getString("avatar"));
                                memberInfofamily.setName(temp.getString("name"));
                                memberInfofamily.setFamilyId(temp.getInt("id"));
                                memberInfofamily.setGender(temp.getInt("gender"));
                                memberInfofamily.setBirthday(temp.getString("birthday"));
                                // weight is narrowed from double to float. height goes through
                                // getInt, which truncates, so 170.5 becomes 170.
                                memberInfofamily.setWeight((float) temp.getDouble("weight"));
                                memberInfofamily.setHeight(temp.getInt("height"));
                                // The family row is tied to the logged-in member by copying
                                // memberId from memberInfo.
                                memberInfofamily.setMemberId(activity.memberInfo
                                        .getMemberId());
                                LogUtil.verbose("UserLoginActivity", "设置家庭成员的ID：："
                                        + memberInfofamily.getFamilyId());
                                // The same familyId goes to preferences, to memberInfo and to the
                                // row saved below, so all three agree.
                                SyncTimestamps
                                        .setFamilyId(activity.context, memberInfofamily.getFamilyId());
                                activity.memberInfo.setFamilyId(memberInfofamily.getFamilyId());
                                UserInfoDao userInfoDao = new SqliteUserInfoDao(
                                        activity.context);
                                // exists picks between update and insert, so a familyId that is
                                // already stored is updated rather than inserted again.
                                if (userInfoDao.exists(
                                        memberInfofamily.getFamilyId())) {
                                    LogUtil.verbose("UserLoginActivity",
                                            "用户信息已经存在，更新部分字段。");
                                    userInfoDao
                                            .update(memberInfofamily.getFamilyId(),
                                                    memberInfofamily);
                                } else {
                                    LogUtil.verbose("UserLoginActivity",
                                            "用户信息还不存在，目前插入的个人资料还不完整，需要提醒用户完善资料，跳转到个人资料页面。");
                                    // new Date(now).getTime() is the same epoch-millisecond value
                                    // as System.currentTimeMillis(), boxed here to Long.
                                    Long t = new Date(
                                            System.currentTimeMillis()).getTime();
                                    memberInfofamily.setCreateTime(t);
                                    userInfoDao.insert(memberInfofamily);

                                }
                                // ret is still the login err_code 0 at this point, so success is
                                // reported with the login reply's msg.
                                activity.showMessage(ret, msg);
                            } else {
                                ret = 2201;
                                activity.showMessage(ret, msg);
                            }
                        } else {
                            // A family-call error forwards ferr_code, still paired with the login
                            // reply's msg.
                            ret = ferr_code;
                            activity.showMessage(ret, msg);
                        }

                    } else {
                        ret = 2000;
                        activity.showMessage(ret, null);
                    }
                    return;
                } else {
                    activity.showMessage(ret, msg);
                    return;
                }
            } catch (JSONException e) {
                // Any JSONException from either reply maps to 2000 with no message text.
                ret = 2000;
                activity.showMessage(ret, null);
                e.printStackTrace();
                return;
            }
        } else {
            ret = 2000;
            activity.showMessage(ret, null);
            return;
        }
    }
}
