/*
 * Dialog button handler for the registration fragment. Kind 0 cancels the dialog and asks for
 * location permissions. Any other kind cancels it and asks for camera and image permissions, with
 * RegistroActivityPermissionListener handling the outcome.
 */
package app.callbacks;

import android.Manifest;
import android.content.DialogInterface;
import android.os.Build;

import com.zensanix.RegistroActivityFragment;

public final class RegistroDialogClickListener implements DialogInterface.OnClickListener {
public final int kind;

public final RegistroActivityFragment fragment;

        public RegistroDialogClickListener(RegistroActivityFragment fragment, int kind){
            this.kind = kind;
            this.fragment = fragment;
        }

        @Override
        public final void onClick(DialogInterface dialog, int which) {
            switch (kind) {
                case 0 -> {

                    // In both branches the dialog is cancelled first, before the permission
                    // request starts.
                    dialog.cancel();
                    fragment.requestLocationPermissions();
                }
                default -> {
                    dialog.cancel();
                    // The same set the camera button checks (images permission from API 33).
                    fragment.askPermissions(new String[]{Manifest.permission.CAMERA, Build.VERSION.SDK_INT >= 33 ? Manifest.permission.READ_MEDIA_IMAGES : Manifest.permission.READ_EXTERNAL_STORAGE},
                            new RegistroActivityPermissionListener(fragment));
                }

            }
        }
    }
