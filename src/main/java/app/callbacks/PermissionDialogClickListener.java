/*
 * Handles the button of a permission or location explanation dialog, and kind picks the target.
 * Kind 1 asks MiPerfilFragment for the camera permission again. Kind 2 asks RegisterFragment for
 * the camera and image-read permissions. Kind 0 closes the dialog and clears ClientesSingle's
 * loading state. Any other kind opens the system location settings for a RegistroActivityFragment.
 * The constructor takes kind first and target second, the opposite of MultiActionDialogListener.
 */
package app.callbacks;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;

import com.zensanix.ClientesSingle;
import com.zensanix.MiPerfilFragment;
import com.zensanix.RegisterFragment;
import com.zensanix.RegistroActivityFragment;

public final class PermissionDialogClickListener implements DialogInterface.OnClickListener {
    public final Object target;
    public final int kind;

    public PermissionDialogClickListener(int kind, Object target){
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (kind){
            case 1:
                MiPerfilFragment perfil = (MiPerfilFragment)target;
                dialog.cancel();
                // From API 33 write-storage is never granted, so only the camera is asked for.
                perfil.askPermissions(Build.VERSION.SDK_INT >= 33 ? new String[]{Manifest.permission.CAMERA}
                        : new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE}, new MiPerfilPermissionListener(perfil));
                break;
            case 2:
                RegisterFragment register = (RegisterFragment)target;
                dialog.cancel();
                // TIRAMISU is API 33. The result goes to RegisterPermissionListener on 33 and
                // above and to RegisterPermissionCallback below it, so what follows a grant
                // depends on the API level.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    register.askPermissions(new String[]{Manifest.permission.CAMERA, Manifest.permission.READ_MEDIA_IMAGES}, new RegisterPermissionListener(register));
                } else {
                    register.askPermissions(new String[]{Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE}, new RegisterPermissionCallback(register));
                }
                break;
            case 0:
                ClientesSingle clientesSingle = (ClientesSingle)target;
                dialog.cancel();
                clientesSingle.setLoading(Boolean.FALSE);
                break;
            default:
                // Unlike the other branches, this one does not cancel the dialog.
                RegistroActivityFragment registro = (RegistroActivityFragment)target;
                // startActivity on a fragment that is not attached throws IllegalStateException,
                // so a detached fragment does nothing here.
                if (registro.isAdded() && registro.getActivity() != null) {
                    registro.startActivity(new Intent("android.settings.LOCATION_SOURCE_SETTINGS"));
                }
        }
    }
}
