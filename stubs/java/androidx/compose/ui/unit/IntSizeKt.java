// Stands in for IntSize(width, height) of Compose ui-unit (its file class IntSizeKt): an IntSize is a long.
package androidx.compose.ui.unit;

public final class IntSizeKt {
    /** Packs two ints into one long (first in the high half). */
    public static long IntSize(int width, int height) {
        return ((long) width << 32) | (height & 0xFFFFFFFFL);
    }
}
