/*
 * Immutable pair of display density and font scale that is compared by value.
 */
package unit;

import util.FloatComparisons;

public final class DensityImpl implements Density {
    public final float density;
    public final float fontScale;

    public DensityImpl(float density, float fontScale) {
        this.density = density;
        this.fontScale = fontScale;
    }

    /**
     * Equal only to another DensityImpl whose density and font scale both pass
     * FloatComparisons.areEqual.
     */
    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof DensityImpl)) return false;
        DensityImpl otherDensity = (DensityImpl) other;
        if (!FloatComparisons.areEqual(this.density, otherDensity.density)) return false;
        if (!FloatComparisons.areEqual(this.fontScale, otherDensity.fontScale)) return false;
        return true;
    }

    @Override
    public int hashCode() {
        // Density is weighted by 31, so swapping the two values usually changes the hash.
        return Float.hashCode(this.fontScale) + (Float.hashCode(this.density) * 31);
    }

    @Override
    public String toString() {
        return "DensityImpl(density=" + this.density + ", fontScale=" + this.fontScale + ')';
    }
}
