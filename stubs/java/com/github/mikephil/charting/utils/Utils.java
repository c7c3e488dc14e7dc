/*
 * Converts dp with the system display density, so no Utils.init is needed, unlike the library,
 * which returns dp unchanged until init.
 */
package com.github.mikephil.charting.utils;

import android.content.res.Resources;

// Stand-in for MPAndroidChart Utils.
public final class Utils {
    public static float convertDpToPixel(float dp) {
        return dp * Resources.getSystem().getDisplayMetrics().density;
    }
}
