/*
 * Dialog button listener that, for the given Parse object, closes either the office or the bank
 * through the registro fragment, depending on kind.
 */
package app.callbacks;

import android.content.DialogInterface;

import com.parse.ParseObject;
import com.zensanix.RegistroActivityFragment;

/**
 * `kind` 0 closes the office. Every other `kind` closes the bank.
 */
public final class CloseOficinaBancoListener implements DialogInterface.OnClickListener {
    public final int kind;
    public final RegistroActivityFragment fragment;
    public final ParseObject object;
    /**
     * The tapped button id is not read, so every button wired to this listener performs the close.
     */
    @Override
    public final void onClick(DialogInterface dialog, int id) {
        switch (kind) {
            case 0:
                // The dialog is cancelled before the close starts, so it is already gone while the
                // close runs.
                dialog.cancel();
                fragment.closeOficina(object);
                break;
            default:
                // Any `kind` other than 0 lands here, including values that were never intended.
                dialog.cancel();
                fragment.closeBanco(object);
                break;

        }
    }
    /**
     * The object is captured at construction, so the close acts on the record that was current
     * when the dialog was built.
     */
    public CloseOficinaBancoListener(RegistroActivityFragment fragment, ParseObject object, int kind) {
        this.kind = kind;
        this.fragment = fragment;
        this.object = object;
    }
}
