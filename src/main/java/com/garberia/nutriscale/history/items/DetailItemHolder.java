/*
 * Holds the views of one history detail row: a container, two dividers, a title, a value and a
 * unit label.
 */
package com.garberia.nutriscale.history.items;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Holder for history detail rows.
 */
public final class DetailItemHolder {
	LinearLayout container;
	View topDivider;
	TextView title;
	TextView value;
	TextView unitText;
	View bottomDivider;
}
