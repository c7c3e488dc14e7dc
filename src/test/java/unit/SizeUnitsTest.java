/*
 * Pins DensityImpl equality and hashing, and how PackedSize reads the low half of IntSize values.
 */
package unit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import androidx.compose.ui.unit.IntSizeKt;

import org.junit.Test;

public class SizeUnitsTest {

    @Test
    public void densitiesAreEqualWhenBothFloatsCompareEqual() {
        assertEquals(new DensityImpl(Float.NaN, 1f), new DensityImpl(Float.NaN, 1f));
        // Equality follows Float.equals, so NaN matches NaN while 0f and -0f differ.
        assertNotEquals(new DensityImpl(0f, 1f), new DensityImpl(-0f, 1f));
        assertNotEquals(new DensityImpl(2f, 1f), new DensityImpl(2f, 1.5f));
        assertNotEquals(new DensityImpl(1f, 2f).hashCode(), new DensityImpl(2f, 1f).hashCode());
    }

    @Test
    public void packedSizeKeepsTheLowHalf() {
        assertEquals(0L, PackedSize.zeroSize);
        // IntSize keeps the height in the low 32 bits, so the low half of IntSize(3, -7) is -7.
        assertEquals(-7, PackedSize.getLowBits(IntSizeKt.IntSize(3, -7)));
        assertEquals(5, PackedSize.getLowBits(IntSizeKt.IntSize(-1, 5)));
    }
}
