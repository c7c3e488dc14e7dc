/*
 * Helpers for sizes packed into a long. getLowBits masks the value down to its lower 32 bits and
 * returns them as an int.
 */
package unit;

import androidx.compose.ui.unit.IntSizeKt;

public final class PackedSize {
    public static final int zero = 0;

    public static final long zeroSize = IntSizeKt.IntSize(0, 0);

    public static final int getLowBits(long packed) {
        return (int) (4294967295L & packed);
    }
}
