package m4;

import android.content.res.Resources;

// Stand-in for MPAndroidChart Utils.
public final class e {
    /** convertDpToPixel */
    public static float c(float dp) {
        return dp * Resources.getSystem().getDisplayMetrics().density;
    }
}
