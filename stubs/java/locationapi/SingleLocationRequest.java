// Stands in for CurrentLocationRequest (Play services location): one fix, not older than maxUpdateAgeMillis, waited for at most durationMillis.
package locationapi;

import android.os.WorkSource;

public final class SingleLocationRequest {
    public final long maxUpdateAgeMillis;
    public final long durationMillis;

    public SingleLocationRequest(long maxUpdateAgeMillis, int granularity, int priority, long durationMillis,
                                 boolean bypass, int throttleBehavior, String moduleId, WorkSource workSource, Object impersonation) {
        this.maxUpdateAgeMillis = maxUpdateAgeMillis;
        this.durationMillis = durationMillis;
    }
}
