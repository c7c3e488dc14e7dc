// Stands in for androidx.lifecycle.ViewModel (AndroidX Lifecycle).
package androidx.lifecycle;

/**
 * It has no onCleared, which the library calls when the store is cleared.
 */
public abstract class ViewModel {
}
