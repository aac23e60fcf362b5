/*
 * Converts dp to whole pixels with the system density; 10 dp at density 2.75 rounds 27.5 to 28.
 */
package com.quavafen.stepaward.base.utils;

import android.content.res.Resources;

public final class DimensionUtils {

    private DimensionUtils() {
    }

    public static int dpToPx(int dp) {
        return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
    }
}
