// Stands in for LocationResult (Play services location): the fixes of one update, oldest first.
package com.google.android.gms.location;

import android.location.Location;

import java.util.List;

public final class LocationResult {
    /** getLocations. */
    public final List<Location> e;

    public LocationResult(List<Location> locations) {
        this.e = locations;
    }

    /** getLastLocation. */
    public Location i() {
        return e.isEmpty() ? null : e.get(e.size() - 1);
    }
}
