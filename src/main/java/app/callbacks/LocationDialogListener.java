/*
 * Cancels the dialog and then saves a check-in at the held point on RegistroActivityFragment. Kind
 * 0 calls saveBancoCheckIn and any other kind calls saveAlmuerzoCheckIn. The which argument is
 * never read, so only the kind fixed at construction decides which save runs.
 */
package app.callbacks;

import android.content.DialogInterface;

import com.parse.ParseGeoPoint;
import com.zensanix.RegistroActivityFragment;

public final class LocationDialogListener implements DialogInterface.OnClickListener{
    public final int kind;
    public final RegistroActivityFragment fragment;
    public final ParseGeoPoint point;

    @Override
    public final void onClick(final DialogInterface dialog, final int which) {
        switch(kind) {
            case 0:
                dialog.cancel();
                fragment.saveBancoCheckIn(point);
                break;

            default:
                dialog.cancel();
                fragment.saveAlmuerzoCheckIn(point);
                break;
        }
    }

    public LocationDialogListener(final RegistroActivityFragment fragment, final ParseGeoPoint point, final int kind){
        this.kind = kind;
        this.fragment = fragment;
        this.point = point;
    }
}
