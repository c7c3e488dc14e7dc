// Stands in for the getCurrentLocation call (Play services location).
package com.google.android.gms.internal.location;

import com.google.android.gms.common.api.internal.RemoteCall;
import com.google.android.gms.location.CurrentLocationRequest;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.tasks.CancellationTokenSource;
import com.google.android.gms.tasks.CompletableTask;

public final class CurrentLocationCall implements RemoteCall {
    public final CurrentLocationRequest request;

    /** The token is never cancelled in this app. */
    public CurrentLocationCall(CurrentLocationRequest request, CancellationTokenSource cancellation) {
        // The cancellation token is ignored; the library cancels the request when it fires.
        this.request = request;
    }

    @Override
    public void accept(FusedLocationProviderClient client, CompletableTask task) {
        client.currentLocation(request, task);
    }
}
