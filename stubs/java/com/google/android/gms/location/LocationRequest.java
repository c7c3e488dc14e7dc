// Stands in for LocationRequest (Play services location): how often and how far apart updates come.
package com.google.android.gms.location;

public final class LocationRequest {
    public final long intervalMillis;
    public final float minUpdateDistanceMeters;

    LocationRequest(long intervalMillis, float minUpdateDistanceMeters) {
        this.intervalMillis = intervalMillis;
        this.minUpdateDistanceMeters = minUpdateDistanceMeters;
    }

    // Stands in for LocationRequest.Builder; the code sets its fields directly after the checks.
    public static final class Builder {
        /** priority. */
        public int priority;
        /** intervalMillis. */
        public long intervalMillis;
        /** maxUpdateDelayMillis. */
        public long maxUpdateDelayMillis;
        /** minUpdateDistanceMeters. */
        public float minUpdateDistanceMeters;
        /** granularity. */
        public int granularity;

        public Builder(int priority, long intervalMillis) {
            this.priority = priority;
            this.intervalMillis = intervalMillis;
        }

        /** Balanced power, updates as they come. */
        public Builder() {
            this(102, 0);
        }

        public LocationRequest build() {
            return new LocationRequest(intervalMillis, minUpdateDistanceMeters);
        }
    }
}
