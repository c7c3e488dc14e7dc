// Stands in for Glide's DownsampleStrategy.
package com.bumptech.glide.load.resource.bitmap;

public final class DownsampleStrategy {
    /** Decoded images are never enlarged (the only strategy decoding here uses). */
    public static final DownsampleStrategy CENTER_INSIDE = new DownsampleStrategy();
}
