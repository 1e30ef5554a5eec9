/*
 * Converts density-independent pixels to screen pixels using the display density of the context's
 * resources.
 */
package com.garberia.util;

import android.content.Context;

public final class DensityUtil {

    private DensityUtil() {
    }

    /** Density-independent pixels to pixels, rounded. */
    public static int dipToPx(Context context, float dip) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the cast rounds positive results to the nearest pixel: 3 dip at
        // density 1.5 gives 4.5 + 0.5 = 5.0, which is 5 px.
        return (int) (dip * scale + 0.5f);
    }
}
