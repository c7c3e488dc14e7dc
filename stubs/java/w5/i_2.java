// Stands in for PolylineOptions (Play services maps).
package w5;

public final class i_2 {
    /** width in pixels. */
    public float f = 10.0f;
    /** color (ARGB). */
    public int g = 0xFF000000;
    /** geodesic. */
    public boolean k;
}
