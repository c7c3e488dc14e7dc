/*
 * Appends a string resource's text and then the separator, so a chain of calls leaves a trailing
 * separator.
 */
package com.zensanix;

import android.content.Context;

/**
 * The app's own outlined helper: appends a string resource and a separator.
 */
public final class ResourceStrings {
    public static void append(Context context, int resId, StringBuilder builder, String separator) {
        builder.append(context.getString(resId));
        builder.append(separator);
    }
}
