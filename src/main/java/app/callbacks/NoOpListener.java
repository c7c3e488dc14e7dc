/*
 * Serves as a tap-target sequence listener that adds no behaviour of its own.
 */
package app.callbacks;

import com.getkeepsafe.taptargetview.TapTargetSequence;

public final class NoOpListener implements TapTargetSequence.Listener {
}
