/*
 * Entry screen with two buttons: login opens UserLoginActivity and register opens RegistActivity,
 * each with a left slide transition. onCreate clears ActivityStack and then pushes this activity
 * before inflating the layout.
 */
package com.garberia.nutriscale.user;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.garberia.nutriscale.R;
import com.garberia.util.myactivity.ActivityStack;
import com.garberia.util.myactivity.MyActivity;

/*
 * 启动页面 有登录和注册按钮 跳转用户登录页面和注册页面
 */
public class LoginActivity extends MyActivity implements View.OnClickListener {

    /**
     * 初始化视图
     */
    @Override
    protected final void initView() {
        // 注册按钮
            Button registButton = (Button) this.findViewById(R.id.btn_start_regist);
            registButton.setOnClickListener(this);
        // 登录按钮
        Button loginButton = (Button) findViewById(R.id.btn_start_login);
        loginButton.setOnClickListener(this);
    }


    /**
     * Click Listener
     */
    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.btn_start_login: // 登录按钮点击
                intent = new Intent();
                intent.setClass(this, UserLoginActivity.class);
                // This activity is not finished, so going back from either screen returns here.
                this.startActivity(intent);
                // The transition is set right after startActivity so that it applies to this
                // switch.
                overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                break;

            case R.id.btn_start_regist: // 注册按钮点击
                intent = new Intent();
                intent.setClass(this, RegistActivity.class);
                this.startActivity(intent);
                overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                break;
            default:
                break;
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 清空ActivityStack
        ActivityStack.clearStack();
        ActivityStack.pushActivity(this);
        setContentView(R.layout.startactivity);
        // Only the views are set up; this screen has no settings, data or handler step.
        this.initView();
    }

}
