// Stands in for CancellationTokenSource (Play services tasks): its token is a task that completes on cancellation.
package com.google.android.gms.tasks;

public final class CancellationTokenSource {
    public final CompletableTask token = new CompletableTask();
}
