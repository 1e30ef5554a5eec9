/*
 * Handles the SMS code request result on the handler's looper thread. Code 0 closes the loading
 * dialog and opens the verification screen. Any other code closes the dialog and shows a toast
 * with the text ErrorMessages maps to that code, such as 2000 from SendSmsCodeTask.
 */
package com.garberia.nutriscale.user;

import android.os.Handler;
import android.os.Message;

import com.garberia.util.ToastUtil;
import com.garberia.util.dialog.LoadingDialog;
import com.garberia.util.sync.ErrorMessages;

final class SmsCodeHandler extends Handler {
    final RegistActivity activity;

    SmsCodeHandler(RegistActivity registActivity) {
        this.activity = registActivity;
    }

    @Override
    public final void handleMessage(Message msg) {
        if (msg.what == 0) {
            LoadingDialog.dismiss();
            // The post queues OpenVerificationTask on this same looper, so it runs after the
            // current message has been handled.
            post(new OpenVerificationTask(this));
            return;
        }
        LoadingDialog.dismiss();
        ToastUtil.show(this.activity.context, ErrorMessages.getErrorMessage(this.activity.context, msg.what));
    }
}
