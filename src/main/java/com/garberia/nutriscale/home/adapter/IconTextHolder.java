package com.garberia.nutriscale.home.adapter;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * An internal holder class to manage the display of the title, subtitle and the
 * icon beside text.
 * 
 */
final class IconTextHolder {

    /**
     * Cached child views of one row, stored as that row's tag.
     */
    TextView titleView = null;

    TextView subtitleView = null;

    ImageView iconView = null;

}
