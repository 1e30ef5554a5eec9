/*
 * Caches one food row's container, name and detail views for reuse.
 */
package com.garberia.nutriscale.home.adapter;

import android.widget.LinearLayout;
import android.widget.TextView;

public final class FoodItemHolder {
    LinearLayout container;

    TextView nameView;

    TextView detailView;
}
