// Stands in for GoogleApi (Play services common): runs a TaskApiCall and returns its task.
package com.google.android.gms.common.api;

import com.google.android.gms.common.api.internal.TaskApiCall;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.tasks.CompletableTask;

public abstract class GoogleApi {
    /** doRead (kind 0) / doWrite (kind 1): both run the call at once on this device. */
    public CompletableTask execute(int kind, TaskApiCall call) {
        CompletableTask task = new CompletableTask();
        // Runs on the calling thread; the returned task may be complete.
        call.call.accept((FusedLocationProviderClient) this, task);
        return task;
    }
}
