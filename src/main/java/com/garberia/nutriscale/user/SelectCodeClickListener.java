/*
 * Opens SelectCodeActivity from RegistActivity so the user can pick a region, with a slide
 * animation.
 */
package com.garberia.nutriscale.user;

import android.content.Intent;
import android.view.View;

import com.garberia.nutriscale.R;

final class SelectCodeClickListener implements View.OnClickListener {
    final RegistActivity activity;

    SelectCodeClickListener(RegistActivity activity) {
        this.activity = activity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View v) {
        Intent intent = new Intent();
        intent.setClass(this.activity, SelectCodeActivity.class);
        // Request code 20 matches the result code that CityItemClickListener sets when it returns
        // the chosen region in the Bundle under Key.
        this.activity.startActivityForResult(intent, 20);
        this.activity.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
    }
}
