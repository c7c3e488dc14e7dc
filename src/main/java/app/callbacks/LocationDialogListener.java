package app.callbacks;

import android.content.DialogInterface;

import com.parse.ParseGeoPoint;
import com.zensanix.RegistroActivityFragment;

/**
 * kind 0 saves a bank check-in at point; any other kind saves a lunch check-in. The dialog is
 * cancelled before the save starts in each branch.
 */
public final class LocationDialogListener implements DialogInterface.OnClickListener{
    public final int kind;
    public final RegistroActivityFragment fragment;
    public final ParseGeoPoint point;

    @Override
    public final void onClick(final DialogInterface dialog, final int which) {
        switch(kind) {
            case 0:
                final int defaultPermissionCode = RegistroActivityFragment.defaultPermissionCode;
                final RegistroActivityFragment bancoFragment = this.fragment;

                dialog.cancel();
                bancoFragment.saveBancoCheckIn(point);
                break;

            default:
                final int defPermissionCode = RegistroActivityFragment.defaultPermissionCode;
                final RegistroActivityFragment almuerzoFragment = this.fragment;

                dialog.cancel();
                almuerzoFragment.saveAlmuerzoCheckIn(point);
                break;
        }
    }

    public LocationDialogListener(final RegistroActivityFragment fragment, final ParseGeoPoint point, final int kind){
        this.kind = kind;
        this.fragment = fragment;
        this.point = point;
    }
}
