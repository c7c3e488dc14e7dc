/*
 * Has no state or code of its own; it only groups the Listener type that zone dialogs call back.
 */
package ui;

import android.app.AlertDialog;

/**
 * Holds the listener of a zone list dialog (ZonasAdapter).
 */
public final class ZonaSelection {
    /** Told which zone was tapped, with the dialog to close. */
    public interface Listener {
        void onZonaSelected(int position, AlertDialog dialog);
    }
}
