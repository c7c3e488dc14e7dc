// Stands in for TaskApiCall (Play services common): the call a GoogleApi runs.
package com.google.android.gms.common.api.internal;

public final class TaskApiCall {
    public final RemoteCall call;

    TaskApiCall(RemoteCall call) {
        this.call = call;
    }

    // Stands in for TaskApiCall.Builder.
    public static final class Builder<A> {
        public RemoteCall call;
        /** The API method's number (2415 getCurrentLocation, 2422 flushLocations). */
        public int methodKey;

        public TaskApiCall build() {
            // A null call is accepted here; the library's build throws.
            return new TaskApiCall(call);
        }
    }
}
