// Stands in for TaskApiCall (Play services common): the call an ApiClient runs.
package calls;

import com.google.android.gms.common.api.internal.RemoteCall;

public final class ApiCall {
    public final RemoteCall call;

    ApiCall(RemoteCall call) {
        this.call = call;
    }

    // Stands in for TaskApiCall.Builder.
    public static final class Builder<A> {
        public RemoteCall call;
        /** The API method's number (2415 getCurrentLocation, 2422 flushLocations). */
        public int methodKey;

        public ApiCall build() {
            return new ApiCall(call);
        }
    }
}
