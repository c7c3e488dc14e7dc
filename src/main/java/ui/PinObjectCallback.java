package ui;

import android.app.AlertDialog;

/**
 * Holds the listener of a zone list dialog (ZonasAdapter).
 */
public final class PinObjectCallback {
    /** Told which zone was tapped, with the dialog to close. */
    public interface FailureListener {
        void onZonaSelected(int position, AlertDialog dialog);
    }
}
