// Stands in for Task (Play services tasks).
package com.google.android.gms.tasks;

public abstract class Task {
    /** isSuccessful. */
    public abstract boolean isSuccessful();

    /** getResult. */
    public abstract Object getResult();

    /** getException. */
    public abstract Exception getException();
}
