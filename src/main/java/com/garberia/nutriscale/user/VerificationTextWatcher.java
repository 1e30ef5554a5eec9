/*
 * Listens to the verification-code field and hands it to VerificationActivity's static
 * updateNextButton, so the activity alone decides the button state from the field's current text.
 */
package com.garberia.nutriscale.user;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * 验证码输入监听器。
 */
final class VerificationTextWatcher implements TextWatcher {

    /**
     * Only afterTextChanged acts: the button state is recomputed from editText_vertify after every edit.
     */
    final VerificationActivity activity;

    VerificationTextWatcher(VerificationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void afterTextChanged(Editable s) {
        VerificationActivity.updateNextButton(activity, activity.editText_vertify);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int count, int before) {
    }
}
