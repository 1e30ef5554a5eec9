/*
 * Answers the strength toggle on MemberInfoActivity by writing strengthType into the activity,
 * swapping the toggle layout's background drawable, and then handing the activity to
 * switchStrengthState. When checked it sets strengthType to 1 and shows family_false; when
 * unchecked it sets 0 and shows family_true.
 */
package com.garberia.nutriscale.user;

import android.widget.CompoundButton;

import com.garberia.nutriscale.R;

/**
 * Sets strengthType to 1 when checked and 0 when unchecked; SeekBarListener and
 * SubmitClickListener both branch on this value.
 */
final class StateCheckListener implements CompoundButton.OnCheckedChangeListener {
    /**
     * The activity whose fields are written on each change; it is held for the listener's whole
     * life.
     */
    final MemberInfoActivity activity;

    StateCheckListener(MemberInfoActivity activity) {
        this.activity = activity;
    }

    @Override // android.widget.CompoundButton.OnCheckedChangeListener
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            this.activity.strengthType = 1;
            this.activity.toggleLayout.setBackgroundResource(R.drawable.family_false);
        } else {
            this.activity.strengthType = 0;
            this.activity.toggleLayout.setBackgroundResource(R.drawable.family_true);
        }
        // Called after strengthType changes, in both branches.
        MemberInfoActivity.switchStrengthState(this.activity);
    }
}
