/*
 * Receives save outcomes for MemberInfoActivity on the handler's looper thread. Code 0 means
 * success: it passes the photo name to appConfig, dismisses the loading dialog with a success
 * toast and schedules DelayedExitTask after 1500 ms. Code 301 only shows the avatar bitmap. Any
 * other code dismisses the dialog with a save-error toast and, for a listed code, follows with a
 * more specific message.
 */
package com.garberia.nutriscale.user;

import android.os.Handler;
import android.os.Message;

import com.garberia.nutriscale.R;
import com.garberia.util.dialog.LoadingDialog;

final class ResultHandler extends Handler {
    final MemberInfoActivity activity;

    ResultHandler(MemberInfoActivity memberInfoActivity) {
        this.activity = memberInfoActivity;
    }

    @Override
    public final void handleMessage(Message msg) {
        if (msg.what == 0) {
            // The photo name read here is the one SaveInfoTask stored in memberInfo after the
            // upload, or the earlier name if no upload took place.
            this.activity.appConfig.sendavatorHandler(this.activity.memberInfo.getPhotoName());
            LoadingDialog.dismissWithToast(R.string.save_success);
            // The exit is delayed, so the screen stays up for 1500 ms while the success toast
            // shows.
            postDelayed(new DelayedExitTask(this), 1500);
        } else if (msg.what == 301) {
            this.activity.avatarView.setImageBitmap(this.activity.avatarBitmap);
        } else {
            // The generic error toast always comes first. Codes not listed below get only this
            // toast, with no second message.
            LoadingDialog.dismissWithToast(R.string.save_error);
            switch (msg.what) {
                case 6:
                    MemberInfoActivity.toast(this.activity, R.string.invalid_data);
                    return;
                case 9:
                    MemberInfoActivity.toast(this.activity, R.string.connect_fail);
                    return;
                case 19:
                    MemberInfoActivity.toast(this.activity, R.string.toast_client_error);
                    return;
                case 20:
                    MemberInfoActivity.toast(this.activity, R.string.local_login_other_phone);
                    return;
                case 24:
                    MemberInfoActivity.toast(this.activity, R.string.toast_client_invalid);
                    return;
                case 10001:
                    MemberInfoActivity.toast(this.activity, R.string.input_exception);
                    return;
                default:
                    return;
            }
        }
    }
}
