// Stands in for the current-location continuation (Play services location): passes the location task's outcome to a TaskSource.
package tokens;

import com.google.android.gms.tasks.Continuation;

import tasks.TaskSource;

public final class TokenListener implements Continuation {
    public final TaskSource source;

    /** kind: the index of this lambda in the merged class (only 4 is used). */
    public TokenListener(int kind, TaskSource source) {
        this.source = source;
    }

    @Override
    public Object then(a6.i_2 task) {
        if (task.l()) source.task.setResult(task.h());
        else source.task.setException(task.g());
        return null;
    }
}
