/*
 * Closes the nutrient popup on any key event from its list, whatever the key code or action. It
 * returns false, so the event is not consumed and other handlers still receive it.
 */
package com.garberia.nutriscale.home.todatedetailsactivity;

import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnKeyListener;

final class KeyDismissListener implements OnKeyListener {
    final ToDateDetailslistActivity activity;

    KeyDismissListener(final ToDateDetailslistActivity toDateDetailslistActivity) {
        activity = toDateDetailslistActivity;
    }

    @Override
    public final boolean onKey(final View v, final int keyCode, final KeyEvent event) {
        activity.closeNutrientPopup();
        return false;
    }
}
