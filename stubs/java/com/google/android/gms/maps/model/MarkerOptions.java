// Stands in for MarkerOptions (Play services maps).
package com.google.android.gms.maps.model;

import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.LatLng;

public final class MarkerOptions {
    /** position. */
    public LatLng position;
    /** title. */
    public String title;
    /** snippet. */
    public String snippet;
    /** icon. */
    public BitmapDescriptor icon;
    /** draggable. */
    public boolean draggable;
}
