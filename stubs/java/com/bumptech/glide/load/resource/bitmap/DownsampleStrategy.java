// Stands in for Glide's DownsampleStrategy.
package com.bumptech.glide.load.resource.bitmap;

public final class DownsampleStrategy {
    /** CENTER_INSIDE: decoded images are never enlarged (the only strategy decoding here uses). */
    public static final DownsampleStrategy CENTER_INSIDE = new DownsampleStrategy();
}
