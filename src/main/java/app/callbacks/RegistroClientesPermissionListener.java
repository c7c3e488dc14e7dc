/*
 * Handles the location permission result for RegistroClientesFragment. A grant fetches the last
 * known location and then starts location updates. A denial shows an explanation alert whose only
 * button goes to DialogClickListener with kind 1. A permanent denial uses the fragment's own
 * permission dialog instead.
 */
package app.callbacks;

import android.app.AlertDialog;
import base.PermissionListener;
import com.zensanix.R;
import com.zensanix.RegistroClientesFragment;

public final class RegistroClientesPermissionListener implements PermissionListener {
    public final RegistroClientesFragment fragment;

    public RegistroClientesPermissionListener(RegistroClientesFragment fragment){
        this.fragment = fragment;
    }

    @Override
    public void onPermissionGranted() {
        fragment.fetchLastLocation();
        fragment.startLocationUpdates();
    }

    @Override
    public void onPermissionDenied() {
        AlertDialog.Builder mediaAlertLoc = new AlertDialog.Builder(fragment.context);
        mediaAlertLoc.setTitle(fragment.getString(R.string.permisiTitleLoc));
        mediaAlertLoc.setMessage(fragment.getString(R.string.permission_write_storage_loc));
        // The only button is the negative one. Its label is please_grant_permissions, and its
        // click goes to DialogClickListener with kind 1 and this fragment.
        mediaAlertLoc.setNegativeButton(fragment.getString(R.string.please_grant_permissions), new DialogClickListener(1, fragment));
        AlertDialog alertDialogLoc = mediaAlertLoc.create();
        alertDialogLoc.show();
    }

    @Override
    public void onPermissionPermanentlyDenied() {
        fragment.showPermissionDialog(fragment.context);
    }
}
