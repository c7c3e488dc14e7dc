// Stands in for OnCompleteListener (Play services tasks).
package a6;

public interface d_2 {
    /** onComplete. */
    void d(i_2 task);
}
