/*
 * Reads the family record saved locally under the familyId held in the owner activity's
 * memberInfo, then chooses the next screen. An activity level of -1 opens WelcomeActivity so the
 * profile can be completed. Any other level opens MainActivity. Both paths finish with the same
 * slide-right transition.
 */
package com.garberia.nutriscale.user;

import android.content.Intent;
import android.os.Bundle;

import com.garberia.nutriscale.MainActivity;
import com.garberia.nutriscale.R;
import com.garberia.util.LogUtil;
import com.garberia.util.dao.UserInfoDao;
import com.garberia.util.dao.sqlite.SqliteUserInfoDao;
import com.garberia.util.entity.MemberInfo;

/**
 * 负责从本地数据库读取家庭成员信息，并判定页面跳转目标。
 */
final class LoginFamilyRunnable implements Runnable {

    final LoginHandler owner;

    LoginFamilyRunnable(LoginHandler owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        UserInfoDao userInfoDao = new SqliteUserInfoDao(owner.activity.context);
        MemberInfo memberInfofamily = new MemberInfo();
        memberInfofamily = userInfoDao
                .findByFamilyId(owner.activity.memberInfo.getFamilyId());

        LogUtil.verbose("UserLoginActivity",
                "糖尿病：：" + memberInfofamily.getDiabetes());
        LogUtil.verbose("UserLoginActivity",
                "体力活动：：" + memberInfofamily.getActivityLevel());
        LogUtil.verbose("UserLoginActivity",
                "目标体重：：" + memberInfofamily.getTargetWeight());
        LogUtil.verbose("UserLoginActivity",
                "目标日期：：" + memberInfofamily.getTargetDate());

        // 体力活动未设置时先进入欢迎页完善资料
        if (memberInfofamily.getActivityLevel() == -1) {
            Intent intent = new Intent();
            intent.setClass(owner.activity.context, WelcomeActivity.class);
            Bundle bundle = new Bundle();
            // WelcomeClickListener reads this same pair of flags. isAdd false with Login true
            // makes it open MemberInfoActivity in login mode.
            bundle.putBoolean("isAdd", false);
            bundle.putBoolean("Login", true);
            intent.putExtras(bundle);
            owner.activity.startActivity(intent);
        } else {
            Intent intent = new Intent(owner.activity,
                    MainActivity.class);
            owner.activity.startActivity(intent);
        }
        owner.activity.overridePendingTransition(R.anim.slide_right_in, R.anim.slide_right_out);
    }
}
