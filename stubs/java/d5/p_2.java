// Stands in for Preconditions (Play services common).
package d5;

public final class p_2 {
    /** checkNotNull. */
    public static <T> T f(T reference) {
        if (reference == null) throw new NullPointerException("null reference");
        return reference;
    }

    public static void checkState(boolean expression, String message) {
        if (!expression) throw new IllegalStateException(message);
    }
}
