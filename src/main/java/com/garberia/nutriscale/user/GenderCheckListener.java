package com.garberia.nutriscale.user;

import android.widget.CompoundButton;

import com.garberia.nutriscale.R;

/**
 * Sets strengthLevel to 1 when checked and 0 when unchecked; SeekBarListener and
 * SubmitClickListener both branch on this value.
 */
final class GenderCheckListener implements CompoundButton.OnCheckedChangeListener {
    final MemberInfoActivity this$0;

    GenderCheckListener(MemberInfoActivity this$0) {
        this.this$0 = this$0;
    }

    @Override // android.widget.CompoundButton.OnCheckedChangeListener
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            this.this$0.strengthLevel = 1;
            this.this$0.toggleLayout.setBackgroundResource(R.drawable.family_false);
        } else {
            this.this$0.strengthLevel = 0;
            this.this$0.toggleLayout.setBackgroundResource(R.drawable.family_true);
        }
        // Called after strengthLevel changes, in both branches.
        MemberInfoActivity.switchStrengthState(this.this$0);
    }
}
