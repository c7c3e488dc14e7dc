// Stands in for TaskCompletionSource (Play services tasks): the task another piece of work completes.
package com.google.android.gms.tasks;

public final class TaskCompletionSource {
    public final CompletableTask task = new CompletableTask();

    /** The source's token is never cancelled in this app, so nothing is listened for. */
    public TaskCompletionSource(CancellationTokenSource cancellation) {
    }
}
