/*
 * Shows and fills header views that a layout provides under fixed ids, either found from an
 * activity or from a given view. Each helper makes the view visible, sets its image or text, and
 * returns it so the caller can attach listeners. A layout without the id makes findViewById return
 * null, and the next call on it throws NullPointerException.
 */
package com.garberia.util;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.garberia.nutriscale.R;

public final class ViewUtil {

    public static ImageButton showBackButton(Activity activity) {
        ImageButton backButton = (ImageButton) activity.findViewById(R.id.header_back_btn);
        backButton.setVisibility(View.VISIBLE);
        backButton.setImageResource(R.drawable.btn_back);
        return backButton;
    }

    /**
     * Unlike showBackButton, this variant searches the given view and sets the "add" drawable
     * rather than "btn_back".
     */
    public static ImageButton showBackButtonInView(View view) {
        ImageButton backButton = (ImageButton) view.findViewById(R.id.header_back_btn);
        backButton.setVisibility(View.VISIBLE);
        backButton.setImageResource(R.drawable.add);
        return backButton;
    }

    /**
     * The id is a string resource id, which setText(int) resolves; passing any other int fails to
     * resolve.
     */
    public static TextView setTitleText(Activity activity, int id) {
        TextView titleText = (TextView) activity.findViewById(R.id.header_title);
        titleText.setText(id);
        titleText.setVisibility(View.VISIBLE);
        return titleText;
    }

    /**
     * Takes literal text instead of a resource id.
     */
    public static TextView setTitleString(Activity activity, String text) {
        TextView titleText = (TextView) activity.findViewById(R.id.header_title);
        titleText.setText(text);
        titleText.setVisibility(View.VISIBLE);
        return titleText;
    }

    /**
     * Same as setTitleText, but searches inside the given view instead of the activity.
     */
    public static TextView setTitleTextInView(View view, int id) {
        TextView titleText = (TextView) view.findViewById(R.id.header_title);
        titleText.setText(id);
        titleText.setVisibility(View.VISIBLE);
        return titleText;
    }

    /**
     * Fills the header's right-hand button with a string resource and makes it visible.
     */
    public static Button setButtonText(Activity activity, int id) {
        Button rightHeaderButton = (Button) activity.findViewById(R.id.header_btn);
        rightHeaderButton.setText(id);
        rightHeaderButton.setVisibility(View.VISIBLE);

        return rightHeaderButton;
    }
}
