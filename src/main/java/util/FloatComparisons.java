/*
 * Relies on Float.compare, which orders -0.0 below 0.0 and NaN above every value.
 */
package util;

/**
 * Float equality as value classes use it: NaN equals NaN, 0.0 and -0.0 differ.
 */
public final class FloatComparisons {
    public static boolean areEqual(float a, float b) {
        return Float.compare(a, b) == 0;
    }
}
