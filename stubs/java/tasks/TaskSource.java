// Stands in for TaskCompletionSource (Play services tasks): the task another piece of work completes.
package tasks;

import tokens.CancellationSource;

public final class TaskSource {
    public final a6.z_2 task = new a6.z_2();

    /** The source's token is never cancelled in this app, so nothing is listened for. */
    public TaskSource(CancellationSource cancellation) {
    }
}
