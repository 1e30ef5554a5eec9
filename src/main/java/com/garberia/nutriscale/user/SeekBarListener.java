/*
 * Turns a seek bar's final position into a discrete strength level when the user releases it, and
 * passes that level with strengthType to MemberInfoActivity.applyStrength. Changes during the drag
 * are ignored.
 */
package com.garberia.nutriscale.user;

import android.widget.SeekBar;

final class SeekBarListener implements SeekBar.OnSeekBarChangeListener {
    final MemberInfoActivity activity;

    SeekBarListener(MemberInfoActivity activity) {
        this.activity = activity;
    }

    @Override // android.widget.SeekBar.OnSeekBarChangeListener
    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
    }

    @Override // android.widget.SeekBar.OnSeekBarChangeListener
    public final void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override // android.widget.SeekBar.OnSeekBarChangeListener
    public final void onStopTrackingTouch(SeekBar seekBar) {
        // Progress is read once, on release. strengthType 0 uses three bands that give levels 1 to
        // 3; any other type uses four bands that give levels 0 to 3.
        int progress = seekBar.getProgress();
        if (this.activity.strengthType == 0) {
            // Three bands: 0 to 33 gives level 1, 34 to 66 gives level 2, and 67 and up gives
            // level 3. For example, progress 50 gives level 2.
            if (progress <= 33) {
                MemberInfoActivity.applyStrength(this.activity, 1, this.activity.strengthType);
            } else if (progress > 33 && progress < 67) {
                MemberInfoActivity.applyStrength(this.activity, 2, this.activity.strengthType);
            } else if (progress >= 67) {
                MemberInfoActivity.applyStrength(this.activity, 3, this.activity.strengthType);
            }
        } else if (progress <= 25) {
            MemberInfoActivity.applyStrength(this.activity, 0, this.activity.strengthType);
        } else if (progress > 25 && progress <= 50) {
            MemberInfoActivity.applyStrength(this.activity, 1, this.activity.strengthType);
        } else if (progress > 50 && progress < 75) {
            MemberInfoActivity.applyStrength(this.activity, 2, this.activity.strengthType);
        } else if (progress >= 75) {
            MemberInfoActivity.applyStrength(this.activity, 3, this.activity.strengthType);
        }
    }
}
