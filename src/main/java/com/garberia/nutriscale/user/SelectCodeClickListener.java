package com.garberia.nutriscale.user;

import android.content.Intent;
import android.view.View;

import com.garberia.nutriscale.R;

final class SelectCodeClickListener implements View.OnClickListener {
    final RegistActivity this$0;

    SelectCodeClickListener(RegistActivity this$0) {
        this.this$0 = this$0;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View v) {
        Intent intent = new Intent();
        intent.setClass(this.this$0, SelectCodeActivity.class);
        // Request code 20 must match RegistActivity's result handling. CityItemClickListener
        // replies with result 20 and the region under Key.
        this.this$0.startActivityForResult(intent, 20);
        this.this$0.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
    }
}
