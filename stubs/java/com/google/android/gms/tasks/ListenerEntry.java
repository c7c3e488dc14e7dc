// Stands in for a Task's queued completion listener (Play services tasks): the listener and the executor it runs on.
package com.google.android.gms.tasks;

import java.util.concurrent.Executor;

public final class ListenerEntry {
    public final Executor executor;
    public final OnCompleteListener listener;

    public ListenerEntry(Executor executor, OnCompleteListener listener) {
        this.executor = executor;
        this.listener = listener;
    }

    public void call(Task task) {
        executor.execute(() -> listener.onComplete(task));
    }
}
