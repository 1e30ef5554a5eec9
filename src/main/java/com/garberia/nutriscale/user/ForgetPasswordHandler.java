/*
 * Handles forgot-password messages on the main thread. Message 0 closes the loading dialog and
 * posts a VerificationNavigator to open the code page. Any other what value is treated as an error
 * code: the dialog closes and a toast shows the text ErrorMessages gives for it.
 */
package com.garberia.nutriscale.user;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.garberia.util.ToastUtil;
import com.garberia.util.dialog.LoadingDialog;
import com.garberia.util.sync.ErrorMessages;

/**
 * 忘记密码页消息处理器。
 * 负责分发验证码发送结果与错误提示。
 */
final class ForgetPasswordHandler extends Handler {

    final ForgetPasswordActivity activity;

    ForgetPasswordHandler(ForgetPasswordActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        Log.v("UserForgetPassWordActivity::initHandler", "initHandler被执行！");
        if (msg.what == 0) {
            LoadingDialog.dismiss();
            post(new VerificationNavigator(this));
        } else {
            int errorCode = msg.what;
            LoadingDialog.dismiss();

            String text = ErrorMessages.getErrorMessage(activity.context, errorCode);
            ToastUtil.show(activity.context, text);

        }

    }
}
