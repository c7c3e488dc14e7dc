// Stands in for a Task's queued completion listener (Play services tasks): the listener and the executor it runs on.
package tasks;

import java.util.concurrent.Executor;

public final class ListenerEntry {
    public final Executor executor;
    public final a6.d_2 listener;

    public ListenerEntry(Executor executor, a6.d_2 listener) {
        this.executor = executor;
        this.listener = listener;
    }

    public void call(a6.i_2 task) {
        executor.execute(() -> listener.d(task));
    }
}
