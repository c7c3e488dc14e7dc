// Stands in for RemoteCall (Play services common): one call of an API client, completing its task.
package com.google.android.gms.common.api.internal;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.tasks.CompletableTask;

public interface RemoteCall {
    void accept(FusedLocationProviderClient client, CompletableTask task);
}
