// Stands in for the current-location continuation (Play services location): passes the location task's outcome to a TaskCompletionSource.
package com.google.android.gms.internal.location;

import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

public final class CurrentLocationContinuation implements Continuation {
    public final TaskCompletionSource source;

    /** kind: the index of this lambda in the merged class (only 4 is used). */
    public CurrentLocationContinuation(int kind, TaskCompletionSource source) {
        this.source = source;
    }

    @Override
    public Object then(Task task) {
        if (task.isSuccessful()) source.task.setResult(task.getResult());
        else source.task.setException(task.getException());
        return null;
    }
}
