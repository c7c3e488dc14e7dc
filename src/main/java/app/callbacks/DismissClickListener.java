/*
 * Closes the dialog on a button click: kind 2 dismisses it, and every other kind, including 0 and
 * 1, cancels it, which also runs any cancel listener set on the dialog.
 */
package app.callbacks;

import android.content.DialogInterface;

public final class DismissClickListener implements DialogInterface.OnClickListener {
    public final int kind;

    public DismissClickListener(int kind) {
        this.kind = kind;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (this.kind) {
            case 0: {
                dialog.cancel();
                break;
            }
            case 1: {
                dialog.cancel();
                break;
            }
            case 2: {
                dialog.dismiss();
                break;
            }
            default: {
                dialog.cancel();
            }
        }

    }
}
