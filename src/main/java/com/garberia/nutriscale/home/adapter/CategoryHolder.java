package com.garberia.nutriscale.home.adapter;

import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The holder class for the adapter "CategoryAdapter".
 * 
 */
public final class CategoryHolder {

    /**
     * Same fields as FoodItemHolder, since both inflate home_nutrition_fooditem.
     */
    LinearLayout container;

    TextView nameView;

    TextView detailView;
}
