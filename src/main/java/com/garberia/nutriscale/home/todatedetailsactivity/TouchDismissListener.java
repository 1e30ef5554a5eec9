/*
 * Closes the nutrient popup on any touch of its content view and prints a line to standard output.
 * It returns false, so the touch is not consumed.
 */
package com.garberia.nutriscale.home.todatedetailsactivity;

import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;

final class TouchDismissListener implements OnTouchListener {
    final ToDateDetailslistActivity activity;

    TouchDismissListener(final ToDateDetailslistActivity toDateDetailslistActivity) {
        activity = toDateDetailslistActivity;
    }

    @Override
    public final boolean onTouch(final View v, final MotionEvent event) {
        activity.closeNutrientPopup();
        System.out.println("setOnTouchListener...............");
        return false;
    }
}
