// Stands in for OnSuccessListener (Play services tasks).
package a6;

public interface f_2 {
    /** onSuccess. */
    void c(Object result);
}
