// Stands in for CurrentLocationRequest (Play services location): one fix, not older than maxUpdateAgeMillis, waited for at most durationMillis.
package com.google.android.gms.location;

import android.os.WorkSource;

public final class CurrentLocationRequest {
    public final long maxUpdateAgeMillis;
    public final long durationMillis;

    public CurrentLocationRequest(long maxUpdateAgeMillis, int granularity, int priority, long durationMillis,
                                 boolean bypass, int throttleBehavior, String moduleId, WorkSource workSource, Object impersonation) {
        // Keeps only age and duration; the library stores every argument.
        this.maxUpdateAgeMillis = maxUpdateAgeMillis;
        this.durationMillis = durationMillis;
    }
}
