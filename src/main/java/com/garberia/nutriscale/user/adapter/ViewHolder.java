/*
 * Holds the two text views of one row so that a recycled row needs no new lookups by id.
 */
package com.garberia.nutriscale.user.adapter;

import android.widget.TextView;

/**
 * ListView Item视图
 *
 */
final class ViewHolder {
    TextView nameView;
    TextView sectionView;
}
