package com.garberia.nutriscale.home.adapter;

import android.widget.TextView;

/**
 * The holder class of NutrientValueAdapter, holding the name and value views
 * of one row.
 * 
 */
public final class NutrientValueHolder {

    /**
     * Row views are cached as the row's tag, so reused rows skip findViewById.
     */
    TextView nameView = null;

    TextView valueView = null;

}
