package com.garberia.nutriscale.history.items;

import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Holder for history list rows.
 */
public final class ItemHolder {
	/**
	 * Package-private fields, set and read directly by code in this package.
	 */
	LinearLayout container;
	TextView title;
}
