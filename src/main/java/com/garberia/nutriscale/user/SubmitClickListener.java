package com.garberia.nutriscale.user;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.garberia.nutriscale.R;
import com.garberia.nutriscale.more.AddWeightActivity;
import com.garberia.util.net.NetworkUtil;

final class SubmitClickListener implements View.OnClickListener {
    final MemberInfoActivity this$0;

    SubmitClickListener(MemberInfoActivity this$0) {
        this.this$0 = this$0;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View v) {
        // Nothing happens unless validateInput returns true.
        if (MemberInfoActivity.validateInput(this.this$0)) {
            // Any level other than 1 goes on to AddWeightActivity and passes the photo path, login
            // origin, member object and add mode. Level 1 saves here, and only when
            // checkNetworkAndPrompt reports a connection.
            if (this.this$0.strengthLevel != 1) {
                MemberInfoActivity.fillMemberInfo(this.this$0);
                Intent configIntent = new Intent();
                configIntent.setClass(this.this$0.context, AddWeightActivity.class);
                Bundle ConfigBundle = new Bundle();
                ConfigBundle.putString("fileName", this.this$0.photoPath);
                ConfigBundle.putBoolean("Login", this.this$0.fromLogin);
                ConfigBundle.putBoolean("close", true);
                ConfigBundle.putBoolean("witch", true);
                ConfigBundle.putSerializable("family", this.this$0.memberInfo);
                ConfigBundle.putBoolean("isAdd", this.this$0.addMode);
                configIntent.putExtras(ConfigBundle);
                this.this$0.startActivity(configIntent);
                // The same push-left transition is used for every forward navigation in these
                // screens.
                this.this$0.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
            } else if (NetworkUtil.checkNetworkAndPrompt(this.this$0.context)) {
                MemberInfoActivity.saveMember(this.this$0);
            }
        }
    }
}
