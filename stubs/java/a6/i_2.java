// Stands in for Task (Play services tasks).
package a6;

public abstract class i_2 {
    /** isSuccessful. */
    public abstract boolean l();

    /** getResult. */
    public abstract Object h();

    /** getException. */
    public abstract Exception g();
}
