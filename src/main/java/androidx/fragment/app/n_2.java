package androidx.fragment.app;

import android.content.Context;

/**
 * The app's own outlined helper (not a library class): appends a string resource and a
 * separator.
 */
public final class n_2 {
    public static void e(Context context, int resId, StringBuilder builder, String separator) {
        builder.append(context.getString(resId));
        builder.append(separator);
    }
}
