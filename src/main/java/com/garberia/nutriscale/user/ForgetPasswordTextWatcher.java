/*
 * Keeps the forgot-password button state in step with the phone field by handing phoneInput to the
 * activity's updateButtonState after every edit. The other two callbacks do nothing.
 */
package com.garberia.nutriscale.user;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * 忘记密码页手机号输入监听器。
 */
final class ForgetPasswordTextWatcher implements TextWatcher {

    final ForgetPasswordActivity activity;

    ForgetPasswordTextWatcher(ForgetPasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void afterTextChanged(Editable s) {
        activity.updateButtonState(activity.phoneInput);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int count, int before) {
    }
}
