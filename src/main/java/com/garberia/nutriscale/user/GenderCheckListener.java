package com.garberia.nutriscale.user;

import android.widget.CompoundButton;

import com.garberia.nutriscale.R;

/**
 * Sets strengthLevel to 1 when checked and 0 when unchecked; SeekBarListener and
 * SubmitClickListener both branch on this value.
 */
final class GenderCheckListener implements CompoundButton.OnCheckedChangeListener {
    final MemberInfoActivity activity;

    GenderCheckListener(MemberInfoActivity activity) {
        this.activity = activity;
    }

    @Override // android.widget.CompoundButton.OnCheckedChangeListener
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            this.activity.strengthLevel = 1;
            this.activity.toggleLayout.setBackgroundResource(R.drawable.family_false);
        } else {
            this.activity.strengthLevel = 0;
            this.activity.toggleLayout.setBackgroundResource(R.drawable.family_true);
        }
        // Called after strengthLevel changes, in both branches.
        MemberInfoActivity.switchStrengthState(this.activity);
    }
}
