/*
 * Converts density-independent pixels to whole screen pixels.
 */
package com.drabefen.fastmeetingcloud.util;

import android.content.Context;

/**
 * dp to pixel conversion.
 */
public class DensityUtil {

    public static int dip2px(Context context, float dp) {
        // Adding 0.5 before the cast rounds to nearest: 11 dp at density 1.5 gives 16.5 + 0.5,
        // cast to 17.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
