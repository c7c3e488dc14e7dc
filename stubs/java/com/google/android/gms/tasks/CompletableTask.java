// Stands in for the Task implementation (Play services tasks): completes once; its listeners run on their executors.
package com.google.android.gms.tasks;

import java.util.ArrayList;
import java.util.concurrent.Executor;

public final class CompletableTask extends Task {
    public final ArrayList<ListenerEntry> listeners = new ArrayList<>();
    private boolean complete;
    private Object result;
    private Exception exception;

    public synchronized boolean isComplete() {
        return complete;
    }

    @Override
    public synchronized boolean isSuccessful() {
        return complete && exception == null;
    }

    @Override
    public synchronized Object getResult() {
        if (!complete) throw new IllegalStateException("Task is not yet complete");
        // A failure comes out as a plain RuntimeException, where Play services throws
        // RuntimeExecutionException, so a catch of that type misses it here.
        if (exception != null) throw new RuntimeException(exception);
        return result;
    }

    @Override
    public synchronized Exception getException() {
        return exception;
    }

    public void setResult(Object value) {
        synchronized (this) {
            if (complete) throw new IllegalStateException("Task is already complete");
            complete = true;
            result = value;
        }
        flushListeners();
    }

    public void setException(Exception e) {
        synchronized (this) {
            if (complete) throw new IllegalStateException("Task is already complete");
            complete = true;
            exception = e;
        }
        flushListeners();
    }

    public CompletableTask addOnSuccessListener(Executor executor, OnSuccessListener listener) {
        listeners.add(new ListenerEntry(executor, task -> {
            if (task.isSuccessful()) listener.onSuccess(task.getResult());
        }));
        flushListeners();
        return this;
    }

    public CompletableTask continueWith(Executor executor, Continuation continuation) {
        CompletableTask next = new CompletableTask();
        listeners.add(new ListenerEntry(executor, task -> {
            Object value;
            try {
                value = continuation.then(task);
            } catch (Exception e) {
                next.setException(e);
                return;
            }
            next.setResult(value);
        }));
        flushListeners();
        return next;
    }

    /** Once complete, hands the task to every listener added so far, each once. */
    public void flushListeners() {
        ArrayList<ListenerEntry> due;
        synchronized (this) {
            if (!complete) return;
            due = new ArrayList<>(listeners);
            listeners.clear();
        }
        for (ListenerEntry entry : due) entry.call(this);
    }
}
