/*
 * Dialog button listener for a client record that, depending on action, either starts a check-in
 * visit at the client's stored location or cancels the dialog and closes the almuerzo for that
 * record.
 */
package app.callbacks;

import android.content.DialogInterface;
import android.util.Log;

import com.parse.ParseGeoPoint;
import com.parse.ParseObject;
import com.zensanix.R;
import com.zensanix.RegistroActivityFragment;

import java.util.Objects;

/**
 * Action 0 starts a check-in visit at the object's "Ubicacion". Any other value cancels the dialog
 * and calls closeAlmuerzo.
 */
public final class ClienteAlmuerzoDialogListener implements DialogInterface.OnClickListener {

    public final RegistroActivityFragment fragment;

    public final ParseObject object;

    public final int action;

    public ClienteAlmuerzoDialogListener(RegistroActivityFragment fragment, ParseObject object, int action) {

        this.action = action;
        this.fragment = fragment;
        this.object = object;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

        switch (action) {

            case 0:

                ParseGeoPoint geoPoint = object.getParseGeoPoint("Ubicacion");

                // The label is the localized visita_a text, a space, then the client's Nombre;
                // with a null Nombre, string concatenation makes the label end in the text null.
                fragment.saveVisitaCheckIn(geoPoint, fragment.context.getString(R.string.visita_a) + " " + object.getString("Nombre"), object);

                // requireNonNull throws if "Nombre" is null, and by then the check-in call has
                // already been made.
                Log.i("count", Objects.requireNonNull(object.getString("Nombre")));

                break;

            default:

                // Cancelling first means the dialog is gone before closeAlmuerzo runs.
                dialog.cancel();
                fragment.closeAlmuerzo(object);

                break;
        }
    }
}
