/*
 * Closes the dialog whichever button was pressed. Kinds 1, 2 and 3 call cancel, which also fires
 * any cancel listener set on the dialog. Kind 0 and every other kind call dismiss.
 */
package app.callbacks;

import android.content.DialogInterface;

public final class DialogButtonListener implements DialogInterface.OnClickListener{
    public final int kind;

    @Override
    public final void onClick(final DialogInterface dialog, final int which) {
        switch(kind){
            case 0:
                dialog.dismiss();
                break;

            case 1: {
                dialog.cancel();
                break;
            }
            case 2: {
                dialog.cancel();
                break;
            }
            case 3: {
                dialog.cancel();
                break;
            }

            default:
                dialog.dismiss();
                break;
        }
    }

    public DialogButtonListener(int kind){
        this.kind = kind;
    }
}
