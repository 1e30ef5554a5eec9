package com.garberia.nutriscale.home.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * An internal holder class to manage the display of the label, the divider
 * line and the check icon of one entry.
 * 
 */
final class SelectionItemHolder {

    /**
     * Cached label, divider line and check icon of one row, kept as its tag.
     */
    TextView labelView;

    View dividerView;

    ImageView checkView;

}
