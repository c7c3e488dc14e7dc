/*
 * Single dialog click listener whose option picks both the action and the type that target is cast
 * to. Option 0 closes the dialog and requests camera plus image permissions for FormularioVisita,
 * 1 logs out with CallbackDispatcher mode 3, and 2 dismisses the dialog and finishes
 * PlacePickerActivity. Any other value resets RegistroActivityFragment. The which argument is
 * ignored, so every button wired to one instance does the same thing.
 */
package app.callbacks;

import android.content.DialogInterface;
import android.os.Build;
import android.os.Handler;

import com.parse.ParseUser;
import com.zensanix.FormularioVisita;
import com.zensanix.MainActivityDrawer;
import com.zensanix.PlacePickerActivity;
import com.zensanix.RegistroActivityFragment;

public final class DialogOptionClickListener implements DialogInterface.OnClickListener {

    public final Object target;

    public final int option;

    public DialogOptionClickListener(int option, Object target) {

        this.option = option;
        this.target = target;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

        switch (option) {

            case 0:

                FormularioVisita visita = (FormularioVisita) target;

                dialog.cancel();

                // From API 33 image access uses READ_MEDIA_IMAGES instead of
                // READ_EXTERNAL_STORAGE, so each branch asks for the matching permission and uses
                // its own result listener.
                if (Build.VERSION.SDK_INT >= 33)
                    visita.askPermissions(new String[]{android.Manifest.permission.CAMERA, android.Manifest.permission.READ_MEDIA_IMAGES},
                             new FormularioVisitaMediaPermissionListener(visita));

                else visita.askPermissions(new String[]{ android.Manifest.permission.CAMERA,
                              android.Manifest.permission.READ_EXTERNAL_STORAGE},
                              new FormularioVisitaStoragePermissionListener(visita));

                break;

            case 1:

                MainActivityDrawer drawer = (MainActivityDrawer) target;

                ParseUser.logOutInBackground(new CallbackDispatcher(3, drawer));

                break;

            case 2:

                PlacePickerActivity activity = (PlacePickerActivity) target;

                dialog.dismiss();
                activity.finish();
                break;

            default:

                RegistroActivityFragment fragment = (RegistroActivityFragment) target;

                dialog.cancel();

                // RegistroActionRunnable has no case 4, so this falls to showInitialButtons.
                fragment.handler = new Handler();
                // A new Handler is created on the calling thread and stored on the fragment before
                // the task is posted.
                Runnable modeTask = new RegistroActionRunnable(fragment, 4);
                fragment.handler.post(modeTask);

                break;
        }
    }
}
