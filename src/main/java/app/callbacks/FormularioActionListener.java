/*
 * Handles two clicks on the visit form, chosen by `kind`. Kind 0 toggles the scheduling section
 * and swaps the arrow icon on the calendar label. Any other kind opens the photo options when the
 * camera and image-read permissions pass hasPermissions. Otherwise it shows the form's permission
 * dialog.
 */
package app.callbacks;

import android.os.Build;
import android.view.View;

import com.zensanix.FormularioVisita;
import com.zensanix.R;

public final class FormularioActionListener implements View.OnClickListener {
    public final int kind;
    public final FormularioVisita visita;

        @Override
        public final void onClick(View view) {
            switch (kind) {
                case 0:
                    // `programarVisible` is read before it is flipped. True shows the section with
                    // the down arrow, and the next tap hides it.
                    Boolean visible = Boolean.valueOf(visita.programarVisible);
                    // Only the left (start) drawable is set. The top, right and bottom positions
                    // are cleared with null.
                    visita.calendarioText.setCompoundDrawablesWithIntrinsicBounds(
                            visible ? androidx.core.content.res.ResourcesCompat.getDrawable(visita.getResources(), R.drawable.ic_calendario_arrow_down, null) : androidx.core.content.res.ResourcesCompat.getDrawable(visita.getResources(), R.drawable.ic_calendario_arrow_up, null), null, null, null);
                    visita.programarSection.setVisibility(visible ? View.VISIBLE : View.GONE);
                    visita.programarVisible = !visita.programarVisible;

                    break;
                default:
                    // From API 33 (Android 13), images are read under READ_MEDIA_IMAGES instead of
                    // READ_EXTERNAL_STORAGE, so the permission pair checked depends on the SDK
                    // level.
                    if (Build.VERSION.SDK_INT >= 33) {
                        if (visita.hasPermissions(visita, new String[]{"android.permission.CAMERA", "android.permission.READ_MEDIA_IMAGES"})) {
                            visita.showPhotoOptions();
                        } else {
                            visita.showPermissionDialog();
                        }
                    } else {
                        if (visita.hasPermissions(visita, new String[]{"android.permission.CAMERA", "android.permission.READ_EXTERNAL_STORAGE"})) {
                            visita.showPhotoOptions();
                        } else {
                            visita.showPermissionDialog();
                        }
                    }
            }
        }
        public FormularioActionListener(FormularioVisita visita, int kind) {
            this.kind = kind;
            this.visita = visita;
        }
}
