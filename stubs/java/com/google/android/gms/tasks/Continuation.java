// Stands in for Continuation (Play services tasks): makes a task's result from the task it follows.
package com.google.android.gms.tasks;

public interface Continuation {
    Object then(Task task) throws Exception;
}
