// Stands in for LocationServices (Play services location); the code only reads its API field.
package t5;

public final class d_2 {
    /** API. */
    public static int a;
}
