// Stands in for Glide's DownsampleStrategy.
package m3;

public final class j_2 {
    /** CENTER_INSIDE: decoded images are never enlarged (the only strategy decoding here uses). */
    public static final j_2 b = new j_2();
}
