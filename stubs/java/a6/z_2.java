// Stands in for the Task implementation (Play services tasks): completes once; its listeners run on their executors.
package a6;

import com.google.android.gms.tasks.Continuation;

import java.util.ArrayList;
import java.util.concurrent.Executor;

import tasks.ListenerEntry;

public final class z_2 extends i_2 {
    public final ArrayList<ListenerEntry> listeners = new ArrayList<>();
    private boolean complete;
    private Object result;
    private Exception exception;

    public synchronized boolean isComplete() {
        return complete;
    }

    @Override
    public synchronized boolean l() {
        return complete && exception == null;
    }

    @Override
    public synchronized Object h() {
        if (!complete) throw new IllegalStateException("Task is not yet complete");
        if (exception != null) throw new RuntimeException(exception);
        return result;
    }

    @Override
    public synchronized Exception g() {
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

    /** addOnSuccessListener. */
    public z_2 d(Executor executor, f_2 listener) {
        listeners.add(new ListenerEntry(executor, task -> {
            if (task.l()) listener.c(task.h());
        }));
        flushListeners();
        return this;
    }

    public z_2 continueWith(Executor executor, Continuation continuation) {
        z_2 next = new z_2();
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
