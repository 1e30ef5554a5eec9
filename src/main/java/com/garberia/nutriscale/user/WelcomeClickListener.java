/*
 * Opens MemberInfoActivity from the welcome page. It passes isAdd true when activity.isAdd is set,
 * and otherwise passes isAdd false with Login true, the pair LoginFamilyRunnable sends to
 * WelcomeActivity after login. The slide-right transition is applied right after the activity
 * starts.
 */
package com.garberia.nutriscale.user;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.garberia.nutriscale.R;

/**
 * 欢迎页按钮点击监听，跳转到个人资料页面。
 */
final class WelcomeClickListener implements android.view.View.OnClickListener {

    final WelcomeActivity activity;

    WelcomeClickListener(WelcomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        intent.setClass(activity.context, MemberInfoActivity.class);
        Bundle bundle = new Bundle();
        if (activity.isAdd) {
            bundle.putBoolean("isAdd", true);
        } else {
            bundle.putBoolean("isAdd", false);
            bundle.putBoolean("Login", true);
        }
        intent.putExtras(bundle);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.slide_right_in,
                R.anim.slide_right_out);
    }
}
