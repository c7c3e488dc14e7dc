// Stands in for LocationRequest (Play services location): how often and how far apart updates come; with the priority and
// granularity checks its builder runs.
package com.google.android.gms.location;

public final class LocationRequest {
    public final long intervalMillis;
    public final float minUpdateDistanceMeters;

    LocationRequest(long intervalMillis, float minUpdateDistanceMeters) {
        this.intervalMillis = intervalMillis;
        this.minUpdateDistanceMeters = minUpdateDistanceMeters;
    }

    /** The priority must be one of 100 (high accuracy), 102 (balanced), 104 (low power), 105 (passive). */
    public static void checkPriority(int priority) {
        if (priority != 100 && priority != 102 && priority != 104 && priority != 105) {
            throw new IllegalArgumentException("priority " + priority + " must be a Priority.PRIORITY_* constant");
        }
    }

    /** The granularity must be 0 (permission level), 1 (coarse) or 2 (fine). */
    public static void checkGranularity(int granularity) {
        if (granularity < 0 || granularity > 2) {
            throw new IllegalArgumentException("granularity " + granularity + " must be a Granularity.GRANULARITY_* constant");
        }
    }

    // Stands in for LocationRequest.Builder; the code sets its fields directly after the checks.
    public static final class Builder {
        public int priority;
        public long intervalMillis;
        public long maxUpdateDelayMillis;
        public float minUpdateDistanceMeters;
        public int granularity;

        /**
         * No priority or interval check here, unlike the library's constructor, which throws on
         * bad values.
         */
        public Builder(int priority, long intervalMillis) {
            this.priority = priority;
            this.intervalMillis = intervalMillis;
        }

        /** Balanced power, updates as they come. */
        public Builder() {
            this(102, 0);
        }

        public LocationRequest build() {
            // Priority, granularity and max update delay are dropped; the library's request keeps
            // them.
            return new LocationRequest(intervalMillis, minUpdateDistanceMeters);
        }
    }
}
