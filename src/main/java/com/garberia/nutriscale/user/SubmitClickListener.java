/*
 * Handles the submit button of MemberInfoActivity, and acts only after validateInput passes. For
 * any strengthType other than 1, it copies the input into memberInfo and starts AddWeightActivity
 * with memberInfo, the photo path and the mode flags. For strengthType 1, it saves directly
 * through saveMember once the network check passes.
 */
package com.garberia.nutriscale.user;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.garberia.nutriscale.R;
import com.garberia.nutriscale.more.AddWeightActivity;
import com.garberia.util.net.NetworkUtil;

final class SubmitClickListener implements View.OnClickListener {
    final MemberInfoActivity activity;

    SubmitClickListener(MemberInfoActivity activity) {
        this.activity = activity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View v) {
        // Nothing happens unless validateInput returns true.
        if (MemberInfoActivity.validateInput(this.activity)) {
            // Only type 1 saves from this screen; every other type goes on to AddWeightActivity.
            if (this.activity.strengthType != 1) {
                // memberInfo is put into the Bundle below, so it must hold the current input
                // before that happens.
                MemberInfoActivity.fillMemberInfo(this.activity);
                Intent configIntent = new Intent();
                configIntent.setClass(this.activity.context, AddWeightActivity.class);
                Bundle ConfigBundle = new Bundle();
                ConfigBundle.putString("fileName", this.activity.photoPath);
                ConfigBundle.putBoolean("Login", this.activity.fromLogin);
                // On this path the close and witch flags are always set to true.
                ConfigBundle.putBoolean("close", true);
                ConfigBundle.putBoolean("witch", true);
                // The Serializable memberInfo carries the edited fields to the next screen, and
                // isAdd tells it whether the member is new.
                ConfigBundle.putSerializable("family", this.activity.memberInfo);
                ConfigBundle.putBoolean("isAdd", this.activity.addMode);
                configIntent.putExtras(ConfigBundle);
                this.activity.startActivity(configIntent);
                this.activity.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
            } else if (NetworkUtil.checkNetworkAndPrompt(this.activity.context)) {
                MemberInfoActivity.saveMember(this.activity);
            }
        }
    }
}
