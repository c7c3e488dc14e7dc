// Stands in for LatLng (Play services maps): a latitude/longitude pair.
package com.google.android.gms.maps.model;

public final class LatLng {
    /** latitude. */
    public final double e;
    /** longitude. */
    public final double f;

    public LatLng(double latitude, double longitude) {
        this.e = Math.max(-90.0, Math.min(90.0, latitude));
        this.f = longitude >= -180.0 && longitude < 180.0 ? longitude : ((longitude - 180.0) % 360.0 + 360.0) % 360.0 - 180.0;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof LatLng && ((LatLng) o).e == e && ((LatLng) o).f == f;
    }

    @Override
    public int hashCode() {
        return Double.hashCode(e) * 31 + Double.hashCode(f);
    }

    @Override
    public String toString() {
        return "lat/lng: (" + e + "," + f + ")";
    }
}
