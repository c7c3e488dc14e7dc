package app.callbacks;

import android.content.DialogInterface;

/**
 * Cancela el dialogo al pulsar el botón
 */

public final class CancelDialogListener implements DialogInterface.OnClickListener {

    @Override
    public final void onClick(DialogInterface dialog, int which) {
       // This uses cancel() rather than dismiss(), so a cancel listener set on the dialog also
       // runs.
       dialog.cancel();
    }

}
