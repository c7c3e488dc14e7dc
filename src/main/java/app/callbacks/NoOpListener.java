package app.callbacks;

/**
 * Adds no members of its own to the implemented interface.
 */
public final class NoOpListener implements b4.d_2.b_2 {
}
