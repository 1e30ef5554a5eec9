/*
 * Caches one bar row's image, name and percentage views for reuse.
 */
package com.garberia.nutriscale.home.adapter;

import android.widget.ImageView;
import android.widget.TextView;

public final class PercentageBarHolder {

    ImageView barView;

    TextView nameView;

    TextView percentView;
}
