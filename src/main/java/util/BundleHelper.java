/*
 * copy overwrites keys the target already has with the source's values; putParcelable has no null
 * check, so its bundle must exist.
 */
package util;

import android.os.Bundle;
import android.os.Parcelable;

/**
 * Bundle copies for the map lifecycle tasks; a missing bundle copies nothing.
 */
public final class BundleHelper {
    public static void copy(Bundle from, Bundle to) {
        if (from != null && to != null) to.putAll(from);
    }

    public static void putParcelable(Bundle bundle, String key, Parcelable value) {
        bundle.putParcelable(key, value);
    }
}
