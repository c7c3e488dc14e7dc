// Stands in for PolylineOptions (Play services maps).
package com.google.android.gms.maps.model;

public final class PolylineOptions {
    /** width in pixels. */
    public float width = 10.0f;
    /** color (ARGB). */
    public int color = 0xFF000000;
    public boolean clickable;
}
